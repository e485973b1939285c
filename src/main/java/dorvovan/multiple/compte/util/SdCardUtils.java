/*
 * Reports the total byte capacity of the primary external storage volume by asking StatFs about
 * the external storage directory's path. An empty path or any exception yields 0 instead of an
 * error, so callers should read 0 as unknown size.
 */
package dorvovan.multiple.compte.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.ludashi.framework.utils.log.LogUtil;

public final class SdCardUtils {

    /**
     * 获取某个磁盘大小的方法（单位：byte）
     *
     * @param path 路径
     * @return bytes
     */
    private static long getPathTotalSize(String path) {
        long size = 0L;
        if (false == TextUtils.isEmpty(path)) {
            try {
                StatFs stat = new StatFs(path);
                long blockSize = stat.getBlockSizeLong();
                long blockCount = stat.getBlockCountLong();
                // Capacity is block count times block size, e.g. 1000 blocks of 4096 bytes give
                // 4,096,000.
                size = blockCount * blockSize;
            } catch (Throwable ignore) {
            }
        }
        return size;
    }

    public static long getSdCardTotalSize() {
        long size = 0;
        try {
            size = getPathTotalSize(Environment.getExternalStorageDirectory().getPath());
        } catch (Exception e) {
            LogUtil.debug("SDCardUtils", new Object[]{e.getMessage()});
        }
        return size;
    }
}
