/*
 * Holds a form value and the user's response as two strings, both set in the constructor.
 */
package com.pritalor.kfitapp.network.pojo.request;

public class SubmitKoreaPromoOptionsRequest {
    public SubmitKoreaPromoOptionsRequest(String form, String user_response) {
        this.form = form;
        this.user_response = user_response;
    }

    public String form;
    public String user_response;

}
