/*
 * Loads the signed-in user's rooms and gate machines, then installs two bundled database files.
 * onHandleIntent reads the stored user id and asks a presenter to load rooms, and the presenter
 * answers through the callback methods below. A non-empty room list marks the user as non-tourist
 * and requests gate machines for every building. An empty list or a failure posts "showFirstGate"
 * on EventBus. onFirstGateReady posts the same event and then, for each database file that is
 * absent, unzips or copies it from the assets into the app's databases directory; gate machine
 * results are only logged.
 */
package com.hyphenate.chatui.service;

import android.app.IntentService;
import android.content.Intent;

import com.renvafen.utils.LogUtils;
import com.dalbenix.smartkeyphone.bean.GateMachineByBuildingIdAndUserId;
import com.dalbenix.smartkeyphone.bean.TUserBuilding;
import com.dalbenix.smartkeyphone.util.SpUtil;
import com.dalbenix.smartkeyphone.util.CollectionUtils;
import com.dalbenix.smartkeyphone.util.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class KeyDataService extends IntentService implements KeyDataContract.DataLoadCallback {

    private KeyDataContract.GateMachinePresenter presenter;

    public KeyDataService() {
        super("KeyDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A new presenter is built for each handled intent and stored in the field, because
        // onUserRoomsLoaded uses this same field to request gate machines.
        presenter = new GateMachinePresenterImpl(this);
        String userId = SpUtil.getInstance().getUserId();
        presenter.loadUserRooms(userId);
    }

    /**
     * 网络异常
     */
    @Override
    public void onNetworkFailure() {

    }

    /**
     * 服务器异常
     */
    @Override
    public void onServerFailure() {

    }

    /**
     * 门口机请求完成，复制所需的数据库文件
     */
    @Override
    public void onFirstGateReady() {
        LogUtils.i("获取门口机请求完成.........................");
        EventBus.getDefault().post("showFirstGate");

        //复制电话归属地数据库文件到指定目录下
        String DATABASE_FILENAME = "numberaddress.db";
        // getFilesDir() is the app's "files" folder, so its parent is the app data directory; for
        // example, <data>/files yields the path <data>/databases/.
        String DATA_DIR = getFilesDir().getParent();
        String DATABASE_PATH = DATA_DIR + "/databases/";
        File file = new File(DATABASE_PATH + DATABASE_FILENAME);
        // Only the file's presence is checked, so a file that already exists is never replaced or
        // validated.
        if (file.exists()) {
            LogUtils.d("电话归属地数据库文件已经存在，不用复制了..........");
        } else {
            //把数据库文件解压缩到/data/data/包名/databases/目录下
            try {
                InputStream inputStream = getResources().getAssets().open("numberaddress.zip");
                // Errors are only printed and a partly written file is deleted, so the next call
                // tries again.
                ZipUtils.unzip(inputStream, DATABASE_PATH );
                LogUtils.i("电话归属地数据库复制解压完成.............");
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
            }
        }
        //复制城市数据库文件到指定目录下
        DATABASE_FILENAME = "china_city.db";
        file = new File(DATABASE_PATH + DATABASE_FILENAME);
        if (file.exists()) {
            LogUtils.d("城市数据库已复制到制定文件夹中....");
        } else {
            //把数据库文件复制到/data/data/包名/databases/目录下
            try {
                InputStream inputStream = getResources().getAssets().open("china_city.db");
                // createNewFile throws IOException if the databases directory does not exist yet;
                // that ends in the catch below, and no file is left behind.
                file.createNewFile();

                OutputStream outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int readLen = 0;
                // read returns -1 at end of stream, and only readLen bytes are written per pass;
                // for example, a 2500-byte asset is written as 1024, 1024 and 452 bytes.
                while ((readLen = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, readLen);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Removing the partial copy makes the exists() check fail next time, so a later
                // onFirstGateReady copies the file again.
                file.delete();
            }
        }


    }

    @Override
    public void onUserRoomsFailed(String errorMsg) {
        LogUtils.e("获取用户房间失败.........." + errorMsg);
        // The event is posted on failure too, so listeners waiting for "showFirstGate" go on
        // without room data.
        EventBus.getDefault().post("showFirstGate");
    }

    /**
     * 获取门口机失败
     *
     * @param errorMsg
     * @param buildingId
     */
    @Override
    public void onGateMachineFailed(String errorMsg, String buildingId) {
        LogUtils.e(buildingId + ": 该房间下的门口机数据获取失败......" + errorMsg);
    }

    /**
     * 获取用户房间成功
     *
     * @param userRooms
     */
    @Override
    public void onUserRoomsLoaded(List<TUserBuilding> userRooms) {
        if(CollectionUtils.isNotEmpty(userRooms)){
            //获取到了用户房间，更改当前用户为非游客身份
            SpUtil.getInstance().putValue("IsTouristUser",false);

            LogUtils.i("获取用户房间成功>>>>>>该用户共有 " + userRooms.size() + " 个房间");
            String userId = SpUtil.getInstance().getUserId();
            for (TUserBuilding building : userRooms) {
                //获取该用户在该房间中的所有门口机
                presenter.loadGateMachines(userId, building.getBuildingId());
            }
        }else{
            // The empty case reuses the failure path with a null message, so the log shows "null"
            // after the text.
            this.onUserRoomsFailed(null);
        }
    }

    /**
     * 获取门口机成功
     *
     * @param gateMachines
     * @param buildingId
     */
    @Override
    public void onGateMachinesLoaded(List<GateMachineByBuildingIdAndUserId> gateMachines, String buildingId) {
        LogUtils.i(buildingId + ": 该房间下的门口机数据获取成功......" + "有"+gateMachines.size() +"个门口机");
    }
}
