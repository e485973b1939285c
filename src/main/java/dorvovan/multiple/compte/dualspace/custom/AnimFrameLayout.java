/*
 * Frame layout that reports taps landing outside its second child. On ACTION_DOWN it reads the hit
 * rectangle of the child at index 1. A down outside that rectangle is consumed and marks the
 * gesture as outside, and the matching up or cancel calls OnOutsideTouchListener if it also lands
 * outside. Touches inside are passed to FrameLayout.
 */
package dorvovan.multiple.compte.dualspace.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class AnimFrameLayout extends FrameLayout {

    public AnimFrameLayout(Context context) {
        super(context);

        initRect();
    }

    public AnimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initRect();
    }

    public AnimFrameLayout(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);

        initRect();
    }

    private Rect hitRect;
    private View targetView;
    private boolean outsideTouch;
    private OnOutsideTouchListener listener;

    private void initRect() {
        hitRect = new Rect();
    }

    private boolean containsPoint(int x, int y) {
        return hitRect.contains(x, y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Being onTouchEvent, it only receives gestures whose down event no child consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean interceptTouch;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Needs at least two children; the hit rect is in this layout's coordinates, the
                // same space as event.getX and getY.
                targetView = getChildAt(1);
                targetView.getHitRect(hitRect);

                if (!containsPoint((int) event.getX(), (int) event.getY())) {
                    // Returning true for the down event keeps the rest of this gesture coming
                    // here.
                    interceptTouch = true;
                    outsideTouch = true;
                } else {
                    interceptTouch = super.onTouchEvent(event);
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (outsideTouch) {
                    if (!containsPoint((int) event.getX(), (int) event.getY())) {
                        if (listener != null)
                            listener.onOutsideTouch();
                    }

                    // An outside gesture stays consumed even when the finger lifts inside the
                    // child; in that case the listener is not called.
                    interceptTouch = true;
                } else {
                    interceptTouch = super.onTouchEvent(event);
                }
            }
            break;
            default:
                interceptTouch = super.onTouchEvent(event);
                break;
        }
        return interceptTouch;
    }

    public final void setListener(OnOutsideTouchListener listener) {
        this.listener = listener;
    }

    public interface OnOutsideTouchListener {
        void onOutsideTouch();
    }
}
