/*
 * Fetches the user's rooms and reports them to the callback. It then counts down one gate-machine
 * request per room, so the callback also learns when the last one has finished. The caller is
 * expected to call loadGateMachines once for each room delivered to onUserRoomsLoaded, because the
 * counter set there is what onGateRequestDone counts down.
 */
package com.hyphenate.chatui.service;

import com.dalbenix.smartkeyphone.App;
import com.dalbenix.smartkeyphone.base.BasePresenter;
import com.dalbenix.smartkeyphone.base.HttpClient;
import com.dalbenix.smartkeyphone.bean.GateMachineByBuildingIdAndUserId;
import com.dalbenix.smartkeyphone.bean.TUserBuilding;

import java.util.List;

/**
 * Loads the user's rooms, then each room's gate machines. The requests run on the caller's
 * thread, the service's worker.
 */
public class GateMachinePresenterImpl extends BasePresenter<KeyDataContract.DataLoadCallback>
        implements KeyDataContract.GateMachinePresenter {
    /** Gate-machine requests still to answer, one per room loaded. */
    private int pendingRooms;

    public GateMachinePresenterImpl(KeyDataContract.DataLoadCallback callback) {
        super(App.getContext(), callback);
    }

    @Override
    public void loadUserRooms(String userId) {
        HttpClient.getInstance().getUserRooms(userId).subscribe(new Observer<List<TUserBuilding>>() {
            @Override
            public void onSuccess(List<TUserBuilding> rooms) {
                // Set before the callback runs, since the callback may start the per-room requests
                // at once. With an empty list no request follows, so onFirstGateReady is not
                // reached from here.
                pendingRooms = rooms.size();
                view.onUserRoomsLoaded(rooms);
            }

            @Override
            public void onFailure(String msg, String code) {
                view.onUserRoomsFailed(msg);
            }
        });
    }

    @Override
    public void loadGateMachines(String userId, String buildingId) {
        HttpClient.getInstance().getGateMachines(userId, buildingId)
                .doFinally(this::onGateRequestDone)
                .subscribe(new Observer<List<GateMachineByBuildingIdAndUserId>>() {
                    @Override
                    public void onSuccess(List<GateMachineByBuildingIdAndUserId> gates) {
                        view.onGateMachinesLoaded(gates, buildingId);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        view.onGateMachineFailed(msg, buildingId);
                    }
                });
    }

    private void onGateRequestDone() {
        if (--pendingRooms == 0) view.onFirstGateReady();
    }
}
