/*
 * Reacts after each change to a comment editor's text. It messages the layout's handler when text
 * is present, and while the layout is pending it switches the length limit shared by every
 * CommentEditorLayout.
 */
package dorvovan.multiple.compte.ui;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import dorvovan.multiple.compte.util.TextCheckUtil;

final class CommentEditorWatcher implements TextWatcher {
    final CommentEditorLayout layout;

    CommentEditorWatcher(CommentEditorLayout editorLayout) {
        this.layout = editorLayout;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable etd) {
        // The handler is told only when one is attached and the text is non-empty, so an edit that
        // clears the field sends nothing.
        if (layout.handler != null && etd.toString().length() > 0) {
            Message msg = new Message();
            msg.what = 12;
            layout.handler.sendMessage(msg);
        }
        // maxLength is static, so the 15 or 200 limit picked here applies to every layout until
        // another pending edit changes it.
        if (layout.pending) {
            boolean hasEmoji = TextCheckUtil.checkText(etd.toString());
            if (hasEmoji) {
                CommentEditorLayout.maxLength = 15;
            } else {
                CommentEditorLayout.maxLength = 200;
            }
        }
    }
}
