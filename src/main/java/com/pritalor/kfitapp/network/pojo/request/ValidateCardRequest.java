/*
 * A flat body that carries the customer name, birthdate, phone, card number and card expiry date
 * as strings. The constructor assigns each value in that parameter order, with no check.
 */
package com.pritalor.kfitapp.network.pojo.request;

public class ValidateCardRequest {
    public ValidateCardRequest(String customer_name, String customer_birthdate, String customer_phone, String card_number, String card_expiration_date) {
        this.customer_name = customer_name;
        this.customer_birthdate = customer_birthdate;
        this.customer_phone = customer_phone;
        this.card_number = card_number;
        this.card_expiration_date = card_expiration_date;
    }

    public String customer_name;
    public String customer_birthdate;
    public String customer_phone;
    public String card_number;
    public String card_expiration_date;
}
