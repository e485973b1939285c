/*
 * Base framework fragment that keeps the attaching activity as its context between onAttach and
 * onDetach.
 */
package dorvovan.multiple.compte.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

public class BaseFragment extends Fragment {
	/**
	 * 在onDetach时会被置为null
	 */
	private Context context;

	public BaseFragment() {}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a non-null activity is stored, and only when none is held; onDetach clears it, so a
		// later attach can set it again.
		if (context == null && activity != null)
			context = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		context = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
