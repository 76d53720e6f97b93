/*
 * Turns the engine's level and store events into fixed Analytics event names. A level's name goes
 * as the value; store events send an empty value.
 */
package com.velrivel;

import stubs.Analytics;

/** Play statistics from the engine, sent to analytics. */
public class PRStatistics {
    public void onEnterGame(String name) {
        Analytics.onEvent("enter_game", name);
    }

    public void onLeaveGame(String name, boolean success) {
        // The success flag chooses between two event names; the level name is the same in both.
        Analytics.onEvent(success ? "game_succeeded" : "game_failed", name);
    }

    public void onEnterStore() {
        Analytics.onEvent("enter_store", "");
    }

    public void onLeaveStore() {
        Analytics.onEvent("leave_store", "");
    }
}
