/*
 * Passes refresh requests to OnlineConfig and sends the engine one key's value, with a missing
 * value sent as an empty string.
 */
package com.velrivel;

import stubs.OnlineConfig;

/** The app's online configuration, from the online-config service. */
public class PROnlineConfig implements PROnlineParam {
    @Override
    public void onUpdateOnlineConfigParam() {
        OnlineConfig.update();
    }

    @Override
    public void getOnlineConfigParam(String key) {
        String value = OnlineConfig.get(key);
        // (name, channel), the second: an online parameter's value
        CRCZoomConnectionLockCastVersion.CBoneBackgroundNameNotifyDownVoidRefException(key, value == null ? "" : value);
    }
}
