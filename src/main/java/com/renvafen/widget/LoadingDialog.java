/*
 * A Dialog whose spinner-and-text layout is built in code; show(String) sets the text and shows,
 * and getMessage reads it back.
 */
package com.renvafen.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal dialog with a spinner and a message, shown while work runs.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is in raw pixels, so its size on screen varies with density.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(24, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
        // A touch outside does not dismiss it, though the back key still can.
        setCanceledOnTouchOutside(false);
    }

    public void show(String message) {
        messageView.setText(message);
        show();
    }

    public String getMessage() {
        return messageView.getText().toString();
    }
}
