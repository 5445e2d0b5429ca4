package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hyphenate.easeui.ui.EasePhotoBrowseFragment;
import com.renvafen.utils.ViewUtils;

import java.util.List;

/**
 * One page a photo. Once the first page shows, the fragment's big image, which stood in for it
 * during the transition, is taken away.
 */
public class PhotoBrowseAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> photoUrls;
    private final EasePhotoBrowseFragment fragment;
    private boolean firstPageShown;

    public PhotoBrowseAdapter(Context context, List<String> photoUrls, EasePhotoBrowseFragment fragment) {
        this.context = context;
        this.photoUrls = photoUrls;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView photoView = new ImageView(context);
        ViewUtils.loadImage(context, photoView, photoUrls.get(position), -1);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (!firstPageShown) {
            firstPageShown = true;
            // Posted: the pager sets its first page while its parent is being measured.
            container.post(fragment::detachBigImage);
        }
    }
}
