/*
 * Blocks item swaps in DragGridView while a reorder shift animation runs. It clears reorderEnabled
 * when the animation starts and sets it again when it ends, including on cancel.
 */
package dorvovan.multiple.compte.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ReorderAnimatorListener extends AnimatorListenerAdapter {

    final DragGridView dragGridView;


    ReorderAnimatorListener(DragGridView dragGridView) {
        super();
        this.dragGridView = dragGridView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        dragGridView.reorderEnabled = false;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        dragGridView.reorderEnabled = true;
    }
}
