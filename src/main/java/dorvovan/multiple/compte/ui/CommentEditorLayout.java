package dorvovan.multiple.compte.ui;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Layout around a comment box: each EditText inside it gets a CommentEditorWatcher and is held to
 * maxLength characters. An owner may set handler to hear of each edit (message 12) and pending
 * while the comment waits to be sent, during which the watcher picks the limit.
 */
public class CommentEditorLayout extends LinearLayout {
    static int maxLength = 200;

    Handler handler;
    boolean pending;

    public CommentEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                EditText editor = (EditText) getChildAt(i);
                editor.addTextChangedListener(new CommentEditorWatcher(this));
                editor.setFilters(new InputFilter[] {new MaxLengthFilter()});
            }
        }
    }

    /**
     * Like InputFilter.LengthFilter, but reads maxLength on every edit so a new limit applies at
     * once.
     */
    static final class MaxLengthFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            int room = maxLength - (dest.length() - (dend - dstart));
            if (room >= end - start) {
                return null;
            }
            return room <= 0 ? "" : source.subSequence(start, start + room);
        }
    }
}
