/*
 * A FrameLayout that inflates its own row layout into itself and exposes the EditText inside, so
 * callers read and change the input directly.
 */
package com.dalbenix.smartkeyphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dalbenix.smartkeyphone.R;

/**
 * An input row for changing one piece of user information.
 */
public class ChangeUserInfoEdit extends FrameLayout {
    private final EditText inputEdit;

    public ChangeUserInfoEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_change_user_info_edit, this);
        // Looked up once after inflation, so the layout must contain et_input.
        inputEdit = (EditText) findViewById(R.id.et_input);
    }

    public EditText getInputEdit() {
        return inputEdit;
    }
}
