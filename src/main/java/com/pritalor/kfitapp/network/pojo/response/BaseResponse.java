package com.pritalor.kfitapp.network.pojo.response;

/**
 * Result carried in the body: status 200 means success, otherwise reason says why.
 */
public class BaseResponse {
    private int status;
    private String reason;

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
