package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalbenix.smartkeyphone.R;

/**
 * An on/off switch that shows its state: a coloured track with the knob on the right when open,
 * a grey one with the knob on the left when closed. Its row handles the taps.
 */
public class EaseSwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean opened;

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        opened = true;
        invalidate();
    }

    public void close() {
        opened = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(getResources().getColor(opened ? R.color.switch_on : R.color.switch_off));
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, paint);
        paint.setColor(getResources().getColor(R.color.item_background));
        canvas.drawCircle(opened ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}
