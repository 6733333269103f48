package com.pritalor.kfitapp.network.pojo.response;

/**
 * Response of a user location update. No field of it is read.
 */
public class UpdateUserLocationResponse {
}
