package com.pritalor.kfitapp.module;

/**
 * Returns fixed hosts, so every call yields the same two URLs.
 */
public class BaseUrlProviderImpl implements BaseUrlProvider {


    private static final String BASE_URL_PROD = "https://access.fitness.example";
    private static final String FAVE_BASE_URL_PROD = "https://api.deals.example";

    @Override
    public String baseUrl() {
        return BASE_URL_PROD;
    }

    @Override
    public String faveBaseUrl() {
        return FAVE_BASE_URL_PROD;
    }
}
