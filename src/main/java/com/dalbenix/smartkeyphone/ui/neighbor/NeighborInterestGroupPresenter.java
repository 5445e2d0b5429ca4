/*
 * Serves the neighbour interest-group screen with two separate jobs. One fetches a page of
 * recommended groups through HttpClient and reports it to onGroupsLoaded or onLoadFailure. The
 * other loads an image with Glide, blurs it and hands it to setPopupBackground. The two share no
 * state and can be called in any order.
 */
package com.dalbenix.smartkeyphone.ui.neighbor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dalbenix.smartkeyphone.base.BasePresenter;
import com.dalbenix.smartkeyphone.base.HttpClient;
import com.dalbenix.smartkeyphone.base.RxSchedulers;
import com.dalbenix.smartkeyphone.bean.RecommendedGroups;
import com.dalbenix.smartkeyphone.jni.ImageBlur;

public class NeighborInterestGroupPresenter extends BasePresenter<NeighborInterestGroupContract.PopupBackgroundListener> {
    /**
     * Blur radius that every background passes to ImageBlur.blurBitMap.
     */
    private static final int BLUR_RADIUS = 20;

    public NeighborInterestGroupPresenter(Context context, NeighborInterestGroupContract.PopupBackgroundListener view) {
        super(context, view);
    }

    /**
     * A page of pageSize groups recommended to the user, those recommended before
     * lastRecommendedTime when it is given. The screen shows its own loading state, so
     * showLoading asks for nothing more here.
     */
    public void loadRecommendedGroups(String userId, String pageSize, String lastRecommendedTime, String type,
                                      boolean showLoading) {
        // Success and failure each end in exactly one view callback; the error code is not passed
        // on.
        addDisposable(HttpClient.getInstance().getRecommendedGroups(userId, pageSize, lastRecommendedTime, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new Observer<RecommendedGroups>() {
                    @Override
                    public void onSuccess(RecommendedGroups groups) {
                        view.onGroupsLoaded(groups);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        view.onLoadFailure(msg);
                    }
                }));
    }

    /** The image at url, at width x height, blurred, for the popup's top area. */
    public void loadBackground(String url, int width, int height) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                // The loaded bitmap is scaled to exactly width x height, then copied into a
                // mutable ARGB_8888 bitmap. The blur changes that copy's pixels in place, and the
                // copy becomes the drawable.
                Bitmap blurred = Bitmap.createScaledBitmap(resource, width, height, true)
                        .copy(Bitmap.Config.ARGB_8888, true);
                ImageBlur.blurBitMap(blurred, BLUR_RADIUS);
                view.setPopupBackground(new BitmapDrawable(context.getResources(), blurred));
            }
        });
    }
}
