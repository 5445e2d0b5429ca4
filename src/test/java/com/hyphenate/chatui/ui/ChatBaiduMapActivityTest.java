/*
 * Robolectric tests of ChatBaiduMapActivity, which lists places that PoiSearch finds near the
 * device and returns the picked place as the activity result. open can set a GPS last-known
 * location at 31.2300, 121.4700, then builds the activity, waits for the loading view to go and
 * lays out the list. marked tells whether a row shows its check icon, and tearDown clears the
 * places given to PoiSearch.
 */
package com.hyphenate.chatui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChatBaiduMapActivityTest {
    private ActivityController<ChatBaiduMapActivity> controller;

    private RecyclerView open(boolean deviceLocated) throws Exception {
        // Without this location the activity has no position; the last test relies on that.
        if (deviceLocated) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(31.2300);
            here.setLongitude(121.4700);
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        }
        // setup() drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(ChatBaiduMapActivity.class).setup();
        View loading = controller.get().findViewById(R.id.loading_view);
        Screens.idleUntil(() -> loading.getVisibility() == View.GONE);
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rv_map_classify);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @After
    public void tearDown() {
        PoiSearch.clearPlaces();
        controller.destroy();
    }

    private static boolean marked(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return row.findViewById(R.id.iv_map_selected).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pickedNearbyPlaceIsSent() throws Exception {
        // Every place lies due north of the device. At about 111 km per degree of latitude, 0.0009
        // is about 100 m, 0.0036 about 400 m, 0.0072 about 800 m and 0.45 about 50 km.
        PoiSearch.addPlace(new PoiInfo("Far mall", "50 km off", new LatLng(31.6800, 121.4700)));
        PoiSearch.addPlace(new PoiInfo("Park", "800 m north", new LatLng(31.2372, 121.4700)));
        PoiSearch.addPlace(new PoiInfo("Cafe", "100 m north", new LatLng(31.2309, 121.4700)));
        PoiSearch.addPlace(new PoiInfo("Shop", "400 m north", new LatLng(31.2336, 121.4700)));
        RecyclerView list = open(true);

        // Only three rows appear, so the mall about 50 km away is left out; Cafe, added third, is
        // row 0, so the nearest place comes first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Cafe", ((TextView) list.getChildAt(0).findViewById(R.id.tv_map_name)).getText().toString());
        list.getChildAt(0).performClick();
        // The list is laid out again after each click so that marked reads freshly bound rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertTrue(marked(list, 0));
        list.getChildAt(1).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertTrue(marked(list, 1));
        // Picking row 1 clears the mark on row 0, so only one place is marked at a time.
        assertEquals(false, marked(list, 0));

        ChatBaiduMapActivity activity = controller.get();
        // Tapping the title-bar button returns the picked row 1 (Shop) as RESULT_OK with its
        // coordinates and address, and finishes the activity.
        activity.findViewById(R.id.tv_right_title).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(31.2336, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(121.4700, result.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("400 m north", result.getStringExtra("address"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewShorterResultCanBePickedFrom() throws Exception {
        PoiSearch.addPlace(new PoiInfo("Cafe", "100 m north", new LatLng(31.2309, 121.4700)));
        PoiSearch.addPlace(new PoiInfo("Shop", "400 m north", new LatLng(31.2336, 121.4700)));
        RecyclerView list = open(true);
        list.getChildAt(1).performClick();
        ChatMapTabFragment tab = (ChatMapTabFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // onPoiResultList is called directly, as if a search had just delivered this list.
        tab.onPoiResultList(Collections.singletonList(new PoiInfo("Park", "800 m north", new LatLng(31.2372, 121.4700))));
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.getChildAt(0).performClick();
        controller.get().findViewById(R.id.tv_right_title).performClick();
        assertEquals("800 m north", shadowOf(controller.get()).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void withoutLocationNothingIsListedOrSent() throws Exception {
        PoiSearch.addPlace(new PoiInfo("Cafe", "100 m north", new LatLng(31.2309, 121.4700)));
        RecyclerView list = open(false);
        assertEquals(0, list.getAdapter().getItemCount());
        controller.get().findViewById(R.id.tv_right_title).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
    }
}
