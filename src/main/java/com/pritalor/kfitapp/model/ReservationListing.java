/*
 * Wraps a response that holds an array of reservations and a Meta block of counts. The counts are
 * stored as given and are not checked against the array's length.
 */
package com.pritalor.kfitapp.model;

/**
 * Representation object for reservation listing.
 */

public class ReservationListing {
    private Meta meta;
    private ReservationInfo[] reservations;

    public ReservationInfo[] getReservations() {
        return reservations;
    }

    public void setReservations(ReservationInfo[] reservations) {
        this.reservations = reservations;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * Both counts are plain ints that stay 0 until set.
     */
    public static final class Meta {
        private int current_count;
        private int past_count;

        public int getCurrent_count() {
            return current_count;
        }

        public void setCurrent_count(int current_count) {
            this.current_count = current_count;
        }

        public int getPast_count() {
            return past_count;
        }

        public void setPast_count(int past_count) {
            this.past_count = past_count;
        }
    }
}
