/*
 * Shows rewarded videos through Ads and caps, per product, how many of them are shown. When a
 * video is watched through, the engine is told the product. After every video, watched or not, the
 * next one is loaded.
 */
package com.velrivel;

import java.util.HashMap;
import java.util.Map;

import stubs.Ads;

/** Rewarded videos for the engine: each one watched earns the reward of the product it was shown for. */
public class PRAdManager {
    public static final PRAdManager instance = new PRAdManager();

    public static PRAdManager getInstance() {
        return instance;
    }

    /**
     * Caps set by setAdShowCount. A product without an entry is uncapped.
     */
    private final Map<String, Integer> maxShows = new HashMap<>();
    /**
     * Show counts per product, kept in memory only, so they reset when the process restarts.
     */
    private final Map<String, Integer> shows = new HashMap<>();

    /** Whether a video is loaded. */
    public boolean isReady() {
        return Ads.isLoaded();
    }

    public void loadVideo() {
        Ads.load();
    }

    /** Caps how often the ad shows. */
    public void setAdShowCount(String name, int maxCnt) {
        maxShows.put(name, maxCnt);
    }

    public void showAdVideo(final String product) {
        int count = shows.getOrDefault(product, 0);
        // With a cap of 2 and a count of 2, the call returns before showing anything.
        if (count >= maxShows.getOrDefault(product, Integer.MAX_VALUE)) {
            return;
        }
        boolean shown = Ads.show(watched -> {
            if (watched) {
                // (product): an ad's reward
                CRCZoomConnectionLockCastVersion.CPWebMinBodyDataClose(product);
            }
            Ads.load();
        });
        // The count rises only when Ads.show reports a video was shown, so a failed show does not
        // use up the cap.
        if (shown) {
            shows.put(product, count + 1);
        }
    }
}
