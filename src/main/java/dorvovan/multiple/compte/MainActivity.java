/*
 * Main launcher screen listing the apps cloned into the sandbox. It is paged through a ViewPager
 * whose adapter forwards taps to AppItemClickListener and drags to MainGridCallback. onCreate
 * decides, in order, whether to show the first-run permission dialog, the update dialog, the
 * five-star rating dialog, a main insert ad and a banner ad. AppSettings.setEnabled(true) marks
 * that something is already shown, so later checks skip, and onDestroy clears it. The helper
 * classes share state through package-private fields: launching blocks overlapping taps,
 * pendingPackage links a launch to the resume broadcast, and loadingDialog holds the selection
 * dialog. VirtualAppManager pushes list changes back through onListChanged and onChanged.
 */
package dorvovan.multiple.compte;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.banners.BannerView;
import com.google.android.gms.ads.AdView;
import com.ludashi.framework.utils.DensityUtil;
import com.ludashi.framework.utils.PackageUtil;
import com.ludashi.framework.utils.log.LogUtil;

import dorvovan.multiple.compte.ad.AdBase;
import dorvovan.multiple.compte.ad.AdConstants;
import dorvovan.multiple.compte.ad.AdManager;
import dorvovan.multiple.compte.apps.AppSettings;
import dorvovan.multiple.compte.apps.VirtualAppManager;
import dorvovan.multiple.compte.base.AppLocale;
import dorvovan.multiple.compte.base.BaseActivity;
import dorvovan.multiple.compte.report.ReportScheduler;
import dorvovan.multiple.compte.update.UpdateManager;
import dorvovan.multiple.compte.dualspace.adapter.LauncherPagerAdapter;
import dorvovan.multiple.compte.dualspace.custom.AnimFrameLayout;
import dorvovan.multiple.compte.dualspace.custom.PageIndicaor;
import dorvovan.multiple.compte.dualspace.custom.ScaleAnimator;
import dorvovan.multiple.compte.dualspace.custom.SelectAppDialog;
import dorvovan.multiple.compte.dualspace.model.AppInfo;
import dorvovan.multiple.compte.ui.DragGridView;
import dorvovan.multiple.compte.ui.FiveStarDialog;
import dorvovan.multiple.compte.ui.UpdateAgreementDialog;
import dorvovan.multiple.compte.util.DeviceIdUtil;
import dorvovan.multiple.compte.util.inject.InjectView;
import dorvovan.multiple.compte.util.stat.StatManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 应用添加主界面
 */
public class MainActivity extends BaseActivity implements VirtualAppManager.ChangeListener {
    @InjectView(viewId = R.id.indicator)
    PageIndicaor indicator;
    @InjectView(viewId = R.id.frame_root)
    AnimFrameLayout frameRoot;
    @InjectView(viewId = R.id.view_pager)
    ViewPager viewPager;

    @InjectView(viewId = R.id.rl_del_view)
    View delView;

    @InjectView(viewId = R.id.iv_delete)
    ImageView deleteIcon;

    @InjectView(viewId = R.id.iv_shortcut)
    ImageView shortcutIcon;

    @InjectView(viewId = R.id.ll_open_tips)
    View openTipsLayout;

    @InjectView(viewId = R.id.iv_circle)
    ImageView circleIcon;

    @InjectView(viewId = R.id.tv_open_tips)
    TextView openTipsText;

    @InjectView(viewId = R.id.ll_main_content)
    View contentLayout;

    @InjectView(viewId = R.id.iv_addflag_guide_top)
    View addFlagTopGuide;
    @InjectView(viewId = R.id.rl_addflag_guide_bottom)
    View addFlagBottomGuide;

    @InjectView(viewId = R.id.rl_add_flag_guide_tips)
    View addFlagTipsLayout;

    @InjectView(viewId = R.id.main_ad_banner)
    AdView adBanner;

    @InjectView(viewId = R.id.appnext_banner)
    BannerView appnextBanner;

    @InjectView(viewId = R.id.dots_more)
    private ImageView moreDots;

    /**
     * Created in onCreate; onRestart checks it for null before refreshing the list.
     */
    LauncherPagerAdapter pagerAdapter;
    /**
     * The app-selection dialog; AppItemClickListener builds it on first use and it is reused after
     * that.
     */
    SelectAppDialog loadingDialog;

    // 是否正在启动分身
    boolean launching = false;

