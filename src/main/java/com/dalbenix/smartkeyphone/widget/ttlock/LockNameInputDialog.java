/*
 * A builder-style wrapper around a Dialog with one text field. The setters return this for
 * chaining, show sets the hint and the confirm handler, and dismiss is left to the caller.
 */
package com.dalbenix.smartkeyphone.widget.ttlock;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.dalbenix.smartkeyphone.R;

/**
 * Asks for a new lock's name. Confirm hands the trimmed name to the listener, which decides when
 * the dialog closes.
 */
public class LockNameInputDialog {
    public interface OnNameInputListener {
        void onNameInput(String name);
    }

    private final Dialog dialog;
    private final EditText nameEdit;

    public LockNameInputDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_lock_name_input);
        nameEdit = (EditText) dialog.findViewById(R.id.et_lock_name);
    }

    /**
     * Clears the typed text but not the hint, so the same dialog can be reused.
     */
    public LockNameInputDialog reset() {
        nameEdit.setText("");
        return this;
    }

    public LockNameInputDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public LockNameInputDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show(OnNameInputListener listener, String hint) {
        nameEdit.setHint(hint);
        // The click handler is replaced on each show, so only the latest listener gets the name;
        // an empty field yields an empty string.
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(
                v -> listener.onNameInput(nameEdit.getText().toString().trim()));
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
