/*
 * Draws 27 index labels, A to Z and then "#", in equal slots down the view's height, and maps a
 * touch's y position to a slot. The slot's label is looked up among the ListView adapter's
 * sections by string equality, and the list jumps to that section's first position.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.dalbenix.smartkeyphone.R;

/**
 * The A to Z bar beside a contact list. Touching a letter moves the list to that letter's group,
 * through the list adapter's SectionIndexer.
 */
public class EaseSidebar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public EaseSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.text_secondary));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits a quarter slot above each slot's bottom: a view 540 px tall gives
            // 20 px slots, with A drawn at y 15.
            canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1) - height / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Scales y to a slot: y 100 of 540 gives 100 / 540 × 27 = 5, the letter F. A touch
            // above or below the bar gives an index out of range and is ignored.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            if (listView != null && index >= 0 && index < LETTERS.length) {
                SectionIndexer indexer = (SectionIndexer) listView.getAdapter();
                Object[] sections = indexer.getSections();
                for (int i = 0; i < sections.length; i++) {
                    if (LETTERS[index].equals(sections[i])) {
                        listView.setSelection(indexer.getPositionForSection(i));
                        break;
                    }
                }
            }
        }
        // Consuming the down event is what makes the later move events arrive, so dragging keeps
        // scrolling the list.
        return true;
    }
}
