package com.pritalor.kfitapp.model;

/**
 * A saved payment method. kind is "paypal" or a card kind; identifier is the card's last digits or
 * the PayPal account.
 */
public class PaymentMethod {
    private String kind;
    private String identifier;
    private String logo;
    private boolean primary;

    public String getKind() {
        return kind;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isPrimary() {
        return primary;
    }
}
