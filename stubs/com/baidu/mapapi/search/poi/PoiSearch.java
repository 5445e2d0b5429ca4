package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's place search: a nearby search over the places that a run
 * adds, nearest first.
 */
public class PoiSearch {
    private static final double EARTH_RADIUS_METRES = 6371000;
    private static final List<PoiInfo> places = new ArrayList<>();

    public static synchronized void addPlace(PoiInfo place) {
        places.add(place);
    }

    public static synchronized void clearPlaces() {
        places.clear();
    }

    /** The places within radius metres of center, nearest first. */
    public static synchronized List<PoiInfo> searchNearby(LatLng center, int radius) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : places) {
            if (distance(center, place.location) <= radius) found.add(place);
        }
        found.sort(Comparator.comparingDouble(place -> distance(center, place.location)));
        return found;
    }

    /** Great-circle distance in metres. */
    static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(h));
    }
}
