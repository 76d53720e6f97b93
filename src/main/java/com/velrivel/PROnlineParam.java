package com.velrivel;

/** Online configuration for the engine. */
public interface PROnlineParam {
    /** Fetches the parameters anew. */
    void onUpdateOnlineConfigParam();

    /** Sends the key and its value to the engine. */
    void getOnlineConfigParam(String key);
}
