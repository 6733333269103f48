/*
 * Carries one selected city value in a public field set by the constructor.
 */
package com.pritalor.kfitapp.network.pojo.request;

public class SelectCityRequest {

    public String selected_city;

    public SelectCityRequest(String selected_city) {
        this.selected_city = selected_city;
    }

}
