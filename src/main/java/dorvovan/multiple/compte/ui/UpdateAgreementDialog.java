/*
 * Builds one of two informational dialogs from the same layout, chosen by type at construction.
 * Type 0 shows update details from UpdateManager with a cancel and an action button. Any other
 * value shows the guide text with only the acknowledge button. Callers attach both buttons'
 * behaviour through the setters, and touching outside doesn't close the dialog.
 */
package dorvovan.multiple.compte.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dorvovan.multiple.compte.R;
import dorvovan.multiple.compte.update.UpdateManager;

public final class UpdateAgreementDialog extends Dialog {

    private Context context;
    private ImageView titleBgView;
    private TextView titleView;
    private TextView descView;
    private View cancelButton;
    private View knowButton;

    public UpdateAgreementDialog(Context context, int type) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_update_agreement);
        this.context = context;
        titleBgView = (ImageView) findViewById(R.id.iv_title_bg);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_desc);
        cancelButton = findViewById(R.id.btn_cancel);
        knowButton = findViewById(R.id.btn_i_know);
        descView.setText(R.string.first_guide_text);
        // Lets a long description scroll inside its TextView rather than being cut off.
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        setCanceledOnTouchOutside(false);
        // Only 0 selects the update variant; both branches replace the description set above.
        if (type == 0) {
            titleView.setText(R.string.update_dialog_title);
            titleBgView.setBackgroundResource(R.drawable.update_icon);
            cancelButton.setVisibility(View.VISIBLE);
            ((TextView) knowButton).setText(R.string.update_btn_title);
            descView.setText(UpdateManager.getInstance().getUpdateInfo());
        } else {
            titleView.setText(R.string.launcher_folder_name);
            titleBgView.setBackgroundResource(R.drawable.guide_tips_icon);
            cancelButton.setVisibility(View.GONE);
            ((TextView) knowButton).setText(R.string.i_know);
            descView.setText(R.string.first_guide_text);
        }
    }

    /**
     * For non-zero types the cancel button is GONE, so this listener matters only in the update
     * variant.
     */
    public final void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public final void setKnowListener(View.OnClickListener listener) {
        knowButton.setOnClickListener(listener);
    }
}
