package dorvovan.multiple.compte.util;

import android.graphics.Bitmap;

public final class BitmapUtils {
    private static final int TARGET_BYTES = 512 * 1024;

    private BitmapUtils() {
    }

    /**
     * A copy scaled down evenly so that it takes about half a MB, small enough to go into a
     * shortcut; a bitmap already that small comes back as it is.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap.getByteCount() <= TARGET_BYTES) {
            return bitmap;
        }
        double scale = Math.sqrt((double) TARGET_BYTES / bitmap.getByteCount());
        int width = Math.max(1, (int) (bitmap.getWidth() * scale));
        int height = Math.max(1, (int) (bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
