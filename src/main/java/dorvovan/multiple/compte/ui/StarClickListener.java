/*
 * Handles a tap on a star in FiveStarDialog. It paints every star five_star_g, then the stars up
 * to and including the tapped one five_star_y, shows the button row, and adapts it to whether the
 * last star was chosen.
 */
package dorvovan.multiple.compte.ui;

import android.view.View;
import android.widget.ImageView;

import dorvovan.multiple.compte.R;
import dorvovan.multiple.compte.util.stat.StatManager;

final class StarClickListener implements View.OnClickListener {
    final FiveStarDialog dialog;

    StarClickListener(FiveStarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The tag is the star's list index set by FiveStarDialog; an index beyond the list changes
        // nothing.
        int position = Integer.parseInt(v.getTag().toString());
        if (position < dialog.starViews.size()) {
            for (ImageView view : dialog.starViews) {
                view.setBackgroundResource(R.drawable.five_star_g);
            }
            // Example: tapping the third star (tag 2) paints stars 0 to 2 five_star_y and stars 3
            // and 4 five_star_g, shows cancel, and labels submit with R.string.feedback.
            for (int i = 0; i <= position; i++) {
                dialog.starViews.get(i).setBackgroundResource(R.drawable.five_star_y);
            }
            dialog.operationContent.setVisibility(View.VISIBLE);
            // Only the last star reports five_star_click, hides cancel and switches submit to
            // R.string.submit.
            if (position == dialog.starViews.size() - 1) {
                StatManager.getInstance().sendNormal("five_star_praise", "five_star_click", false);
                dialog.cancelView.setVisibility(View.GONE);
                dialog.submitView.setText(R.string.submit);
            } else {
                dialog.cancelView.setVisibility(View.VISIBLE);
                dialog.submitView.setText(R.string.feedback);
            }
        }
    }
}
