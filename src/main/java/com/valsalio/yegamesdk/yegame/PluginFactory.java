/*
 * Turns two asset property files into runtime objects. The plug-in file maps a type key to a class
 * name, which initPlugin instantiates by reflection; the developer file is wrapped as SDKParams.
 * One shared instance keeps the loaded plug-in map, so loadPluginInfo must run before initPlugin,
 * or every type comes back null. Manifest meta-data is also read here, and SDKTools uses it.
 */
package com.valsalio.yegamesdk.yegame;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.valsalio.yegamesdk.yegame.log.LogUtil;
import com.valsalio.yegamesdk.yegame.param.SDKParams;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the plug-in config and the developer config from assets and creates the plug-ins by
 * class name.
 */
public class PluginFactory {
    /**
     * Keys looked up in plugin_config.properties; the value under each key is the fully qualified
     * class name of that plug-in.
     */
    public static final String TYPE_USER = "user";
    public static final String TYPE_PAY = "pay";
    public static final String TYPE_SHARE = "share";

    private static final String PLUGIN_CONFIG = "plugin_config.properties";
    private static final String DEVELOPER_CONFIG = "developer_config.properties";

    private static PluginFactory instance;
    /**
     * Starts empty, so lookups made before loadPluginInfo find nothing instead of throwing.
     */
    private Properties plugins = new Properties();

    public static synchronized PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        // Replaces the whole map. A missing or unreadable file leaves it empty, and every type
        // then yields null.
        plugins = readAssets(context, PLUGIN_CONFIG);
    }

    public SDKParams getSDKParams(Context context) {
        // Read anew on each call; the result is not kept in this object.
        return new SDKParams(readAssets(context, DEVELOPER_CONFIG));
    }

    /**
     * ApplicationInfo.metaData is null when the manifest declares none, while a lookup failure
     * gives an empty Bundle, so callers must still check for null.
     */
    public Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return new Bundle();
        }
    }

    /**
     * Creates the plug-in of that type with the game activity, or null when none is configured
     * or it can't be made.
     */
    public Object initPlugin(String type) {
        // For example, a line user=com.example.MyUser gives className com.example.MyUser for
        // TYPE_USER; an absent key gives null.
        String className = plugins.getProperty(type);
        if (className == null) {
            LogUtil.e("no plugin for " + type);
            return null;
        }
        try {
            // The class needs a public constructor whose single parameter is declared as Activity,
            // and it receives chinaSDK's context. Any reflection failure, including one thrown
            // inside that constructor, is caught and yields null.
            return Class.forName(className).getConstructor(Activity.class)
                    .newInstance(chinaSDK.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Properties readAssets(Context context, String name) {
        // This object is returned even when the asset can't be opened or parsed, so callers get an
        // empty Properties, never null.
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(name);
            properties.load(in);
            in.close();
        } catch (Exception e) {
            LogUtil.e("can't read " + name + ": " + e);
        }
        return properties;
    }
}
