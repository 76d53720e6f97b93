package stubs;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the rewarded-video ad service: load() loads a video; show() plays it on the main
 * looper for LENGTH_MS and then reports it watched.
 */
public final class Ads {
    public interface Listener {
        void onClosed(boolean watched);
    }

    public static final long LENGTH_MS = 15_000;

    private static boolean loaded;

    private Ads() {}

    public static void load() {
        loaded = true;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /** Plays the loaded video; false when none is loaded. */
    public static boolean show(Listener listener) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onClosed(true), LENGTH_MS);
        return true;
    }
}
