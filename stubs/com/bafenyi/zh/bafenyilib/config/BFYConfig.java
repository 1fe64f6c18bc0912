// Stand-in for the maker's remote-config server client (bafenyilib BFYConfig): a small replacement
// that answers from bfy_config.json shipped at the class path root (stubs/bfy_config.json), else
// from the given default; the installed version comes from the PackageManager.
package com.bafenyi.zh.bafenyilib.config;

import android.app.ActivityThread;
import android.app.Application;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class BFYConfig {
    private static JSONObject config;

    /** The whole parsed config; an unreadable file counts as empty. */
    public static synchronized JSONObject config() {
        if (config == null) {
            try (InputStream in = BFYConfig.class.getResourceAsStream("/bfy_config.json")) {
                config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                config = new JSONObject();
            }
        }
        return config;
    }

    public static String section(String section, String key, String def) {
        JSONObject o = config().optJSONObject(section);
        return o != null && o.has(key) ? o.optString(key, def) : def;
    }

    public static String getOtherParamsForKey(String key, String def) {
        return section("params", key, def);
    }

    /** Newest published versionCode; the installed one when the config names none. */
    public static String getUpdateVersion() {
        return config().optString("updateVersion", getAppVersionCode());
    }

    public static String getAppVersionCode() {
        Application app = ActivityThread.currentApplication();
        try {
            return String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getAdServer() {
        return config().optString("adServer", "");
    }

    /** Whether the city lookup marked the user's area as restricted ("tense"). */
    public static boolean getTenseCity() {
        return Boolean.parseBoolean(section("tenseCity", "isTense", "false"));
    }

    public static String getStaticticalAppid() {
        return section("statistical", "appId", "");
    }

    public static String getStatisticalAppSecret() {
        return section("statistical", "appSecret", "");
    }
}
