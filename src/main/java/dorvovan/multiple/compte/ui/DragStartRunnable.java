/*
 * Starts a drag once the delay posted by DragGridView.postDragStart elapses. It marks the grid as
 * dragging, stops ancestors from intercepting touches, vibrates, hides the pressed item and
 * notifies the listener. It then adds a window overlay holding the scaled snapshot, placed so it
 * stays centred on the original child. It depends on downView, downChildView, downX, downY and
 * dragBitmap set by an ACTION_DOWN on a valid item.
 */
package dorvovan.multiple.compte.ui;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class DragStartRunnable implements Runnable {

    final DragGridView dragGridView;

    DragStartRunnable(DragGridView dragGridView) {
        this.dragGridView = dragGridView;
    }

    @Override
    public final void run() {
        // Keeps parent views from taking over the rest of the gesture; isDragging makes the grid's
        // onTouchEvent handle it.
        dragGridView.requestDisallowInterceptTouchEvent(true);
        dragGridView.isDragging = true;
        dragGridView.vibrator.vibrate(30);
        // The real item is only made invisible; the release path shows the view at the final slot
        // again.
        dragGridView.downView.setVisibility(View.INVISIBLE);
        if (dragGridView.dragListener != null) {
            dragGridView.dragListener.onDragStart();
        }
        dragGridView.dragLayoutParams = new WindowManager.LayoutParams();
        dragGridView.dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragGridView.dragLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        final int[] downViewIconLocation = new int[2];
        dragGridView.downChildView.getLocationOnScreen(downViewIconLocation);
        // The offsets are half of the size growth. A 100x80 child at screen (200, 500) with scale
        // 1.2 gives 10 and 8, so the 120x96 copy sits at (190, 492), centred on the original. With
        // a touch at local (30, 40), dragOffsetX is 160 and dragOffsetY is 452.
        final int upScaleWidthOffset = (int) ((dragGridView.downChildView.getWidth() / 2) * (dragGridView.scaleFactor - 1));
        final int upScaleHeightOffset = (int) ((dragGridView.downChildView.getHeight() / 2) * (dragGridView.scaleFactor - 1));
        dragGridView.dragOffsetX = (downViewIconLocation[0] - upScaleWidthOffset) - dragGridView.downX;
        dragGridView.dragOffsetY = (downViewIconLocation[1] - upScaleHeightOffset) - dragGridView.downY;

        // 按缩放比例修正拖拽视图的x,y，使放大后的图标仍以原图标为中心
        dragGridView.dragLayoutParams.x = downViewIconLocation[0] - upScaleWidthOffset;
        dragGridView.dragLayoutParams.y = downViewIconLocation[1] - upScaleHeightOffset;
        dragGridView.dragLayoutParams.alpha = 1.0f;
        dragGridView.dragLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dragGridView.dragLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The overlay can't take focus or touches, so the following MOVE and UP events keep
        // reaching the grid.
        dragGridView.dragLayoutParams.flags = (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dragGridView.dragImageView = new ImageView(dragGridView.getContext());
        dragGridView.dragImageView.setImageBitmap(dragGridView.dragBitmap);
        dragGridView.dragContainer = new FrameLayout(dragGridView.getContext());
        dragGridView.dragContainer.addView(dragGridView.dragImageView);
        dragGridView.windowManager.addView(dragGridView.dragContainer, dragGridView.dragLayoutParams);
    }
}
