/*
 * Scans for nearby Bluetooth locks, lists them and walks the user through adding one as
 * administrator. Progress arrives as Bundles on the default EventBus, each tagged by an "action"
 * string. A found device fills the list, a connection opens a name dialog, and once the lock
 * reports administrator data the presenter registers it with the stored access token and the
 * entered name. The name is kept in lockName between the dialog and that later event, so the steps
 * must run in this order. On success a refreshKey event is posted and the fragment pops.
 */
package com.dalbenix.smartkeyphone.ui.ttlock.lock;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renvafen.widget.AppTitleBar;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.adapter.FoundDeviceAdapter;
import com.dalbenix.smartkeyphone.base.MVPBaseFragment;
import com.dalbenix.smartkeyphone.bean.TTLockInit;
import com.dalbenix.smartkeyphone.bean.TTLockInitInfo;
import com.dalbenix.smartkeyphone.ui.ttlock.TTLockManager;
import com.dalbenix.smartkeyphone.ui.ttlock.TTLockStore;
import com.dalbenix.smartkeyphone.util.ToastUtil;
import com.dalbenix.smartkeyphone.widget.DividerItemDecoration;
import com.dalbenix.smartkeyphone.widget.ttlock.LockNameInputDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoundDeviceFragment extends MVPBaseFragment<FoundDevicePresenter>
        implements FoundDeviceContract.FoundDeviceView {
    @Bind(R.id.title_bar)
    AppTitleBar titleBar;
    @Bind(R.id.rv_found_device)
    RecyclerView rvFoundDevice;

    /**
     * Passed to the adapter on the first refresh. Later refreshes only call notifyDataSetChanged,
     * which relies on the adapter showing this same list.
     */
    private List<ExtendedBluetoothDevice> foundDevices = new ArrayList<>();
    private FoundDeviceAdapter deviceAdapter;

    private LockNameInputDialog nameInputDialog = null;

    private String lockName = null;


    private void refreshDeviceList(List<ExtendedBluetoothDevice> devices) {
        // The adapter, layout manager and divider are set up on the first call only; adding the
        // decoration on every call would stack duplicate dividers.
        if (deviceAdapter == null) {
            deviceAdapter = new FoundDeviceAdapter(context, devices,
                    R.layout.recycler_item_ttlock_lock_found_device, presenter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            rvFoundDevice.setLayoutManager(layoutManager);
            rvFoundDevice.addItemDecoration(new DividerItemDecoration(activity
                    , 0, 1, activity.getResources().getColor(R.color.divider_list)));
            rvFoundDevice.setAdapter(deviceAdapter);
        } else {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    // Adds an unknown device, or updates the setting mode of a known one; refreshes only on change
    private void onDeviceFound(ExtendedBluetoothDevice device) {
        if (device != null) {
            boolean known = false;
            boolean refresh = false;
            // The loop does not stop at a match, so every equal entry is compared. Example: A is
            // listed in normal mode and is reported again in setting mode, so its flag is flipped
            // and the list is redrawn. A second identical report finds no change and redraws
            // nothing.
            for (ExtendedBluetoothDevice deviceInfo : foundDevices) {
                if (deviceInfo.equals(device)) {
                    if (deviceInfo.isSettingMode() != device.isSettingMode()) {
                        refresh = true;
                        deviceInfo.setSettingMode(device.isSettingMode());
                        known = true;
                    } else {
                        known = true;
                    }
                }
            }
            if (!known) {
                foundDevices.add(device);
                refresh = true;
            }

            if (refresh) {
                refreshDeviceList(foundDevices);
            }
        }
    }

    public FoundDeviceFragment() {
    }

    public static FoundDeviceFragment newInstance(Bundle args) {
        FoundDeviceFragment fragment = new FoundDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ttlock_found_device;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registering here pairs with unregistering in onDestroyView, so events are received only
        // while the view exists.
        EventBus.getDefault().register(this);
        setTitleBarColor(R.color.title_bar_color);
        titleBar.setLeftLayoutClickListener(this::onBackClick);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData(Bundle data) {
        super.initData(data);
        TTLockManager.getInstance().startBTDeviceScan();
    }

    @Override
    public void connectDevice(ExtendedBluetoothDevice device) {
        activity.showLoading("连接设备...");
        TTLockManager.getInstance().connect(device);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAction(Bundle data) {
        String action = data.getString("action", "");
        switch (action) {
            case "TTLockFoundDevice":
                onDeviceFound((ExtendedBluetoothDevice) data.getParcelable("deviceInfo"));
                break;

            case "TTLockDeviceConnected":
                // The dialog is created only once; each connect event shows it again, empty, with
                // a callback that adds the device of this event.
                if (nameInputDialog == null) {
                    nameInputDialog = new LockNameInputDialog(context);
                    nameInputDialog
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true);
                }
                nameInputDialog.reset().show(name -> addLockAdministrator(data, name), "");
                break;

            case "TTLockAddAdministrator":
                activity.showLoading("初始化设备...");
                // lockName must already have been set by addLockAdministrator; the presenter
                // receives it together with the lock's init info.
                TTLockInitInfo initInfo = data.getParcelable("lockInfo");
                String accessToken = TTLockStore.getInstance().getString("TTLockAccessToken");
                presenter.addLockAdministrator(accessToken, lockName, initInfo);
                break;

            default:
                break;
        }
    }

    @Override
    public void onNetworkFailure() {
        activity.hideLoading();
    }

    @Override
    public void onServerFailure() {
        activity.hideLoading();
    }

    @Override
    public void onAddDeviceSuccess(TTLockInit data) {
        activity.hideLoading();
        ToastUtil.show(context, "添加设备成功!");

        Bundle bundle = new Bundle();
        bundle.putString("action", "refreshKey");
        EventBus.getDefault().post(bundle);
        pop();
    }

    @Override
    public void onAddDeviceFailure(String msg) {
        activity.hideLoading();
        // A null message falls back to a fixed prompt asking the user to add the device again.
        ToastUtil.show(context, msg == null ? "设备添加失败，请重新添加!":msg);
    }

    void onBackClick(View backButton) {
        pop();
    }

    void addLockAdministrator(Bundle data, String name) {
        // An empty name leaves the dialog open so the user can type one. The device is read from
        // the bundle of the connect event that the dialog callback captured.
        if (name.isEmpty()) {
            ToastUtil.show(context, "请输入门锁名称");
        } else {
            nameInputDialog.dismiss();
            ExtendedBluetoothDevice bluetoothDevice = data.getParcelable("deviceInfo");
            if (bluetoothDevice == null) {
                ToastUtil.show(context, "门锁信息获取失败，请重新添加!");
                nameInputDialog.dismiss();
            } else {
                activity.showLoading("添加设备...");
                // Stored for the later TTLockAddAdministrator event, which needs the name to
                // register the lock.
                lockName = name;
                TTLockManager.getInstance().addAdministrator(bluetoothDevice);
            }
        }
    }

    @Override
    protected FoundDevicePresenter createPresenter() {
        return new FoundDevicePresenter(context,this);
    }
}
