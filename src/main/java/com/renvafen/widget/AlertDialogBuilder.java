/*
 * Builds a message dialog in steps: builder must run first because it creates the Dialog from
 * widget_alert_dialog that every setter and show act on, so a setter called before it throws a
 * NullPointerException. Each call returns this for chaining, and show displays the result.
 */
package com.renvafen.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalbenix.smartkeyphone.R;

/**
 * A message dialog with a title and up to two buttons. A button runs its listener, if any, and
 * closes the dialog.
 */
public class AlertDialogBuilder {
    private final Context context;
    private Dialog dialog;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Calling builder again replaces the dialog, dropping any earlier settings.
     */
    public AlertDialogBuilder builder() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.widget_alert_dialog);
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        ((TextView) dialog.findViewById(R.id.tv_alert_title)).setText(title);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        ((TextView) dialog.findViewById(R.id.tv_alert_message)).setText(message);
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(R.id.btn_alert_positive, text, listener);
    }

    public AlertDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(R.id.btn_alert_negative, text, listener);
    }

    private AlertDialogBuilder setButton(int id, String text, View.OnClickListener listener) {
        TextView button = (TextView) dialog.findViewById(id);
        button.setText(text);
        // Visibility is switched on only here, so an unset button keeps whatever the layout gives
        // it; a null listener just closes the dialog.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            dialog.dismiss();
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
