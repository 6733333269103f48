package com.pritalor.kfitapp.model;

import android.text.TextUtils;

/**
 * Pay-per-class price of a session or activity. Prices are display strings with their currency.
 */
public class Transaction {
    private String original_price;
    private String discounted_price;
    private String savings;

    public String getOriginal_price() {
        return original_price;
    }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public String getSavings() {
        return savings;
    }

    /**
     * As Pricing.isDiscounted: true only when both savings and discounted_price are non-empty.
     */
    public boolean isDiscounted() {
        return !TextUtils.isEmpty(savings) && !TextUtils.isEmpty(discounted_price);
    }
}
