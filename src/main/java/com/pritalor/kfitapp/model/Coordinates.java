package com.pritalor.kfitapp.model;

/**
 * A latitude and longitude pair, built from a "lat,lng" string by LocationUtil.
 */
public class Coordinates {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
