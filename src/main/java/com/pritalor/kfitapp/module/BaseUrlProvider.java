/*
 * Declares the two base URL strings the Retrofit instances are built against.
 */
package com.pritalor.kfitapp.module;

public interface BaseUrlProvider {
    String baseUrl();
    String faveBaseUrl();
}
