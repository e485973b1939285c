/*
 * Scrolls the DragGridView while a dragged item is held near its top or bottom edge. It reposts
 * itself every 25 ms through the grid's handler until the finger leaves the edge bands set on
 * touch-down.
 */
package dorvovan.multiple.compte.ui;

final class AutoScrollRunnable implements Runnable {

    final DragGridView dragGridView;

    AutoScrollRunnable(DragGridView dragGridView) {
        this.dragGridView = dragGridView;
    }

    @Override
    public final void run() {
        if (dragGridView.getFirstVisiblePosition() == 0 || dragGridView.getLastVisiblePosition() == dragGridView.getCount() - 1) {
            dragGridView.handler.removeCallbacks(dragGridView.autoScrollRunnable);
        }
        int speed = 0;
        // Below the bottom band the grid scrolls 20 px toward the end of the list, and above the
        // top band 20 px back. Between the bands the speed is 0 and nothing is reposted, so the
        // loop stops until the next move posts it again.
        if (dragGridView.moveY > dragGridView.bottomScrollEdge) {
            speed = 20;
            dragGridView.handler.postDelayed(dragGridView.autoScrollRunnable, 25);
        } else if (dragGridView.moveY < dragGridView.topScrollEdge) {
            speed = -20;
            dragGridView.handler.postDelayed(dragGridView.autoScrollRunnable, 25);
        } else {
            speed = 0;
            dragGridView.handler.removeCallbacks(dragGridView.autoScrollRunnable);
        }
        dragGridView.smoothScrollBy(speed, 10);
    }
}
