/*
 * Wraps the developer config Properties read from assets. getString returns null for a key that is
 * absent, so contains is how a caller tells absent from set.
 */
package com.valsalio.yegamesdk.yegame.param;

import java.util.Properties;

/**
 * The developer config read from assets.
 */
public class SDKParams {
    private final Properties configs;

    public SDKParams(Properties configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.getProperty(key);
    }
}
