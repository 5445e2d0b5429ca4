package com.renvafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenix.smartkeyphone.R;

/**
 * The screen's title bar: a back area on the left, the title, and an optional right title that
 * acts as a button. Set in layouts with titleText and rightTitleText.
 */
public class AppTitleBar extends RelativeLayout {
    private final View leftLayout;
    private final TextView rightTitle;

    public AppTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_app_title_bar, this);
        leftLayout = findViewById(R.id.left_layout);
        rightTitle = (TextView) findViewById(R.id.tv_right_title);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppTitleBar);
        ((TextView) findViewById(R.id.tv_title)).setText(a.getString(R.styleable.AppTitleBar_titleText));
        String right = a.getString(R.styleable.AppTitleBar_rightTitleText);
        a.recycle();
        rightTitle.setText(right);
        rightTitle.setVisibility(right == null ? GONE : VISIBLE);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightTitleClickListener(OnClickListener listener) {
        rightTitle.setOnClickListener(listener);
    }
}
