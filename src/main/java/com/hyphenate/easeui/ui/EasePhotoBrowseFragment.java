/*
 * Shows photo URLs from the arguments "PhotoUrlList" and "position" full screen, with a pager and
 * a row of dots. initView binds the views, shows the start photo in a large ImageView whose
 * transition name is its URL, and copies the URLs. onLazyInitView then builds the pager and dots
 * in setupBrowser. PageChangeListener moves the lit dot as pages change. detachBigImage takes the
 * large image out of the root, and onDestroyView puts it back beneath the other children, restores
 * the system UI and unregisters the listener.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.PhotoBrowseAdapter;
import com.renvafen.utils.DensityUtil;
import com.renvafen.utils.ViewUtils;
import com.renvafen.fragmentation.BaseFragment;
import com.dalbenix.smartkeyphone.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class EasePhotoBrowseFragment extends BaseFragment {
    ImageView bigImageView;
    ViewPager photoPager;
    LinearLayout dotGroup;

    /**
     * Index into photoUrls of the photo to open first; it is read from the "position" argument and
     * defaults to 0.
     */
    private int startPosition;
    //当前高亮点位置
    private int currentPosition;
    private PageChangeListener pageListener;
    private List<String> photoUrls = new ArrayList<>();

    private void setupBrowser(int position) {
        photoPager.setPageMargin(DensityUtil.dp2px(24));
        dotGroup.removeAllViews();
        int size = photoUrls.size();
        //超过10张图片时只添加一个点
        if (size > 10) {
            // With a single dot, getChildAt returns null for any index from 1 up. For 12 photos
            // opened at page 0, only that dot is lit, and it goes dark once the user leaves page
            // 0.
            size = 1;
        }
        for (int i = 0; i < size; i++) {
            ImageView dotView = new ImageView(context);
            dotView.setBackgroundResource(R.drawable.ease_dot_photo_browse_selector);

            // Each dot is a 14dp square, and every dot after the first gets an 18dp gap on its
            // left.
            LinearLayout.LayoutParams paraHeaderDot = new LinearLayout.LayoutParams(DensityUtil.dp2px(14), DensityUtil.dp2px(14));
            if (i != 0) {
                //从左侧向右设置leftMargin，组合view依次由左向右显示
                paraHeaderDot.leftMargin = DensityUtil.dp2px(18);
            }
            dotView.setLayoutParams(paraHeaderDot);

            setDotEnabled(dotView, false); //设置非选中状态
            dotGroup.addView(dotView);
        }
        // The dot is lit before the pager is set, so the first onPageSelected has a valid previous
        // index to clear.
        currentPosition = position;
        setDotEnabled(dotGroup.getChildAt(currentPosition), true); //设置当前位置为选中状态

        PhotoBrowseAdapter adapter = new PhotoBrowseAdapter(context, photoUrls, this);
        photoPager.setAdapter(adapter);
        photoPager.setCurrentItem(position);

        pageListener = new PageChangeListener();
        // The listener is added here and removed in onDestroyView, which checks for null in case
        // setupBrowser never ran.
        photoPager.addOnPageChangeListener(pageListener);
    }

    /**
     * The null check is needed because getChildAt returns null when the index is beyond the number
     * of dots.
     */
    private void setDotEnabled(View view, boolean enable) {
        if (view != null) {
            view.setEnabled(enable);
        }
    }

    public static EasePhotoBrowseFragment newInstance(Bundle bundle) {
        EasePhotoBrowseFragment fragment = new EasePhotoBrowseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ease_fragment_photo_browse;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        //将大图重新放回根布局的最底层
        ViewGroup contentView = (ViewGroup) rootView;
        // Removing and then adding at index 0 puts the image first in drawing order, under the
        // pager. If detachBigImage already removed it, removeView does nothing and the add puts it
        // back.
        contentView.removeView(bigImageView);
        contentView.addView(bigImageView, 0);
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        if (pageListener != null) {
            photoPager.removeOnPageChangeListener(pageListener);
        }
        if (photoPager != null) {
            photoPager.removeAllViews();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
        // A new view fills a new list.
        photoUrls = new ArrayList<>();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bigImageView = (ImageView) rootView.findViewById(R.id.iv_big_image);
        photoPager = (ViewPager) rootView.findViewById(R.id.vp_browse_photo);
        dotGroup = (LinearLayout) rootView.findViewById(R.id.ll_dot_group);
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // startPosition must be a valid index into urls, or urls.get below throws
        // IndexOutOfBoundsException.
        ArrayList<String> urls = getArguments().getStringArrayList("PhotoUrlList");
        startPosition = getArguments().getInt("position", 0);
        if (!CollectionUtils.isEmpty(urls)) {
            // The start URL is used as the transition name so that a shared-element transition can
            // match a view in the caller with the same name.
            ViewCompat.setTransitionName(bigImageView, urls.get(startPosition));
            ViewUtils.loadImage(context, bigImageView, urls.get(startPosition), -1);

            // 只有一张或超过15张图片时隐藏点标志
            photoUrls.addAll(urls);
            // Dots are hidden for exactly one photo or more than 15. For 11 to 15 photos the
            // single dot from setupBrowser stays visible.
            if (urls.size() == 1 || urls.size() > 15) {
                dotGroup.setVisibility(View.GONE);
            }
        }
    }

    public void detachBigImage() {
        // The large image stays detached until onDestroyView re-adds it.
        if (rootView != null && bigImageView != null) {
            ((ViewGroup) rootView).removeView(bigImageView);
        }
    }

    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Runs after initView, so photoUrls and startPosition are already filled.
        setupBrowser(startPosition);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            //原位置设置成非选中状态，新位置设置成选中状态
            setDotEnabled(dotGroup.getChildAt(currentPosition), false);
            setDotEnabled(dotGroup.getChildAt(position), true);

            currentPosition = position; //记录当前位置
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
