/*
 * Shortcut adjuster used when removing a shortcut: it keeps the icon as given and appends a plus
 * sign to the name, the same suffix that creation adds.
 */
package dorvovan.multiple.compte;

import android.graphics.Bitmap;

import com.lody.virtual.client.core.VirtualCore;

final class PlainShortcutListener implements VirtualCore.OnEmitShortcutListener {

	private final MainGridCallback mgr;

	PlainShortcutListener(MainGridCallback mgr) {
		this.mgr = mgr;
    }

	@Override
	public final Bitmap getIcon(Bitmap icon) {
		return icon;
	}

	@Override
	public final String getName(String origin) {
		return origin + "+";
	}
}
