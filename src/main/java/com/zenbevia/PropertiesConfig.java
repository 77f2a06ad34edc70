/*
 * Reads string settings from the properties resource at /assets/config.properties, loaded on first
 * use.
 */
package com.zenbevia;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesConfig {

    public static Properties properties;

    public static String get(String key) {
        // Loads only once. If loading fails, the empty Properties object is kept, and later
        // lookups return null without retrying.
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = PropertiesConfig.class.getResourceAsStream("/assets/config.properties")) {
                properties.load(in);
            } catch (Exception e) {
                Logger.e("请检查config.properties ！！！");
                e.printStackTrace();
            }
        }

        String property = properties.getProperty(key);
        // A missing key is logged and returned as null.
        if (TextUtils.isEmpty(property)) {
            Logger.e("unable to get config " + key);
        }

        return property;
    }

}
