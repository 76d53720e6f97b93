/*
 * Builds MainActivity under Robolectric and checks the first engine call, the start, against the
 * device facts Robolectric supplies. It also prints the whole log.
 */
package com.gp.d.x2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.velrivel.VelriVel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Engine;

/** The start under Robolectric: it prints what the engine received. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsTheEngineWithTheDeviceFacts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String calls = Engine.take();
        System.out.print(calls);
        assertSame(activity, VelriVel.instance.mainActivity);
        // Expected with Robolectric's defaults: model robolectric, an empty device id, a 320 by
        // 470 screen at density 1, language en and version code 1. The long side, 470, is under
        // 1280, so HD is false. With no sample rate reported, 44100 is sent.
        String start = "CPDistMiscUserElunaGateBeginScanMode(robolectric, , object, 320, 470, 1, en, "
                + activity.getFilesDir() + ", " + activity.getExternalFilesDir(null) + ", " + activity.getCacheDir()
                + ", main.1.com.gp.d.x2.obb, official, 44100, false)";
        assertEquals(start, calls.split("\n")[0]);
    }
}
