/*
 * Loads two pieces of neighbor data over HttpClient and pushes them to a
 * NeighborContract.NeighborView: community information through loadNeighborInfo and a user list
 * through loadUsers. Each request's subscription goes to addDisposable, and thrown errors go to
 * the inherited handleError; the two methods differ in how a server failure is shown.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;
import com.dalbenix.smartkeyphone.base.BaseObserver;
import com.dalbenix.smartkeyphone.base.BasePresenter;
import com.dalbenix.smartkeyphone.base.HttpClient;
import com.dalbenix.smartkeyphone.base.RxSchedulers;
import com.dalbenix.smartkeyphone.bean.NumOfPeopleInCommunity;

import java.util.List;

public class NeighborPresenter extends BasePresenter<NeighborContract.NeighborView> {

    public NeighborPresenter(Context context, NeighborContract.NeighborView view) {
        super(context, view);
    }

    public void loadNeighborInfo(String communityId){
        addDisposable(HttpClient.getInstance().getNeighborInfo(communityId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new BaseObserver<NumOfPeopleInCommunity>() {
                    @Override
                    public void onException(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // Here a failure shows the empty state and discards both msg and code,
                        // unlike loadUsers, which shows msg.
                        view.showEmpty();
                    }

                    @Override
                    public void onSuccess(NumOfPeopleInCommunity numOfPeopleInCommunity) {
                        // A success with null data is sent through onFailure, so a null body ends
                        // at view.showEmpty() and the "data is empty" text is never displayed.
                        if(null==numOfPeopleInCommunity){
                            onFailure("data is empty", "-1");
                        }else{
                            view.showCommunityInfo(numOfPeopleInCommunity);
                        }
                    }
                }));
    }

    /**
     * All four arguments are passed to getUsers as given; the list that comes back reaches
     * showNeighbors unchecked, so a null or empty list is the view's to handle.
     */
    public void loadUsers(String communityId , String userPhone , String useridstr , int mode){
        addDisposable(HttpClient.getInstance().getUsers(communityId , userPhone,useridstr,mode)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new BaseObserver<List<EaseUser>>() {
                    @Override
                    public void onException(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        view.showError(msg);
                    }

                    @Override
                    public void onSuccess(List<EaseUser> neighborsList) {
                    view.showNeighbors(neighborsList);
                    }
                }));
    }
}
