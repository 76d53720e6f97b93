/*
 * Hosts the engine on Android. onCreate fills the shared VelriVel instance with this activity, a
 * PRJoystick and a PROnlineConfig, then starts the engine with the screen size, locale, storage
 * paths, expansion-file path, output sample rate and an HD flag. While the activity is resumed, a
 * main-looper Handler reposts this Runnable every FRAME_MS, so each run polls the engine once.
 * onPause removes that Runnable before pausing the engine. Touch, key, gamepad-stick and
 * memory-trim events go to the engine as static calls on one bridge class.
 */
package com.gp.d.x2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velrivel.CRCZoomConnectionLockCastVersion;
import com.velrivel.PRJoystick;
import com.velrivel.PROnlineConfig;
import com.velrivel.VelriVel;

import java.io.File;
import java.util.Locale;

/**
 * The launcher activity: sets VelriVel up with itself, starts the engine with the device facts,
 * hands it the input and polls it each frame while it runs.
 */
public class MainActivity extends Activity implements Runnable {
    /** About 60 frames a second. */
    static final long FRAME_MS = 16;

    /**
     * Bound to the main looper, so run() executes on the same thread as the input and lifecycle
     * callbacks and never overlaps them.
     */
    private final Handler frames = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VelriVel velriVel = VelriVel.getInstance();
        // VelriVel has to be filled before startEngine runs, because other classes read
        // mainActivity, joystick and onlineParam from it. The PRJoystick constructor also adds its
        // cursor view to this activity.
        velriVel.mainActivity = this;
        velriVel.joystick = new PRJoystick(this);
        velriVel.onlineParam = new PROnlineConfig();
        startEngine();
    }

    private void startEngine() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // ANDROID_ID can be null; the start call then receives an empty string.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        int versionCode = 0;
        try {
            // The version code names the expansion file. If the lookup fails it stays 0. Version 1
            // in package com.gp.d.x2 gives main.1.com.gp.d.x2.obb, which is what StartTest
            // expects.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        File obb = new File(getObbDir(), "main." + versionCode + "." + getPackageName() + ".obb");
        // The property can be null, and then 44100 is sent. A non-numeric value would make
        // Integer.parseInt throw and abort onCreate.
        String rate = ((AudioManager) getSystemService(AUDIO_SERVICE))
                .getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        // 14 arguments: start
        CRCZoomConnectionLockCastVersion.CPDistMiscUserElunaGateBeginScanMode(Build.MODEL,
                deviceId == null ? "" : deviceId, getAssets(), metrics.widthPixels, metrics.heightPixels,
                metrics.density, Locale.getDefault().getLanguage(), getFilesDir().getPath(),
                getExternalFilesDir(null).getPath(), getCacheDir().getPath(), obb.getPath(), VelriVel.channelID,
                rate == null ? 44100 : Integer.parseInt(rate),
                // HD: 1280 pixels or more on the screen's long side
                Math.max(metrics.widthPixels, metrics.heightPixels) >= 1280);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No arguments: resume
        CRCZoomConnectionLockCastVersion.CRCConsoleRangeClientTmpString();
        // Starts the first poll at once. Because run() reposts itself, the chain continues until
        // onPause removes it.
        frames.post(this);
    }

    @Override
    protected void onPause() {
        // Removing the pending poll first means no queued run() reaches the engine after it has
        // been told to pause.
        frames.removeCallbacks(this);
        // No arguments: pause
        CRCZoomConnectionLockCastVersion.CRCServerModeTcpProfileGlsl();
        super.onPause();
    }

    @Override
    public void run() {
        CRCZoomConnectionLockCastVersion.CRCListShortMinStreamAllocResultAxis();
        // Reposting after the poll puts at least FRAME_MS between polls. The time the poll itself
        // takes is added to each period.
        frames.postDelayed(this, FRAME_MS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The index of the pointer that went down or up. For ACTION_DOWN and ACTION_UP it is
        // always 0.
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // (idx, x, y), the first: touch down
                CRCZoomConnectionLockCastVersion.CIndexDBHelperParentPool(index, event.getX(index), event.getY(index));
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move event carries every active pointer, so each one is sent with its own
                // index rather than only the action index.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    // (idx, x, y), the second: touch move
                    CRCZoomConnectionLockCastVersion.CPLightRotDeskBuildEluna(i, event.getX(i), event.getY(i));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            // A cancel is reported as a lift, so the engine sees the touch end either way.
            case MotionEvent.ACTION_CANCEL:
                // (idx, x, y), the third: touch up
                CRCZoomConnectionLockCastVersion.CPVertSharedMouseRayPrice(index, event.getX(index), event.getY(index));
                return true;
            default:
                // Other actions, such as hover, fall through to the default handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gamepad buttons go to the engine as joystick 0 with state 1. Every other key goes as a
        // bare key code.
        if (KeyEvent.isGamepadButton(keyCode)) {
            // (joystick, code, state): gamepad button
            CRCZoomConnectionLockCastVersion.CPVariantTableTrueOnlineOnly(0, keyCode, 1);
            return true;
        }
        // (keyCode): key
        CRCZoomConnectionLockCastVersion.CRenderUniformBuildGateTableAtomOrderArray(keyCode);
        // Back returns true without the default handling, so the system's back action does not
        // run. Other keys keep the default result after reaching the engine.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.isGamepadButton(keyCode)) {
            CRCZoomConnectionLockCastVersion.CPVariantTableTrueOnlineOnly(0, keyCode, 0);
            return true;
        }
        // Releases of non-gamepad keys are not sent to the engine.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only joystick moves are sent, always as joystick 0. AXIS_Z and AXIS_RZ serve as the
        // second stick's x and y.
        if (event.isFromSource(InputDevice.SOURCE_JOYSTICK) && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // (joystick, lx, ly, rx, ry): sticks
            CRCZoomConnectionLockCastVersion.CFrameBuildCastChatArrayListAccumEnv(0,
                    event.getAxisValue(MotionEvent.AXIS_X), event.getAxisValue(MotionEvent.AXIS_Y),
                    event.getAxisValue(MotionEvent.AXIS_Z), event.getAxisValue(MotionEvent.AXIS_RZ));
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        // The framework's trim level is passed through unchanged.
        super.onTrimMemory(level);
        // (level): trim memory
        CRCZoomConnectionLockCastVersion.CMsgSingletonContextOfLab(level);
    }
}
