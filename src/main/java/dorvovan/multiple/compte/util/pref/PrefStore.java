/*
 * Every call opens its file through prefs(), so SuperBoostApplication's instance must already
 * exist. Writes use apply(), which updates the in-memory values at once and saves to disk in the
 * background, so a get right after a put in the same process sees the new value. Maps are kept as
 * JSON text through the string putter and getter, so they always live in the default file.
 */
package dorvovan.multiple.compte.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import dorvovan.multiple.compte.application.SuperBoostApplication;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static getters and putters over the app's SharedPreferences. Without a file name they use the
 * app's settings file; a missing key gives the default passed in, and 0 for getLong(key).
 */
public final class PrefStore {
    /**
     * Renaming this file makes every value stored so far read as missing, because the forms
     * without a file argument open it by this name.
     */
    private static final String DEFAULT_FILE = "sp_settings";

    private PrefStore() {
    }

    private static SharedPreferences prefs(String file) {
        // MODE_PRIVATE keeps the file readable only by this app's own uid.
        return SuperBoostApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(key, defValue, DEFAULT_FILE);
    }

    public static boolean getBoolean(String key, boolean defValue, String file) {
        return prefs(file).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(key, value, DEFAULT_FILE);
    }

    public static void putBoolean(String key, boolean value, String file) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getInt(key, defValue, DEFAULT_FILE);
    }

    public static int getInt(String key, int defValue, String file) {
        return prefs(file).getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        putInt(key, value, DEFAULT_FILE);
    }

    public static void putInt(String key, int value, String file) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return getLong(key, 0L, DEFAULT_FILE);
    }

    public static long getLong(String key, long defValue, String file) {
        return prefs(file).getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        putLong(key, value, DEFAULT_FILE);
    }

    public static void putLong(String key, long value, String file) {
        prefs(file).edit().putLong(key, value).apply();
    }

    /**
     * The string forms take no file argument, so strings, and the maps built on them, always go to
     * the default file.
     */
    public static String getString(String key, String defValue) {
        return prefs(DEFAULT_FILE).getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs(DEFAULT_FILE).edit().putString(key, value).apply();
    }

    /**
     * Stored as a JSON object, so keys and values come back as strings.
     */
    public static void putMap(String key, HashMap map) {
        putString(key, new JSONObject(map).toString());
    }

    /**
     * Null when nothing was stored under the key or the stored text is not a JSON object.
     */
    public static HashMap getMap(String key) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            HashMap map = new HashMap();
            // Key order is not kept, since the result is a HashMap.
            Iterator keys = object.keys();
            while (keys.hasNext()) {
                String name = (String) keys.next();
                map.put(name, object.getString(name));
            }
            return map;
        } catch (JSONException e) {
            // Malformed text gives the same null as a missing key, so a caller cannot tell the two
            // cases apart.
            return null;
        }
    }
}
