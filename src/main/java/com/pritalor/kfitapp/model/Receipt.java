package com.pritalor.kfitapp.model;

/**
 * A payment receipt. title may hold HTML; created_at is an RFC 3339 string; amount is a display
 * string.
 */
public class Receipt {
    private String title;
    private String url;
    private String created_at;
    private String reference_number;
    private String amount;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getReference_number() {
        return reference_number;
    }

    public String getAmount() {
        return amount;
    }
}
