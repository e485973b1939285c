/*
 * Adjusts the shortcut created after a fresh install: icons of at least 1024 × 1024 bytes are
 * compressed and the label gets a trailing plus sign.
 */
package dorvovan.multiple.compte;

import android.graphics.Bitmap;

import com.lody.virtual.client.core.VirtualCore;

import dorvovan.multiple.compte.util.BitmapUtils;

final class InstallScaledShortcutListener implements VirtualCore.OnEmitShortcutListener {

	private final InstallResultListener rl;

	InstallScaledShortcutListener(InstallResultListener rl) {
		this.rl = rl;
    }

	@Override
	public final Bitmap getIcon(Bitmap icon) {
		// 1024 × 1024 = 1,048,576 bytes; a 512x512 ARGB_8888 icon has exactly that byte count (512
		// × 512 × 4) and is compressed.
		if (icon.getByteCount() >= 1024 * 1024) {
			return BitmapUtils.compressBitmap(icon);
		}
		return icon;
	}

	@Override
	public final String getName(String origin) {
		return origin + "+";
	}
}
