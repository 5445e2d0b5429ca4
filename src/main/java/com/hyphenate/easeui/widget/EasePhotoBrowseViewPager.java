/*
 * Wraps a ViewPager so that an IllegalArgumentException thrown while handling touch in the base
 * class is printed instead of thrown. The event is then reported as not intercepted or not
 * consumed.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 捕获触摸事件处理中抛出的IllegalArgumentException的ViewPager
 */

public class EasePhotoBrowseViewPager extends ViewPager {

    public EasePhotoBrowseViewPager(Context context) {
        super(context);
    }

    public EasePhotoBrowseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //捕获异常，出错时不拦截事件
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false tells the parent the event was not consumed, so it may receive the
            // following touch events itself.
            return false;
        }
    }

}
