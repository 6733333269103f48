package com.pritalor.kfitapp.model;

/**
 * Share text of a partner or class session; callers join copy and url with a newline.
 */
public class Share {
    private String copy;
    private String url;

    public String getCopy() {
        return copy;
    }

    public String getUrl() {
        return url;
    }
}
