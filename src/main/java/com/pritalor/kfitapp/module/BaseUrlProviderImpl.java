package com.pritalor.kfitapp.module;

/**
 * Returns the two hosts; the system properties kfit.baseUrl and kfit.faveBaseUrl point them elsewhere.
 */
public class BaseUrlProviderImpl implements BaseUrlProvider {


    private static final String BASE_URL_PROD = "https://access.fitness.example";
    private static final String FAVE_BASE_URL_PROD = "https://api.deals.example";

    @Override
    public String baseUrl() {
        return System.getProperty("kfit.baseUrl", BASE_URL_PROD);
    }

    @Override
    public String faveBaseUrl() {
        return System.getProperty("kfit.faveBaseUrl", FAVE_BASE_URL_PROD);
    }
}
