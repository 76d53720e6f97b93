/*
 * Drives MainActivity under Robolectric and checks which engine calls each input, lifecycle step,
 * frame poll and cursor call makes. The checks read the text log that Engine.take returns and
 * clears. Setup builds and resumes the activity, then clears the log, so each test sees only its
 * own calls. Gamepads are simulated by adding and removing an input device on the shadowed
 * InputManager.
 */
package com.gp.d.x2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velrivel.CRCRotDepthBashSizeOp;
import com.velrivel.CRCStaticTmpPrimitiveMutexShared;
import com.velrivel.CRCZoomConnectionLockCastVersion;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.InputDeviceBuilder;

import stubs.Engine;

/** Input, the frame poll and the gamepad cursor. */
@RunWith(RobolectricTestRunner.class)
public class InputTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Clears the start call and whatever setup logged.
        Engine.take();
    }

    private static MotionEvent touch(int action, float x, float y) {
        // A single-pointer event at index 0. For the stick test its x and y are read back as
        // AXIS_X and AXIS_Y.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void inputReachesTheEngine() {
        activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
        activity.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 22));
        activity.onTouchEvent(touch(MotionEvent.ACTION_UP, 12, 24));
        // KEYCODE_BACK is 4 and KEYCODE_BUTTON_A is 96, as the expected log shows.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        activity.onKeyUp(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A));
        // x 0.5 and y -0.5 arrive as the first stick; AXIS_Z and AXIS_RZ are 0.
        MotionEvent sticks = touch(MotionEvent.ACTION_MOVE, 0.5f, -0.5f);
        sticks.setSource(InputDevice.SOURCE_JOYSTICK);
        activity.onGenericMotionEvent(sticks);
        // TRIM_MEMORY_RUNNING_LOW is 10.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // The expected log shows the pause call before the resume call, with nothing logged after
        // resume.
        controller.pause().resume();
        assertEquals("CIndexDBHelperParentPool(0, 10, 20)\n"
                + "CPLightRotDeskBuildEluna(0, 11, 22)\n"
                + "CPVertSharedMouseRayPrice(0, 12, 24)\n"
                + "CRenderUniformBuildGateTableAtomOrderArray(4)\n"
                + "CPVariantTableTrueOnlineOnly(0, 96, 1)\n"
                + "CPVariantTableTrueOnlineOnly(0, 96, 0)\n"
                + "CFrameBuildCastChatArrayListAccumEnv(0, 0.5, -0.5, 0, 0)\n"
                + "CMsgSingletonContextOfLab(10)\n"
                + "CRCServerModeTcpProfileGlsl()\n"
                + "CRCConsoleRangeClientTmpString()\n", Engine.take());
    }

    @Test
    public void eachPollTellsAGamepadChangeOnceAndSteps() {
        InputManager inputManager = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
        // A gamepad with id 7 makes PRJoystick.hasDeviceConnected true.
        shadowOf(inputManager).addInputDevice(InputDeviceBuilder.newBuilder().setId(7)
                .setSources(InputDevice.SOURCE_GAMEPAD).build());
        // The first poll reports the gamepad as connected with (0, 1) and then steps. The second
        // poll only steps, because nothing changed.
        CRCZoomConnectionLockCastVersion.CRCListShortMinStreamAllocResultAxis();
        CRCZoomConnectionLockCastVersion.CRCListShortMinStreamAllocResultAxis();
        // The other two bridge classes have polls of their own. Each reports the change with its
        // own call before its own step.
        CRCRotDepthBashSizeOp.CRCTopZoneDefaultCloudTexCursor();
        CRCStaticTmpPrimitiveMutexShared.CPTypeCurrentCursorIconGateStation();
        // After removal, the next poll of each class reports (0, 0) once, then steps.
        shadowOf(inputManager).removeInputDevice(7);
        CRCZoomConnectionLockCastVersion.CRCListShortMinStreamAllocResultAxis();
        CRCRotDepthBashSizeOp.CRCTopZoneDefaultCloudTexCursor();
        CRCStaticTmpPrimitiveMutexShared.CPTypeCurrentCursorIconGateStation();
        assertEquals("CRCKeyBackSingletonConnectionProfileHeightLive(0, 1)\n"
                + "CRCActionFloatBackPassLowStateMesh()\n"
                + "CRCActionFloatBackPassLowStateMesh()\n"
                + "CNativeVoidIconBottomCRC(0, 1)\n"
                + "CSingletonDBProduceReleaseCls()\n"
                + "CLabWarningShellHandleWallpaper(0, 1)\n"
                + "CRCCompleteAccountOrderCenterRightAmbient()\n"
                + "CRCKeyBackSingletonConnectionProfileHeightLive(0, 0)\n"
                + "CRCActionFloatBackPassLowStateMesh()\n"
                + "CNativeVoidIconBottomCRC(0, 0)\n"
                + "CSingletonDBProduceReleaseCls()\n"
                + "CLabWarningShellHandleWallpaper(0, 0)\n"
                + "CRCCompleteAccountOrderCenterRightAmbient()\n", Engine.take());
    }

    @Test
    public void theActivityPollsEachFrameWhileItRuns() {
        // Each poll reposts itself 16 ms later, so 48 ms of looper time runs three polls. With no
        // gamepad attached, each poll logs only its step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * MainActivity.FRAME_MS));
        assertEquals("CRCActionFloatBackPassLowStateMesh()\n".repeat(3), Engine.take());
        controller.pause();
        // Drops the pause call, so only later polls could show up.
        Engine.take();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * MainActivity.FRAME_MS));
        // After pause no poll runs, because onPause removed the Runnable.
        assertEquals("", Engine.take());
    }

    @Test
    public void theCursorShowsForNonzeroAndHidesForZero() {
        // The activity sets no content view, so PRJoystick's cursor is the content frame's only
        // child.
        View cursor = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Any nonzero value shows the cursor and zero hides it; 2 in the third class's call shows
        // it too.
        CRCZoomConnectionLockCastVersion.CPTimerRecoverUtilDriverBottom(1);
        assertEquals(View.VISIBLE, cursor.getVisibility());
        CRCZoomConnectionLockCastVersion.CPTimerRecoverUtilDriverBottom(0);
        assertEquals(View.GONE, cursor.getVisibility());
        CRCRotDepthBashSizeOp.CRCPackPonyMaxNotifyClosedSingaporeTune(2);
        assertEquals(View.VISIBLE, cursor.getVisibility());
        CRCStaticTmpPrimitiveMutexShared.CPChatEndUtilUnlockLen(0);
        assertEquals(View.GONE, cursor.getVisibility());
    }
}
