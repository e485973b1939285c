/*
 * Base activity that records whether it has been destroyed and injects views after each
 * setContentView call.
 */
package dorvovan.multiple.compte.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import dorvovan.multiple.compte.util.inject.ViewInjector;

public class BaseActivity extends FragmentActivity {
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy, so isActivityDestroyed lets callers check whether this
		// activity is still usable.
		destroyed = true;
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		//注入
		ViewInjector.injectViews(this);
	}

	@Override
	public void setContentView(int LayoutResID) {
		// Injection must follow super.setContentView, because the views only exist once the layout
		// is in place; both overloads keep this order.
		super.setContentView(LayoutResID);
		//注入
		ViewInjector.injectViews(this);
	}

	
	public final boolean isActivityDestroyed() {
		return destroyed;
	}

}
