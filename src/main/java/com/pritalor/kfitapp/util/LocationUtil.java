/*
 * Converts coordinates to and from "lat,lng" text, validates them, estimates distances and bounds,
 * and launches navigation in an external maps app. startDirectionIntent tries the Google Maps
 * intent and falls back to the Waze one. Both intents build their URIs from toCoordinatesString
 * and are pinned to one package, so a missing app shows up as ActivityNotFoundException, which is
 * swallowed. The Naver intent builder is public but is not part of that fallback chain.
 */
package com.pritalor.kfitapp.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.pritalor.kfitapp.model.Coordinates;

public class LocationUtil {

    private static final Double ZERO_VALUE = 0d;

    /**
     * Converts Geo coordinates (latitude, longitude) to formatted string.
     */
    public static String toCoordinatesString(Double lat, Double lng) {
        if (lat != null && lng != null) {
            // Uses Double.toString for both parts, e.g. 3.1 and 101.7 give "3.1,101.7"; if either
            // value is null the result is null rather than a partial string.
            return lat.toString() + "," + lng;
        }
        return null;
    }

    /**
     * Never returns null; the result is populated only when the text splits into exactly two
     * parts. A parse failure is logged locally only. If the first part parses but the second does
     * not, the latitude stays set, e.g. "1.5,abc" keeps lat 1.5.
     */
    public static Coordinates fromCoordinatesString(String coords) {
        Coordinates result = new Coordinates();
        if (coords != null) {
            try {
                if (coords.contains(",")) {
                    String[] array = coords.split(",");
                    if (array.length == 2) {
                        result.setLat(Double.parseDouble(array[0]));
                        result.setLng(Double.parseDouble(array[1]));
                    }
                }
            } catch (Exception e) {
                // Just in case.
                Logger.locallyLogException(e);
            }
        }
        return result;
    }

    /**
     * Tries to start best maps to lead the user to the desired location from his/her current location.
     */
    public static void startDirectionIntent(Context context, Double lat, Double lng, String title) {
        if (context == null) {
            return;
        }
        // Google Maps has priority
        Intent intent = getGoogleDirectionIntent(lat, lng, title);
        if (intent != null) {
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException ignore) {
            }
        }
        // (Fallback) Try Waze no matter it's installed or not.
        intent = getWazeDirectionIntent(lat, lng, title);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignore) {
            }
        }
    }

    /**
     * Prepares Intent which starts Naver Maps.
     */
    public static Intent getNaverDirectionIntent(Double lat, Double lng, String title) {
        Intent result = null;
        if (lat != null && lng != null) {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("navermaps");
            builder.appendQueryParameter("menu", "location");
            builder.appendQueryParameter("lat", lat.toString());
            builder.appendQueryParameter("lng", lng.toString());
            if (!TextUtils.isEmpty(title)) {
                builder.appendQueryParameter("title", title);
            } else {
                builder.appendQueryParameter("pinType", "point");
            }
            Uri uri = builder.build();
            result = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets a non-Activity context start it; NO_HISTORY keeps the maps screen out
            // of the back stack once the user leaves it.
            result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
            result.setPackage("com.nhn.android.nmap");
        }
        return result;
    }

    /**
     * Prepares Intent which starts Google Maps.
     */
    public static Intent getGoogleDirectionIntent(Double lat, Double lng, String title) {
        Intent result = null;
        if (lat != null && lng != null) {
            String coordinatesString = toCoordinatesString(lat, lng);
            StringBuilder url = new StringBuilder();
            // The 0,0 centre is ignored when q is given. The query becomes e.g.
            // "geo:0,0?q=3.1,101.7(Gym)", with the title as the pin label.
            url.append("geo:0,0?q=");
            url.append(coordinatesString);
            if (!TextUtils.isEmpty(title)) {
                url.append('(');
                url.append(title);
                url.append(')');
            }
            try {
                Uri gmmIntentUri = Uri.parse(url.toString());
                result = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                result.setPackage("com.google.android.apps.maps");
            } catch (IllegalArgumentException e) {
                Logger.logException(e);
            }
        }
        return result;
    }

    /**
     * Prepares Intent which starts Waze.
     */
    public static Intent getWazeDirectionIntent(Double lat, Double lng, @SuppressWarnings("unused")String title) {
        Intent result = null;
        if (lat != null && lng != null) {
            String coordinatesString = toCoordinatesString(lat, lng);
            StringBuilder url = new StringBuilder();
            url.append("waze://?ll=");
            url.append(coordinatesString);
            url.append("&navigate=yes");
            try {
                Uri gmmIntentUri = Uri.parse(url.toString());
                result = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                result.setPackage("com.waze");
            } catch (IllegalArgumentException e) {
                Logger.logException(e);
            }
        }
        return result;
    }

    /**
     * @param lat latitude
     * @param lng longitude
     * @return true, if latitude and longitude are valid values
     */
    public static boolean isValidLatlng(Double lat, Double lng) {
        if (lat == null || lng == null) return false;
        if (lat.isNaN() || lng.isNaN() || lat.isInfinite() || lng.isInfinite()) return false;

        // The limits are inclusive, so exactly 90 or -180 passes.
        if (lat > 90f || lat < -90f) {
            return false;
        }
        if (lng > 180f || lng < -180f) {
            return false;
        }
        // 0.0[latitude] 0.0[longitude] is treated as an invalid value.
        if (!ZERO_VALUE.equals(lat) || !ZERO_VALUE.equals(lng)) {
            // Reached unless both values equal 0.0, so (0, 101.7) is valid. Double.equals tells
            // -0.0 from 0.0, so (-0.0, 0.0) also lands here.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Treats the degree differences as a flat Euclidean distance, with longitude degrees counted
     * the same as latitude degrees, and scales the result by about 111.19 km per degree. E.g.
     * points one degree of latitude apart give about 111.19 km.
     */
    public static double straightLineDistanceFromLatLngs(double lat_A, double lon_A, double lat_B, double lon_B) {
        // Kilometres per degree on a sphere with the Earth's mean radius (6371 km)
        return (6371D * Math.PI/180D) *
                Math.sqrt((lat_A - lat_B) * (lat_A - lat_B) + (lon_A - lon_B) * (lon_A - lon_B));
    }

    public static LatLngBounds toBounds(LatLng center, double radiusInMeters) {
        // A corner of the square around a circle lies radius times √2 from the centre. E.g. 1000 m
        // gives corners about 1414 m away on the 225° (south-west) and 45° (north-east) bearings,
        // so each side sits 1000 m from the centre.
        double distanceFromCenterToCorner = radiusInMeters * Math.sqrt(2);
        LatLng southwestCorner =
                SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 225.0);
        LatLng northeastCorner =
                SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 45.0);
        return new LatLngBounds(southwestCorner, northeastCorner);
    }
}
