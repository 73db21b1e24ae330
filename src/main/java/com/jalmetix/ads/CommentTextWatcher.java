/*
 * After each edit, deletes chars before the cursor until the weighted length is at most 200, then
 * refreshes the remaining count.
 */
package com.jalmetix.ads;

import android.text.Editable;
import android.text.TextWatcher;

class CommentTextWatcher implements TextWatcher {

    private int selectionStart;
    private int selectionEnd;
    final CommentDialog owner;

    CommentTextWatcher(CommentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        selectionStart = owner.contentEdit.getSelectionStart();
        selectionEnd = owner.contentEdit.getSelectionEnd();
        // The watcher is detached so these deletions do not call back into this method.
        owner.contentEdit.removeTextChangedListener(owner.textWatcher);
        while (owner.weightedLength(editable.toString()) > 200L) { // 当输入字符个数超过限制的大小时，进行截断操作
            // Example: adding one non-ASCII char after 200 of them gives 201 units, and one
            // deletion brings it back to 200.
            editable.delete(selectionStart - 1, selectionEnd);
            --selectionStart;
            --selectionEnd;
        }
        owner.contentEdit.setSelection(selectionStart);
        owner.contentEdit.addTextChangedListener(owner.textWatcher);

        owner.updateCountText();
    }
}
