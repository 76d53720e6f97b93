/*
 * Keeps one shared instance whose fields MainActivity fills in onCreate and other classes read
 * through VelriVel.instance. The static clientName and channelID are fixed strings, and channelID
 * also goes to the engine with typed text and with login. The instance methods either forward to
 * Analytics or make single calls into the engine.
 */
package com.velrivel;

import android.app.Activity;

import stubs.Analytics;

/**
 * The app's side of the engine, read by the bridges: the engine library's name, the activity that
 * callbacks run on, and the app's replies to the engine's callbacks.
 */
public class VelriVel {
    /** The engine library that the bridges load: lib&lt;clientName&gt;.so. */
    public static String clientName = "game";
    /** The distribution channel that the engine is told at its start. */
    public static String channelID = "official";

    public static final VelriVel instance = new VelriVel();

    public static VelriVel getInstance() {
        return instance;
    }

    /**
     * Null until MainActivity.onCreate runs. PRMP3Player, PRSNSManager and PRPaymentManager
     * dereference it without checking.
     */
    public Activity mainActivity;
    public PRStatistics statistics = new PRStatistics();
    /**
     * Set in MainActivity.onCreate.
     */
    public PRJoystick joystick;
    /** Null until the app sets it; the bridges then skip online-config calls. */
    public PROnlineParam onlineParam;

    /** Text typed in the gift-code dialog, with the engine's param unchanged. */
    public void setKeyboardInput(String text, int param) {
        // (msg, channel, param): typed text
        CRCZoomConnectionLockCastVersion.CPWebVector4UIntAssertStorageMutexTableStatic(text, channelID, param);
    }

    /** Starts what waits for the engine's first run. */
    public void onUIThreadFirstRun() {
        // Starts the analytics session and the first ad load. PRAdManager then loads each later ad
        // after a video ends.
        Analytics.startSession();
        PRAdManager.getInstance().loadVideo();
    }

    public void onEvent(String id, String value) {
        Analytics.onEvent(id, value);
    }

    public void onPaymentNotify(String transId, float price) {
        Analytics.onCharge(transId, price);
    }

    public void onAdReady() {
        // No arguments: an ad is ready
        CRCZoomConnectionLockCastVersion.CPCenterWinOriMtrlAtomVoid();
    }

    /** Opens the store page of this app. */
    public void onReview() {
        // Passes this app's package name; LinksTest shows that this call opens that store page in
        // the store app.
        CRCZoomConnectionLockCastVersion.CRCMaxIntLenWinMethod(mainActivity.getPackageName());
    }
}
