/*
 * Shows a five-star rating dialog. Each star carries its index as a tag and its own
 * StarClickListener, which fills stars up to the tapped one and reveals the button row. The close
 * and cancel views report an event and dismiss; the caller supplies the submit action. Touching
 * outside doesn't cancel the dialog.
 */
package dorvovan.multiple.compte.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dorvovan.multiple.compte.R;

import java.util.ArrayList;

public final class FiveStarDialog extends Dialog {

    private Context context;
    private ImageView star1, star2, star3, star4, star5;
    private TextView closeView;
    private View starContent;
    View operationContent;
    TextView cancelView;
    TextView submitView;

    /**
     * Package-private so StarClickListener can repaint the stars; list order matches the tags set
     * below.
     */
    ArrayList<ImageView> starViews = new ArrayList<>();


    public FiveStarDialog(Context context) {
        super(context, R.style.dialog);
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_five_star);
        this.context = context;
        closeView = (TextView) findViewById(R.id.tv_close);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        submitView = (TextView) findViewById(R.id.tv_submit);
        starContent = findViewById(R.id.ll_star_content);
        operationContent = findViewById(R.id.rl_operation_content);
        star1 = (ImageView) findViewById(R.id.iv_star_1);
        star2 = (ImageView) findViewById(R.id.iv_star_2);
        star3 = (ImageView) findViewById(R.id.iv_star_3);
        star4 = (ImageView) findViewById(R.id.iv_star_4);
        star5 = (ImageView) findViewById(R.id.iv_star_5);
        starViews.add(star1);
        starViews.add(star2);
        starViews.add(star3);
        starViews.add(star4);
        starViews.add(star5);
        // Tags are Integers 0 to 4 in list order; StarClickListener parses them back and uses them
        // as list indexes, so the two orders must stay in step.
        int i = 0;
        for (ImageView view : starViews) {
            view.setTag(i++);
            view.setOnClickListener(new StarClickListener(this));
        }
        closeView.setOnClickListener(new CloseClickListener(this));
        cancelView.setOnClickListener(new CancelClickListener(this));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sets the submit view's click listener, replacing any earlier one; the dialog attaches none
     * of its own.
     */
    public final void setSubmitListener(View.OnClickListener listener) {
        submitView.setOnClickListener(listener);
    }
}
