/*
 * Full-screen, bottom-anchored dialog that lets the user tick apps in a grid. setApps loads the
 * candidate AppInfo list into selectedApps, which the SelectAppAdapter shares by reference, and
 * pre-ticks the first entry. show unlocks the grid and writes a title from selectedCount and
 * totalCount. The static helpers take the dialog as a parameter, so separate listener classes can
 * report chosen apps and show or hide the spinning clone tips.
 */
package dorvovan.multiple.compte.dualspace.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import dorvovan.multiple.compte.R;
import dorvovan.multiple.compte.dualspace.model.AppInfo;
import dorvovan.multiple.compte.dualspace.adapter.SelectAppAdapter;
import dorvovan.multiple.compte.util.inject.InjectView;
import dorvovan.multiple.compte.util.inject.ViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * dialog for selecting apps
 */
public final class SelectAppDialog extends Dialog {
    @InjectView(viewId = R.id.grid)
    GridView appGrid;

    @InjectView(viewId = R.id.btn_ok)
    Button okButton;

    @InjectView(viewId = R.id.btn_cancel)
    Button cancelButton;

    @InjectView(viewId = R.id.tv_title)
    TextView titleView;

    @InjectView(viewId = R.id.ll_clone_tips)
    View tipsView;

    @InjectView(viewId = R.id.iv_circle)
    ImageView loadingIcon;

    @InjectView(viewId = R.id.ll_btn_group)
    View buttonGroup;

    /**
     * Holds every app offered, not only the ticked ones; each app's selection lives in
     * AppInfo.selected.
     */
    List<AppInfo> selectedApps = new ArrayList<AppInfo>();
    SelectAppAdapter adapter;
    OnAppsSelectedListener listener;
    private boolean loading = false;
    /**
     * Counts shown in the title; show recomputes totalCount from the list size.
     */
    int selectedCount = 0, totalCount = 0;
    private DialogInterface.OnDismissListener dismissListener = new DismissListener(this);

    static void notifyAppsSelected(SelectAppDialog dialog, List apps) {
        if (dialog.listener != null) {
            // Both counts drop by the number of apps passed on: with 2 ticked of 5, passing 2 apps
            // leaves 0 and 3. Nothing changes when no listener is set.
            dialog.selectedCount -= apps.size();
            dialog.totalCount -= apps.size();
            dialog.listener.onAppsSelected(apps);
        }
    }

    static void showCloneTips(SelectAppDialog dialog) {
        dialog.tipsView.setVisibility(View.VISIBLE);
        // One full turn about the icon's centre every second, repeating with no end until
        // hideCloneTips clears it.
        Animation animation = new RotateAnimation(0.0F, 360.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(1000L);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        dialog.loadingIcon.startAnimation(animation);
    }

    static void hideCloneTips(SelectAppDialog dialog) {
        // The null checks let this run even if a view field was never filled.
        if (dialog.loadingIcon != null) {
            dialog.loadingIcon.clearAnimation();
        }
        if (dialog.tipsView != null) {
            dialog.tipsView.setVisibility(View.GONE);
        }
    }

    public SelectAppDialog(Context context) {
        super(context, R.style.select_app_dialog);

        setContentView(R.layout.dialog_select_app);
        // Called after setContentView so the layout is in place before the annotated fields are
        // filled.
        ViewInjector.injectViews(this);

        WindowManager.LayoutParams mWindowParams = getWindow().getAttributes();
        mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(mWindowParams);
        // MATCH_PARENT in both directions plus bottom gravity makes the window fill the screen,
        // anchored at its bottom edge.
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        adapter = new SelectAppAdapter(context, selectedApps);
        appGrid.setAdapter(adapter);
        adapter.setSelectionListener(new ShortcutCountUpdater(this));
        cancelButton.setOnClickListener(new DismissClickListener(this));
        okButton.setOnClickListener(new SubmitClickListener(this));
        setOnDismissListener(dismissListener);
    }

    @Override
    public final void show() {
        super.show();
        adapter.selectionLocked = false;
        this.totalCount = selectedApps == null ? 0 : selectedApps.size();
        // Example: after setApps with 5 apps and no taps, the format string receives 1 and 5.
        titleView.setText(getContext().getString(R.string.add_app_to_shortcut, selectedCount, totalCount));
    }

    public final void setApps(List apps) {
        selectedApps.clear();
        selectedApps.addAll(apps);
        selectedCount = 0;
        tipsView.setVisibility(View.GONE);
        buttonGroup.setVisibility(View.VISIBLE);

        if (selectedApps.size() > 0) {
            ((AppInfo) selectedApps.get(0)).selected = true;
            selectedCount = 1;
        }
        // The adapter already holds this same list, so the call mainly triggers a redraw.
        adapter.setItems(selectedApps);
    }

    public final void setSelectListener(
            OnAppsSelectedListener listener) {
        this.listener = listener;
    }

    public final boolean isLoading() {
        return loading;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public interface OnAppsSelectedListener {
        void onAppsSelected(List<AppInfo> apps);
    }
}
