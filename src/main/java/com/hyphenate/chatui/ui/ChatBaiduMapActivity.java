/*
 * Shows a map fragment and, once the activity has finished creating, searches for places within
 * 1000 metres of the last GPS fix. The list goes to whichever listener is registered. The chosen
 * place is stored through setSelectedLocation; the title bar's right action returns it to the
 * caller, and the left action just closes.
 */
package com.hyphenate.chatui.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dalbenix.smartkeyphone.R;
import com.renvafen.fragmentation.SupportActivity;
import com.renvafen.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a place near the device to send as a chat location. The send action returns "latitude",
 * "longitude" and "address" as the result.
 */
public class ChatBaiduMapActivity extends SupportActivity {
    private static final int SEARCH_RADIUS_METRES = 1000;

    public interface OnPoiResultListener {
        void onPoiResultList(List<PoiInfo> list);
    }

    /**
     * Receives the nearby-search result. It must be set before onPostCreate, as searchNearby calls
     * it without a null check.
     */
    private OnPoiResultListener poiListener;
    private double latitude;
    private double longitude;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_baidu_map);
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(v -> finish());
        titleBar.setRightTitleClickListener(v -> sendLocation());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new ChatMapTabFragment()).commitNow();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment's view, which sets the listener, exists from onStart on.
        searchNearby();
    }

    public void setPoiListener(OnPoiResultListener listener) {
        poiListener = listener;
    }

    /**
     * Latitude and longitude are returned only together with a non-null address.
     */
    public void setSelectedLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    private void searchNearby() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // With no last known GPS fix the listener is still called, with an empty list.
        List<PoiInfo> places = location == null ? new ArrayList<>()
                : PoiSearch.searchNearby(new LatLng(location.getLatitude(), location.getLongitude()), SEARCH_RADIUS_METRES);
        poiListener.onPoiResultList(places);
    }

    private void sendLocation() {
        // If nothing has been chosen, no result is set, so the caller sees RESULT_CANCELED with no
        // data.
        if (address != null) {
            setResult(RESULT_OK, new Intent().putExtra("latitude", latitude)
                    .putExtra("longitude", longitude).putExtra("address", address));
        }
        finish();
    }
}