    /**
     * Set only when the first-run dialog shows, so the update dialog is not stacked on top of it.
     */
    private boolean shownDialog = false;
    UpdateAgreementDialog updateDialog;
    UpdateAgreementDialog permissionDialog;
    FiveStarDialog ratingDialog;
    private AdBase adHelper;
    /**
     * Broadcast actions handled by DualAppOnResumeReceiver; the resume action must carry a
     * "pkg_name" extra to match a launch.
     */
    public static String ACTION_DUAL_APP_ONRESUME = "dual_app_onresume_action";
    public static String ACTION_BG_SCREEN_ON_INSERT = "bg_screen_on_insert_action";
    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts arrive even while this
     * screen is paused or stopped.
     */
    private DualAppOnResumeReceiver dualAppOnResumeReceiver = new DualAppOnResumeReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window being created.
        setTheme(R.style.AppTheme_Main);
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        frameRoot.setListener(new ActivityFinishCallback(this));

        pagerAdapter = new LauncherPagerAdapter(this);
        pagerAdapter.setDragListener(dragListener);
        pagerAdapter.setOnItemClickListener(itemClickListener);
        viewPager.setAdapter(pagerAdapter);
        indicator.builder().animator(ScaleAnimator.class).attachTo(viewPager);
        moreDots.setOnClickListener(new FeedbackClickListener(this));

        // The list is filled once at once here, since registering the listener does not deliver
        // the current apps.
        VirtualAppManager.getInstance().setListener(this);
        onListChanged(VirtualAppManager.getInstance().getInstalledApps());

