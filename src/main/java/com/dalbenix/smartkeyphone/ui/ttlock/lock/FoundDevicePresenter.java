/*
 * Registers a lock on the server and reports the answer to the found-lock screen; a tapped lock is
 * just handed back to the screen to connect.
 */
package com.dalbenix.smartkeyphone.ui.ttlock.lock;

import android.content.Context;

import com.dalbenix.smartkeyphone.base.BasePresenter;
import com.dalbenix.smartkeyphone.base.HttpClient;
import com.dalbenix.smartkeyphone.base.RxSchedulers;
import com.dalbenix.smartkeyphone.bean.TTLockInit;
import com.dalbenix.smartkeyphone.bean.TTLockInitInfo;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public class FoundDevicePresenter extends BasePresenter<FoundDeviceContract.FoundDeviceView> {
    public FoundDevicePresenter(Context context, FoundDeviceContract.FoundDeviceView view) {
        super(context, view);
    }

    /** A lock tapped in the list. */
    public void connectDevice(ExtendedBluetoothDevice device) {
        view.connectDevice(device);
    }

    /** Registers on the server, under lockName, the lock whose administrator the user became. */
    public void addLockAdministrator(String accessToken, String lockName, TTLockInitInfo initInfo) {
        // Added to the screen's disposables, so the request is dropped when the screen's view is
        // destroyed and no answer reaches a gone view.
        addDisposable(HttpClient.getInstance().addLock(accessToken, lockName, initInfo)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new Observer<TTLockInit>() {
                    @Override
                    public void onSuccess(TTLockInit data) {
                        view.onAddDeviceSuccess(data);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // Only the message reaches the view; errors on the way go instead through
                        // handleError to the network or server failure callbacks.
                        view.onAddDeviceFailure(msg);
                    }
                }));
    }
}
