/*
 * Declares what the found-lock screen must do: connect to a tapped lock, and show the server's
 * answer to registering it.
 */
package com.dalbenix.smartkeyphone.ui.ttlock.lock;

import com.dalbenix.smartkeyphone.base.BaseView;
import com.dalbenix.smartkeyphone.bean.TTLockInit;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public interface FoundDeviceContract {
    interface FoundDeviceView extends BaseView {
        void connectDevice(ExtendedBluetoothDevice device);

        void onAddDeviceSuccess(TTLockInit data);

        void onAddDeviceFailure(String msg);
    }
}
