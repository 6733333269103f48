package com.pritalor.kfitapp.model;

/**
 * One web or social link of a partner. key is "website", "facebook", "instagram" or "twitter".
 */
public class CompanySocial {
    private String key;
    private String url;

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }
}
