/*
 * Footer for a pull-to-refresh list. While the user pulls, it shows a hint text that switches at a
 * threshold; startAnim swaps the text for a loading indicator, and reset or onFinish swap them
 * back. showMessage puts arbitrary text in place of the hint.
 */
package com.renvafen.refresh.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvafen.common.R;
import com.renvafen.refresh.BottomView;
import com.renvafen.utils.LayoutUtils;
import com.renvafen.widget.LoadingView;

public class DefaultBottomView extends FrameLayout implements BottomView {
    private TextView tvPullRefresh;
    private LoadingView loadingView;

    public DefaultBottomView(final Context context) {
        this(context, null);
    }

    public DefaultBottomView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated once whichever constructor
     * is used.
     */
    public DefaultBottomView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        // Inflating with this as the root attaches the layout's content directly to this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_pull_refresh_footer, this);
        LayoutUtils.adjustView(this);
        tvPullRefresh = (TextView) findViewById(R.id.tv_pull_refresh);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void reset() {
        tvPullRefresh.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    @Override
    public void startAnim(float pullHeight, float headVisibleHeight) {
        tvPullRefresh.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void onPullingUp(float percent, float fractionTop, float footHeight) {
        // Pulling up gives negative percents. Above -1 the normal hint shows, and at -1 or below
        // the ready hint shows: -0.4 gives normal and -1.3 gives ready.
        if (percent > -1) {
            tvPullRefresh.setText(R.string.pull_refresh_footer_hint_normal);
        }
        if (percent <= -1) {
            tvPullRefresh.setText(R.string.pull_refresh_footer_hint_ready);
        }
    }

    @Override
    public void onFinish() {
        tvPullRefresh.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    @Override
    public void onPullReleasing(float percent, float fractionTop, float headHeight) {
        // While releasing, only the normal hint is restored; at or below -1 the ready text is left
        // as it was.
        if (percent > -1) {
            tvPullRefresh.setText(R.string.pull_refresh_footer_hint_normal);
        }
    }

    @Override
    public void showMessage(final String text) {
        // The loading indicator's visibility is left unchanged, so if this is called during
        // loading both the text and the indicator are shown.
        tvPullRefresh.setVisibility(VISIBLE);
        tvPullRefresh.setText(text);
    }
}
