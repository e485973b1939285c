/*
 * Adds a framework FragmentManager to BaseActivity, available to subclasses from onCreate onward.
 */
package dorvovan.multiple.compte.base;

import android.app.FragmentManager;
import android.os.Bundle;

public abstract class BaseFragmentActivity extends BaseActivity {
	protected FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getFragmentManager();
	}
}