        // 弹出首次引导界面
        if (!AppSettings.isFirstOpenGuideShown()) {
            // The flag is written before the dialog shows, so the guide appears only once even if
            // the dialog is never dismissed.
            AppSettings.markFirstOpenGuideShown();

            // The content stays hidden behind the dialog; restoring it is left to the dialog
            // listeners.
            contentLayout.setVisibility(View.GONE);
            if (permissionDialog == null) {
				permissionDialog = new UpdateAgreementDialog(this, 1);
                permissionDialog.setKnowListener(new DismissClickListener(this));
                permissionDialog.setOnKeyListener(new BackKeyListener(this));
            }
            if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }
            shownDialog = true;
            // This blocks the rating dialog and both ad checks below for the rest of this
            // activity's life.
            AppSettings.setEnabled(true);
        }

        // 弹出更新界面
        if (!shownDialog && UpdateManager.getInstance().hasUpdate()) {
            contentLayout.setVisibility(View.GONE);
            if (updateDialog == null) {
				updateDialog = new UpdateAgreementDialog(this, 0);
                updateDialog.setCancelListener(new UpdateCancelClickListener(this));
                updateDialog.setKnowListener(new UpdateOkClickListener(this));
                updateDialog.setOnKeyListener(new DialogBackListener(this));
            }
            if (!updateDialog.isShowing()) {
                updateDialog.show();
            }
            StatManager.getInstance().sendNormal("update_dlg", "show", false);

            AppSettings.recordLastPopUpdateTime();
            AppSettings.setEnabled(true);
        }

        // 弹出五星好评框
        final long lastShowTime = AppSettings.getLastFiveStarShowTime();
        // Example: with a 3-day interval and a last show 4 days ago, 4 days is at least 3, so it
        // passes. A last show time of 0 always passes.
        final int afterDay = AppSettings.getFiveStarIntervalDay();
        boolean shouldAskRating = System.currentTimeMillis() - lastShowTime >= TimeUnit.DAYS.toMillis(afterDay);
        // The rating dialog also needs the store app installed, at least one cloned app started
        // before, and no earlier submission.
        boolean shouldShowRatingDialog = shouldAskRating && !AppSettings.isEnabled()
                                         && PackageUtil.isInstalled("com.android.vending") && AppSettings.isExperiencedDual() && !AppSettings.isFiveStarSubmitted();
        if (shouldShowRatingDialog) {
            // This marks a dialog as shown, so the insert and banner ads below are skipped.
            AppSettings.setEnabled(true);
            ratingDialog = new FiveStarDialog(this);
            ratingDialog.setSubmitListener(new RatingClickListener(this));
            StatManager.getInstance().sendNormal("five_star_praise", "five_star_praise_show", false);

            //show之前需要把最后一次弹出时间记录下
            AppSettings.recordFiveStarShowTime();
            ratingDialog.show();
        }

        // 启动时展示插页广告
        boolean temp = !AppSettings.isEnabled() &&
                       !AdManager.getInstance().isInCooldown() &&
                       AppSettings.isMainInsertAdEnabled() &&
                       (System.currentTimeMillis() - AppSettings.getMainInsertAdTime()
					               >= TimeUnit.MINUTES
                               .toMillis(AppSettings.getMainInsertAdInterval(AdConstants.defaultIntervalMinutes)));
        // The insert ad needs no dialog this session, no ad cooldown, the feature on, and the
        // configured minutes elapsed since the last insert.
        if (temp) {
            AdManager.getInstance().showMainInsert(this);
        }

        // 初始化banner广告
        if (!AdManager.getInstance().isInCooldown() &&
                !AppSettings.isEnabled()
                && AppSettings.isMainBannerEnabled()) {
            adHelper = AdManager.getInstance().getBannerAd();
            if (adHelper != null) {
                // Priority 2 renders into the AdView and 3 into the BannerView; any other value
                // leaves both banners empty.
                switch (adHelper.getPriority()) {
                case 2:
                    adHelper.render(adBanner);
                    break;
                case 3:
                    adHelper.render(appnextBanner);
                    break;
                default:
                    break;
                }
            }
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_DUAL_APP_ONRESUME);
        intentFilter.addAction(ACTION_BG_SCREEN_ON_INSERT);
        registerReceiver(dualAppOnResumeReceiver, intentFilter);

        // Reports an app-open event on each creation of this screen, not on each resume.
        ReportScheduler.getInstance().reportAppOpen();
    }

    /**
     * Posting defers GuideLayoutRunnable until the overlay's queued work runs, after layout, so
     * item positions are measured.
     */
    final void showAddFlagGuide() {
        addFlagTipsLayout.post(new GuideLayoutRunnable(this));
    }

    /**
     * Cached untranslated screen origins of the two guide views; a 0 in x means not yet captured.
     */
    int[] guideTopLeft = new int[2];
    int[] guideBottomLeft = new int[2];

    // 滑入显示删除区域
    final void showDelView() {
        // The delete area slides down from 55dp above its laid-out position to rest there, over
        // 400ms.
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F,
                0 - DensityUtil.dpToPx(this, 55.0F), 0.0F);
        animation.setDuration(400L);
        animation.setInterpolator(new DecelerateInterpolator());
        // The animation is handed to a runnable posted 200ms later on this thread's looper.
        new Handler().postDelayed(new AnimationStartRunnable(this, animation), 200L);
    }

    // 滑出隐藏删除区域
    final void hideDelView() {
        // The slide goes up by 55dp, and fill-after keeps the view there until
        // HideAfterAnimationListener sets it GONE.
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
                0 - DensityUtil.dpToPx(this, 55.0F));
        animation.setDuration(400L);
        animation.setFillAfter(true);
        animation.setAnimationListener(new HideAfterAnimationListener(this));
        delView.startAnimation(animation);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This refreshes the grid after returning from another screen; the null check covers a
        // restart before the adapter exists.
        if (null != pagerAdapter) {
            onListChanged(VirtualAppManager.getInstance().getInstalledApps());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning here, for example from a cloned app, clears the tip and the launching flag, so
        // the grid takes taps again.
        hideOpenTips();
        launching = false;
        AppLocale.initLanguage();
        // These restore the banners that the launch and install paths hid.
        appnextBanner.setVisibility(View.VISIBLE);
        adBanner.setVisibility(View.VISIBLE);
        AdManager.getInstance().preloadInserts(this);

        if (DeviceIdUtil.isX86Device()) {
            Toast.makeText(this, R.string.x86_unsupport, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both lists are persisted on every pause, so changes survive if the process is killed
        // afterwards.
        VirtualAppManager.getInstance().save();
        VirtualAppManager.getInstance().saveRecommended();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Banner views are destroyed before the activity goes away.
        if (adBanner != null) {
            adBanner.destroy();
        }

        if (appnextBanner != null) {
            appnextBanner.destroy();
        }

        VirtualAppManager.getInstance().clearListener(this);
        // This resets the dialog-shown flag so that the next onCreate evaluates dialogs and ads
        // afresh.
        AppSettings.setEnabled(false);
        unregisterReceiver(dualAppOnResumeReceiver);
        super.onDestroy();
    }

    @Override
    public final void onListChanged(List<AppInfo> apps) {
        pagerAdapter.setItems(apps);
        indicator.refresh();
        if (addFlagTipsLayout.getVisibility() == View.VISIBLE) {
            showAddFlagGuide();
        }
    }

    @Override
    public final void onChanged() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a new infinite linear rotation of 360 degrees per second around the view centre; each
     * caller gets its own instance.
     */
    static Animation createSpinAnimation() {
        Animation rotate = new RotateAnimation(0, 360,
                                               Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatMode(RotateAnimation.RESTART);
        rotate.setRepeatCount(RotateAnimation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }

    /**
     * Both views are null-checked because the sandbox callbacks and onResume call this.
     */
    final void hideOpenTips() {
        if (circleIcon != null) {
            circleIcon.clearAnimation();
        }
        if (openTipsLayout != null) {
            openTipsLayout.setVisibility(View.GONE);
        }
    }

    // 打开应用市场详情页
    final void openMarket() {
        // startActivity throws ActivityNotFoundException when no app handles the store intent; the
        // catch only logs it.
        try {
            Uri uri = Uri.parse("market://details?id=dorvovan.multiple.compte");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示打开/安装提示，转圈动画已在转时不重新开始
    final void showLoadingDialog() {
        // The spin is started only if none is attached, so repeated calls do not restart it
        // mid-turn.
        openTipsLayout.setVisibility(View.VISIBLE);
        if (circleIcon.getAnimation() == null) {
            circleIcon.startAnimation(createSpinAnimation());
        }
    }

    /**
     * Fills the app_installing format string with the app label.
     */
    final void setLoadingText(String label) {
        openTipsText.setText(String.format(getString(R.string.app_installing), label));
    }

    /**
     * Tints the delete icon with the focus colour while focused, and resets it to white otherwise.
     */
    final void setDeleteFocus(boolean focused) {
        if (focused) {
            deleteIcon.setColorFilter(getResources().getColor(R.color.Drag_del_focus));
        } else {
            deleteIcon.setColorFilter(Color.WHITE);
        }
    }

    /**
     * Same tinting as setDeleteFocus, applied to the shortcut icon.
     */
    final void setShortcutFocus(boolean focused) {
        if (focused) {
            shortcutIcon.setColorFilter(getResources().getColor(R.color.Drag_del_focus));
        } else {
            shortcutIcon.setColorFilter(Color.WHITE);
        }
    }

    /**
     * Package of the app last launched from here; cleared on every resume broadcast.
     */
    String pendingPackage;

    /**
     * Instance field initializers run at construction, before onCreate, so the adapter setup in
     * onCreate sees this listener and itemClickListener as non-null.
     */
    private DragGridView.DragGridListener dragListener = new MainGridCallback(this);


    public class DualAppOnResumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A resume broadcast is acted on only if its package matches pendingPackage; then the
            // splash insert ad may show.
            if (intent.getAction().equals(ACTION_DUAL_APP_ONRESUME)) {
                String pkgName = intent.getStringExtra("pkg_name");
                boolean insertShown = false;
                if (null != pkgName) {
                    // Only the launch started from this screen counts, not any cloned app that
                    // resumes.
                    if (pkgName.equals(pendingPackage)) {
                        insertShown = false;
                        if (!AdManager.getInstance().isInCooldown() &&
                                AppSettings.isVappSplashInsertAdEnabled() &&
                                (System.currentTimeMillis() - AppSettings.getVappSplashInsertAdTime()
									    >= TimeUnit.MINUTES.toMillis(AppSettings.getVappSplashInsertAdInterval(AdConstants.defaultIntervalMinutes)))) {
                            AdManager.getInstance().showVappSplashInsert(MainActivity.this);
                            insertShown = true;
                        }

                        if (insertShown) {
                            // The activity finishes only when the ad was actually shown.
                            finish();
                        }
                    }
                }
                // Cleared whether or not the package matched, so a later resume of the same app
                // does not show the ad again.
                pendingPackage = null;
            }
            if (intent.getAction().equals(ACTION_BG_SCREEN_ON_INSERT)) {
                // Any screen-on insert broadcast finishes this activity without further checks.
                finish();
            }
        }
    }

    /**
     * Shared by every page of the pager adapter through setOnItemClickListener in onCreate.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);

}
