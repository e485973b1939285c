package dorvovan.multiple.compte.util;

import android.os.Build;

import dorvovan.multiple.compte.util.pref.PrefStore;

import java.util.UUID;

public final class DeviceIdUtil {
    private static final String KEY_DEVICE_ID = "sp_device_id";

    private DeviceIdUtil() {
    }

    /**
     * A random id made on the first call and kept in the preferences, so it stays the same for
     * the install.
     */
    public static synchronized String getDeviceId() {
        String id = PrefStore.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            PrefStore.putString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    /**
     * True when the device's preferred ABI is an x86 one.
     */
    public static boolean isX86Device() {
        return Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith("x86");
    }
}
