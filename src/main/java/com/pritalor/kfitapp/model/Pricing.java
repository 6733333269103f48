/*
 * Holds the price strings for one slot count and picks one entry from a list by slot count. Prices
 * stay strings, and isDiscounted and isPromotion only test whether the relevant strings are
 * present.
 */
package com.pritalor.kfitapp.model;

import android.text.TextUtils;

/**
 * Pricing info
 */

public class Pricing {
    private String discounted_price;
    private String original_price;
    private String savings;
    private String promo_savings;
    private String final_price;
    private int slots;

    public int getSlots() {
        return slots;
    }

    public void setSlots(int slots) {
        this.slots = slots;
    }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public void setDiscounted_price(String discounted_price) {
        this.discounted_price = discounted_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getSavings() {
        return savings;
    }

    public void setSavings(String savings) {
        this.savings = savings;
    }

    public String getPromo_savings() {
        return promo_savings;
    }

    public void setPromo_savings(String promo_savings) {
        this.promo_savings = promo_savings;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public boolean isDiscounted() {
        // Needs both savings and discounted_price to be non-empty; TextUtils.isEmpty treats null
        // and "" as empty, so savings without a discounted price gives false.
        return (!TextUtils.isEmpty(getSavings()) && !TextUtils.isEmpty(getDiscounted_price()));
    }

    public boolean isPromotion() {
        return !TextUtils.isEmpty(getPromo_savings());
    }


    /**
     * Extracts the Pricing from the list provided based on the slot requirement.
     *
     * @param slot The no. of slots to be reserve.
     * @param list The list of pricing info.
     * @return The Pricing fulfil the requirement.
     */
    public static Pricing getPricingBySlot(int slot, Pricing[] list) {
        // Zero or negative slot counts return null before the list is touched.
        if (slot <= 0) {
            return null;
        }

        // The list needs at least slot entries even when a match sits earlier: slot 3 with a
        // one-item list whose slots is 3 returns null.
        if (list != null && list.length >= slot) {
            // Tries position slot - 1 first, which matches when entries are ordered one slot, two
            // slots, and so on.
            Pricing pricing = list[slot - 1];
            if (pricing.getSlots() == slot) {
                return pricing;
            } else {
                // Returns the first non-null entry whose slots equals the request: slot 2 with
                // entries of slots 1, 3, 2 gives the third.
                for (Pricing mPricing : list) {
                    if (mPricing != null && mPricing.getSlots() == slot) {
                        return mPricing;
                    }
                }
                // With no match, the entry at slot - 1 comes back even though its slots differs:
                // slot 2 with slots 1, 3 gives the entry for 3.
                return pricing;
            }
        } else {
            return null;
        }
    }
}
