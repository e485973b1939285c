/*
 * Extends GridView so an item can be picked up and dragged to a new slot. dispatchTouchEvent
 * records the pressed item and a scaled snapshot on each valid touch-down. postDragStart then
 * schedules DragStartRunnable, which floats that snapshot in a window overlay. While dragging,
 * onTouchEvent moves the overlay, swaps items through DragGridAdapter and DragGridListener, queues
 * ReorderPreDrawListener to animate, and posts AutoScrollRunnable. On release the overlay is
 * removed, and a drop in the top zone goes to the listener or the adapter depending on screen half
 * and the "ar" language. The helpers read and write this view's package-private fields.
 */
package dorvovan.multiple.compte.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.ludashi.framework.utils.DisplayUtil;

import dorvovan.multiple.compte.application.SuperBoostApplication;
import dorvovan.multiple.compte.base.AppLocale;

public class DragGridView extends GridView {

    public static final String TAG = DragGridView.class.getSimpleName();
    int dragPosition;           // 当前拖动的item对应的position
    int downX;                  // 手指按下时的X坐标
    int downY;                  // 手指按下时的Y坐标
    private int moveX;          // 手指拖动项移动时的X坐标
    int moveY;                  // 手指拖动项移动时的Y坐标
    private int originalPosition;
    int dragOffsetX;            // DragView当前位置与手指触摸位置的X差值
    int dragOffsetY;            // DragView当前位置与手指触摸位置的Y差值

    View downView = null;               // 按下时对应的item
    View downChildView = null;          // 按下时对应的item里的drawView
    int topScrollEdge;          // 向上滑动的边界
    int bottomScrollEdge;       // 向下滑动的边界
    int numColumns;             // GridView 的列数
    /**
     * Set by DragStartRunnable and cleared on release or cancel; while it is true and the overlay
     * exists, onTouchEvent consumes every event.
     */
    boolean isDragging = false;

    private DragGridAdapter dragAdapter;
    /**
     * Cleared by ReorderAnimatorListener while a shift animation runs, so no new swap starts in
     * the middle of one.
     */
    boolean reorderEnabled = true;
    DragGridListener dragListener;
    WindowManager windowManager;
    WindowManager.LayoutParams dragLayoutParams;  // 拖拽布局LayoutParams，用于设置WindowManger
    /**
     * Scaled snapshot rebuilt on every valid touch-down, even when no drag follows; the overlay
     * shows it.
     */
    Bitmap dragBitmap;
    ImageView dragImageView;
    FrameLayout dragContainer;
    /**
     * 1.2 makes the floating copy 20% larger; DragStartRunnable shifts it by half that growth so
     * it stays centred on the original.
     */
    float scaleFactor = 1.2F;

    /**
     * Bound to the looper of the thread that builds the view; it runs both the drag-start and the
     * auto-scroll runnables.
     */
    Handler handler = new Handler();
    Vibrator vibrator;

