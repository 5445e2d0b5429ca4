/*
 * Binds each found lock to a row and turns a tap into a connection attempt through the given
 * presenter.
 */
package com.dalbenix.smartkeyphone.adapter;

import android.content.Context;
import android.view.View;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.ui.ttlock.lock.FoundDevicePresenter;
import com.renvafen.adapter.recyclerview.RecyclerAdapter;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

import java.util.List;

/**
 * Locks found nearby: name, address, and a mark on those in setting mode. A tapped lock goes to
 * the presenter.
 */
public class FoundDeviceAdapter extends RecyclerAdapter<ExtendedBluetoothDevice> {
    public FoundDeviceAdapter(Context context, List<ExtendedBluetoothDevice> devices, int layoutId,
                              FoundDevicePresenter presenter) {
        super(context, devices, layoutId);
        // The device is looked up by position when tapped, so the click follows the list as it
        // stands at that moment.
        setOnItemClickListener((view, position) -> presenter.connectDevice(getItem(position)));
    }

    @Override
    protected void convert(ViewHolder holder, ExtendedBluetoothDevice device, int position) {
        holder.setText(R.id.tv_device_name, device.getName());
        holder.setText(R.id.tv_device_address, device.getAddress());
        // Both visibilities are set because row views are reused between devices.
        holder.getView(R.id.tv_setting_mode).setVisibility(device.isSettingMode() ? View.VISIBLE : View.GONE);
    }
}
