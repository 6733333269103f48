/*
 * A flat body with device id, user id and coordinates. The coordinates are strings, and user_id is
 * a boxed Integer, so it can be null.
 */
package com.pritalor.kfitapp.network.pojo.request;

public class UpdateUserLocationRequest {


    public String device_id;
    public Integer user_id;
    public String latitude;
    public String longitude;


    public UpdateUserLocationRequest(String deviceId, Integer userId, String latitude, String longitude) {
        this.device_id = deviceId;
        this.user_id = userId;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
