/*
 * A plain holder for one place's name, address and coordinates, plus a selection flag that starts
 * false.
 */
package com.dalbenix.smartkeyphone.bean;

/**
 * A place near the user, offered as the location to send.
 */
public class MapSearchItem {
    private String name;
    private String address;
    /**
     * Coordinates are doubles, 0.0 until set.
     */
    private double latitude;
    private double longitude;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Nothing here clears other items when one is selected; the flag belongs to this item alone.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
