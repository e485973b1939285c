/*
 * Animates the items displaced by one drag swap. DragGridView registers it right after the adapter
 * swap. On the next pre-draw, once the new order is laid out, it removes itself, slides each view
 * between the old dragPosition and the new slot from its previous place, and then records the new
 * slot. The shifts run together for 300 ms while ReorderAnimatorListener holds off further swaps.
 */
package dorvovan.multiple.compte.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.LinkedList;
import java.util.List;

final class ReorderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final DragGridView dragGridView;
    final ViewTreeObserver observer;
    final int position;

    ReorderPreDrawListener(DragGridView dragGridView, ViewTreeObserver observer, int position) {
        this.dragGridView = dragGridView;
        this.observer = observer;
        this.position = position;
    }

    @Override
    public final boolean onPreDraw() {
        // One-shot: it is removed first so later frames don't replay the shift, and returning true
        // lets this frame draw.
        observer.removeOnPreDrawListener(this);
        animateShift(dragGridView.dragPosition, position);
        // Updated only after animating, because animateShift needs the old position to know which
        // views moved.
        dragGridView.dragPosition = position;
        return true;
    }

    private void animateShift(int originalPosition, int toPosition) {
        boolean isMoveToNextColumn = toPosition > originalPosition;
        Animator animator;
        List<Animator> animators = new LinkedList<>();
        if (isMoveToNextColumn) {
            for (int move = originalPosition; move < toPosition; move++) {
                final Object view = dragGridView.getChildAt(move - dragGridView.getFirstVisiblePosition());
                // A view off screen ends the method before any animator starts, so nothing in this
                // swap animates and reorderEnabled is left unchanged.
                if (view == null) {
                    return;
                }
                // On a forward drag, each view from the old slot up to the new one starts one slot
                // later, and a last-column view starts at the next row's first column. With 4
                // columns, moving from 1 to 5 shifts slots 1 to 4: slot 3 starts at (-3 widths, +1
                // height), the others at +1 width.
                if ((move + 1) % dragGridView.numColumns == 0) {
                    animator = DragGridView.createShiftAnimator((View) view,
                            -((View) view).getWidth() * (dragGridView.numColumns - 1),
                            ((View) view).getHeight());
                } else {
                    animator = DragGridView.createShiftAnimator((View) view, ((View) view).getWidth(), 0.0F);
                }
                animators.add(animator);
            }
        } else {
            for (int move = originalPosition; move > toPosition; move--) {
                final Object view = dragGridView.getChildAt(move - dragGridView.getFirstVisiblePosition());
                if (view == null) {
                    return;
                }
                // On a backward drag, each view after the new slot up to the old one starts one
                // slot earlier, and a first-column view starts at the previous row's last column;
                // with 4 columns, slot 4 starts at (+3 widths, -1 height).
                if ((move + dragGridView.numColumns) % dragGridView.numColumns == 0) {
                    animator = DragGridView.createShiftAnimator((View) view, ((View) view).getWidth() * (dragGridView.numColumns - 1), -((View) view).getHeight());
                } else {
                    animator = DragGridView.createShiftAnimator((View) view, -((View) view).getWidth(), 0.0F);
                }
                animators.add(animator);
            }
        }
        final AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animators);
        animSet.setDuration(300L);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.addListener(new ReorderAnimatorListener(dragGridView));
        animSet.start();
    }
}
