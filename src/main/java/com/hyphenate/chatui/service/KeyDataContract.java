/*
 * Pairs the presenter that loads rooms and their gate machines with the callback it reports each
 * result to. The per-room results carry the building id.
 */
package com.hyphenate.chatui.service;

import com.dalbenix.smartkeyphone.base.BaseView;
import com.dalbenix.smartkeyphone.bean.GateMachineByBuildingIdAndUserId;
import com.dalbenix.smartkeyphone.bean.TUserBuilding;

import java.util.List;

public interface KeyDataContract {
    interface GateMachinePresenter {
        void loadUserRooms(String userId);

        void loadGateMachines(String userId, String buildingId);
    }

    interface DataLoadCallback extends BaseView {
        void onUserRoomsLoaded(List<TUserBuilding> userRooms);

        void onUserRoomsFailed(String errorMsg);

        /**
         * buildingId tells which room's request this answers, since the requests for several rooms
         * can finish in any order.
         */
        void onGateMachinesLoaded(List<GateMachineByBuildingIdAndUserId> gateMachines, String buildingId);

        void onGateMachineFailed(String errorMsg, String buildingId);

        /** The gate-machine requests for all the user's rooms are done. */
        void onFirstGateReady();
    }
}