    private int horizontalSpacing;
    private int columnWidth;
    private boolean numColumnsSet;
    /**
     * Posted by postDragStart and removed on release, on cancel, or when the finger leaves the
     * pressed item first.
     */
    private Runnable longPressRunnable = new DragStartRunnable(this);
    Runnable autoScrollRunnable = new AutoScrollRunnable(this);

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor no system services are fetched, so vibrator and windowManager stay
        // null there.
        if (!isInEditMode()) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        // numColumns and numColumnsSet have no field initializers, so a setNumColumns call made
        // while super(...) ran keeps its value. Otherwise -1 lets onMeasure pick the count.
        if (!numColumnsSet) {
            numColumns = -1;
        }
    }

    public final void setDragListener(DragGridListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * The superclass receives the adapter before the check. Outside edit mode, an adapter that
     * doesn't implement DragGridAdapter then throws IllegalStateException.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (!isInEditMode()) {
            if (adapter instanceof DragGridAdapter) {
                this.dragAdapter = (DragGridAdapter) adapter;
            } else {
                throw new IllegalStateException("the adapter must be implements DragGridAdapter");
            }
        }
    }

    /**
     * Passing -1 (GridView.AUTO_FIT) leaves numColumns at -1, so onMeasure still derives the
     * count.
     */
    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumnsSet = true;
        this.numColumns = numColumns;
    }

    @Override
    public void setColumnWidth(int columnWidth) {
        super.setColumnWidth(columnWidth);
        this.columnWidth = columnWidth;
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        super.setHorizontalSpacing(horizontalSpacing);
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 未指定列数时，根据列宽和水平间距计算能放下的列数
        if (numColumns == -1) {
            // Example: 1000 px of inner width, columnWidth 300 and spacing 60 give 3 columns with
            // 100 px left over. That is less than the 120 px two gaps need, so the loop drops to 2
            // columns (400 left, 60 needed). Once set, numColumns is no longer -1, so a later
            // width change doesn't recompute it.
            if (columnWidth > 0) {
                int widthSize = Math.max(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() -
                        getPaddingRight(), 0);
                int totalWidth = widthSize;
                numColumns = totalWidth / columnWidth;
                if (numColumns > 0) {
                    int spaceLeftOver = totalWidth - (numColumns * columnWidth);
                    int horizontalSpacingLength = numColumns - 1;
                    // Calculate total width including requested horizontal spacing.
                    int totalSpacingWidth = (horizontalSpacingLength * horizontalSpacing);
                    // Keep removing an extra column until spacing fits into totalWidth.
                    while (numColumns != 1 && (spaceLeftOver < totalSpacingWidth)) {
                        numColumns--;
                        spaceLeftOver = totalWidth - (numColumns * columnWidth);
                        horizontalSpacingLength = numColumns - 1;
                        totalSpacingWidth = (horizontalSpacingLength * horizontalSpacing);
                    }
                } else {
                    // A column wider than the available width still gets one column.
                    numColumns = 1;
                }
            } else { // Just make up a number if we don't have enough info
                numColumns = 2;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Prepares a possible drag from the raw touch stream; every event is still passed on to
     * GridView's own dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: // 捕获手指触摸按下动作
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // 通过坐标获取当前点击的位置
                dragPosition = pointToPosition(downX, downY); // 该方法是获取触摸子项
                originalPosition = dragPosition;
                // A touch outside any item builds no snapshot and leaves the drag fields from the
                // previous touch untouched.
                if (dragPosition == AdapterView.INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev); // 点击无效区域时交给父类处理
                }
                downView = getChildAt(dragPosition - getFirstVisiblePosition()); // 点击的项
                // Item views must be ViewGroups; their first child is the part that is snapshotted
                // and later hidden.
                downChildView = ((ViewGroup) downView).getChildAt(0);
                int[] downViewIcon = new int[2];
                downChildView.getLocationOnScreen(downViewIcon);

                // Each edge band is a fifth of the grid height: a 1000 px tall grid auto-scrolls
                // above y 200 and below y 800.
                topScrollEdge = getHeight() / 5; // 上阀值，移动超过这个值就执行滚动动作
                bottomScrollEdge = getHeight() * 4 / 5;// 下阀值

                // The snapshot is scaleFactor times the child's size, e.g. 100x80 becomes 120x96;
                // the drawing cache is freed once the scaled copy exists.
                downChildView.setDrawingCacheEnabled(true);
                // 获取我们长按的那个item的缓存bitmap
                Bitmap downViewBitmap = downChildView.getDrawingCache();
                // 调整原图缩放后的比例尺寸
                dragBitmap = Bitmap.createScaledBitmap(downViewBitmap,
                        (int) (downViewBitmap.getWidth() * (scaleFactor)),
                        (int) (downViewBitmap.getHeight() * (scaleFactor)),
                        true);
                downChildView.destroyDrawingCache();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifting the finger (or a cancel) before the 10 ms delay ends stops a pending drag
                // start and any auto-scroll.
                handler.removeCallbacks(longPressRunnable);
                handler.removeCallbacks(autoScrollRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                int y = (int) ev.getY();

                // Before the drag starts, moving outside the pressed item cancels the pending
                // start. The bounds test uses grid coordinates and counts the edges as inside.
                View childView = downView;
                boolean isChildPress = false;
                if (childView == null) {
                    isChildPress = false;
                } else {
                    int childX = childView.getLeft();
                    int childY = childView.getTop();

                    if (x >= childX && x <= childX + childView.getWidth() &&
                            y >= childY && y <= childY + childView.getHeight()) {
                        isChildPress = true;
                    } else {
                        isChildPress = false;
                    }
                }
                if (!isChildPress) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Must follow an ACTION_DOWN on a valid item, since DragStartRunnable reads downView,
     * downChildView, downX, downY and dragBitmap from that touch. Within the 10 ms delay, a
     * release or a move off the item can still cancel it.
     */
    public final void postDragStart() {
        handler.postDelayed(longPressRunnable, 10);
    }

    // 重写onTouchEvent是用来处理用户拖动GridView item的操作。
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Active only after DragStartRunnable has created the overlay; returning true keeps
        // GridView from scrolling or clicking during the drag.
        if (isDragging && dragImageView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    // dragOffset is the overlay's screen position minus the local touch point at
                    // drag start, so adding it keeps the finger at the same spot on the enlarged
                    // copy.
                    dragLayoutParams.x = moveX + dragOffsetX;
                    dragLayoutParams.y = moveY + dragOffsetY;
                    windowManager.updateViewLayout(dragContainer, dragLayoutParams);
                    // 根据手指拖动的坐标动态交换item顺序
                    int swapPosition = pointToPosition(moveX, moveY);
                    // A swap needs a valid slot other than the current one, not marked fixed by
                    // the listener, and no shift animation in progress; the hover mark moves to
                    // the new slot.
                    if (swapPosition != dragPosition && swapPosition != INVALID_POSITION &&
                            !dragListener.isFixedPosition(swapPosition) && reorderEnabled) {
                        dragListener.onDragSwap(dragPosition, swapPosition);
                        dragAdapter.swapItems(dragPosition, swapPosition);
                        dragAdapter.setHoverPosition(swapPosition);

                        // 执行动画
                        final ViewTreeObserver observer = getViewTreeObserver();
                        // dragPosition stays at the old slot until ReorderPreDrawListener runs on
                        // the next pre-draw, animates from it and then moves it to swapPosition.
                        observer.addOnPreDrawListener(new ReorderPreDrawListener(this, observer, swapPosition));
                    }
                    // Posted on every move; AutoScrollRunnable keeps reposting itself only while
                    // moveY is inside an edge band.
                    handler.post(autoScrollRunnable); // 滚动页面

                    // The zone test adds 50 px to the overlay's top. At density 2 the threshold is
                    // 110 + 30 = 140 px, so it holds while dragLayoutParams.y is below 90.
                    final int scrollThreshold = getDragThreshold();
                    if (dragLayoutParams.y + 50 < scrollThreshold) {
                        // These callbacks run on every move event, not only on entering or leaving
                        // the zone; ledout2Right chooses the pair inside the zone.
                        if (ledout2Right()) {
                            dragListener.onScrollStart();
                            dragListener.onScrollUpdate();
                        } else {
                            dragListener.onReorderStart();
                            dragListener.onScrollEnd();
                        }
                    } else {
                        dragListener.onScrollUpdate();
                        dragListener.onScrollEnd();
                    }
                    break;
                // On release or cancel, the dragged slot is shown again, the hover is cleared and
                // the overlay window is removed; only a release drops.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    int upX = (int) ev.getX();
                    // dragPosition has followed every applied swap, so the view shown again and
                    // the position given to the drop callbacks are the item's latest slot.
                    final int upPosition = dragPosition;
                    final int cancelViewVisiblePosition = upPosition - getFirstVisiblePosition();
                    View dragedItemView = getChildAt(cancelViewVisiblePosition);
                    if (dragedItemView != null) {
                        dragedItemView.setVisibility(View.VISIBLE);
                    }
                    dragAdapter.setHoverPosition(-1);
                    if (dragImageView != null) {
                        windowManager.removeView(dragContainer);
                        dragContainer = null;
                        dragImageView = null;
                    }
                    if (dragListener != null) {
                        dragListener.onDragEnd();
                    }
                    // isNowLight is true for the "ar" language. A drop in the left half, or the
                    // right half under "ar", goes to the listener; otherwise onDragHover and the
                    // adapter's onDropAt run. Example: screen width 1080, upX 300, not "ar" gives
                    // listener.onDropAt.
                    final boolean isNowLight = TextUtils.equals(AppLocale.language, "ar");
                    final boolean isDropOnLeft = upX < DisplayUtil.getScreenWidth(getContext()) / 2;
                    final int threshold1 = getDragThreshold();
                    // A cancel, or a release with the overlay below the zone, drops nothing.
                    // dragLayoutParams still holds the overlay position from the last move, even
                    // though the window is gone.
                    if (ev.getAction() == MotionEvent.ACTION_UP && dragLayoutParams.y + 50 < threshold1) {
                        if ((isNowLight && !isDropOnLeft) || (!isNowLight && isDropOnLeft)) {
                            dragListener.onDropAt(upPosition);
                        } else {
                            dragListener.onDragHover(upPosition);
                            dragAdapter.onDropAt(upPosition);
                        }
                    }
                    // Cleared last, so later events fall through to GridView's normal handling.
                    isDragging = false;
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * True when the finger is in the left half and the language isn't "ar", or in the right half
     * under "ar", the same side test the drop uses. For example, width 1080, moveX 700 and "ar"
     * give true.
     */
    private boolean ledout2Right() {
        return TextUtils.equals(AppLocale.language, "ar") !=
                (moveX < DisplayUtil.getScreenWidth(getContext()) / 2);
    }

    /**
     * Returns an unstarted set that moves the view from the offset (dx, dy) back to its laid-out
     * place, so it slides in from that offset; the caller sets the duration and starts it.
     */
    static AnimatorSet createShiftAnimator(View itemView, float dx, float dy) {
        final ObjectAnimator transX = ObjectAnimator.ofFloat(itemView, "translationX", new float[]{
                dx, 0.0F});
        final ObjectAnimator transY = ObjectAnimator.ofFloat(itemView, "translationY", new float[]{
                dy, 0.0F});
        final AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(transX, transY);
        return animSet;
    }

    /**
     * The pixel height of 55 dp plus 30 px, taken from the application context, so it depends only
     * on screen density.
     */
    private static int getDragThreshold() {
        final int btnHeight = DisplayUtil.dip2px(SuperBoostApplication.getInstance(), 55.0F);
        return btnHeight + 30;
    }

    /**
     * Callbacks fired during a drag: onDragStart when the overlay appears, onDragSwap before each
     * adapter swap, isFixedPosition to veto targets, the scroll and reorder calls on each move,
     * and onDragEnd plus onDropAt or onDragHover on release.
     */
    public interface DragGridListener {

        void onDragStart();

        void onDragEnd();

        void onDragSwap(int origin, int target);

        boolean isFixedPosition(int position);

        void onReorderStart();

        void onScrollStart();

        void onDragHover(int position);

        void onDropAt(int position);

        void onScrollEnd();

        void onScrollUpdate();
    }

    /**
     * Required of any adapter passed to setAdapter: swapItems on each accepted swap,
     * setHoverPosition with the new slot or -1 on release, and onDropAt for drops the listener
     * doesn't take.
     */
    public interface DragGridAdapter {
        void swapItems(int origin, int target);

        void setHoverPosition(int position);

        void onDropAt(int position);
    }
}
