package com.pritalor.kfitapp.model;

/**
 * Payment gateway client token. A non-empty error means no token was issued.
 */
public class ClientToken {
    private String token;
    private String error;

    public String getToken() {
        return token;
    }

    public String getError() {
        return error;
    }
}
