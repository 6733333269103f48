package com.pritalor.kfitapp.network.pojo.response;

import com.pritalor.kfitapp.model.ReservationInfo;

/**
 * Carries the reservation result together with a confirmation_prompt flag and a confirmation
 * message. Until they are set, the flag defaults to false and the reservation and message default
 * to null.
 */
public class ConfirmReservationResponse {

    private ReservationInfo reservation;

    public boolean isConfirmation_prompt() {
        return confirmation_prompt;
    }

    public void setConfirmation_prompt(boolean confirmation_prompt) {
        this.confirmation_prompt = confirmation_prompt;
    }

    private boolean confirmation_prompt;

    public String getConfirmation_message() {
        return confirmation_message;
    }

    public void setConfirmation_message(String confirmation_message) {
        this.confirmation_message = confirmation_message;
    }

    private String confirmation_message;

    public ReservationInfo getReservation() {
        return reservation;
    }

    public void setReservation(ReservationInfo reservation) {
        this.reservation = reservation;
    }
}
