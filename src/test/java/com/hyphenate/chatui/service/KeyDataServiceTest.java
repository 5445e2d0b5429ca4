/*
 * Robolectric tests of KeyDataService, which loads the user's rooms and gate machines from the
 * local AppServer and copies two databases into the app's databases directory. Each test marks
 * user "u1" as a tourist, adds rooms to the server if it needs them and runs onHandleIntent on the
 * test thread. It then checks the tourist flag, the buildings the server got gate requests for,
 * the count of "showFirstGate" events and the database files.
 */
package com.hyphenate.chatui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalbenix.smartkeyphone.bean.GateMachineByBuildingIdAndUserId;
import com.dalbenix.smartkeyphone.bean.TUserBuilding;
import com.dalbenix.smartkeyphone.server.AppServer;
import com.dalbenix.smartkeyphone.util.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KeyDataServiceTest {
    /**
     * Counts the "showFirstGate" strings posted on the default EventBus and ignores every other
     * string event.
     */
    public static class Receiver {
        int firstGateShown;

        @Subscribe
        public void onEvent(String event) {
            if (event.equals("showFirstGate")) firstGateShown++;
        }
    }

    private AppServer server;
    private final Receiver receiver = new Receiver();
    private File databases;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        EventBus.getDefault().register(receiver);
        SpUtil.getInstance().putValue("userId", "u1");
        SpUtil.getInstance().putValue("IsTouristUser", true);
        // The databases directory sits beside the files directory, inside the app's data
        // directory.
        databases = new File(RuntimeEnvironment.getApplication().getFilesDir().getParent(), "databases");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(receiver);
        server.stop();
    }

    /**
     * Reads IsTouristUser from the "smartkeyphone" preferences and treats a missing key as true,
     * so a flag that was never written still counts as a tourist.
     */
    private static boolean isTourist() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("smartkeyphone", Context.MODE_PRIVATE);
        return preferences.getBoolean("IsTouristUser", true);
    }

    private void runService() {
        // onHandleIntent is called directly instead of starting the service, so all of its work is
        // done by the time runService returns.
        Robolectric.buildIntentService(KeyDataService.class).create().get().onHandleIntent(new Intent());
    }

    /**
     * Each room gets one gate machine whose id is "gate-" plus the building id; building "b1", for
     * example, gives "gate-b1".
     */
    private void addRoomWithGate(String buildingId) {
        TUserBuilding room = new TUserBuilding();
        room.setBuildingId(buildingId);
        server.addRoom("u1", room);
        GateMachineByBuildingIdAndUserId gate = new GateMachineByBuildingIdAndUserId();
        gate.setBuildingId(buildingId);
        gate.setGateMachineId("gate-" + buildingId);
        server.addGateMachine(gate);
    }

    @Test
    public void roomsGatesAndDatabasesAreLoaded() throws Exception {
        addRoomWithGate("b1");
        addRoomWithGate("b2");
        runService();
        assertFalse(isTourist());
        // One gate request per room, in the order the rooms were added, and a single
        // "showFirstGate" event for the whole run.
        assertEquals(Arrays.asList("b1", "b2"), server.getGateRequests("u1"));
        assertEquals(1, receiver.firstGateShown);
        assertTrue(Files.readAllBytes(new File(databases, "numberaddress.db").toPath()).length > 0);
        assertTrue(new File(databases, "china_city.db").length() > 0);
    }

    @Test
    public void databaseInPlaceIsKept() throws Exception {
        // A 4-byte file ("mine") already in the databases directory must survive the run
        // unchanged, while the missing numberaddress.db is still written.
        databases.mkdirs();
        try (FileWriter writer = new FileWriter(new File(databases, "china_city.db"))) {
            writer.write("mine");
        }
        addRoomWithGate("b1");
        runService();
        assertEquals(4, new File(databases, "china_city.db").length());
        assertTrue(new File(databases, "numberaddress.db").exists());
    }

    @Test
    public void userWithoutRoomsStaysATourist() {
        // With no rooms the event is still posted once, but the user stays a tourist, no gates are
        // requested and no city database is written.
        runService();
        assertEquals(1, receiver.firstGateShown);
        assertTrue(isTourist());
        assertTrue(server.getGateRequests("u1").isEmpty());
        assertFalse(new File(databases, "china_city.db").exists());
    }
}
