/*
 * Wraps one reservation under a reservation field. Reservation's constructor is private, so its
 * instances come from newInstance, which copies each argument into a field of the same snake_case
 * name.
 */
package com.pritalor.kfitapp.network.pojo.request;

public class ConfirmReservationRequest {
    public ConfirmReservationRequest(Reservation reservation) {
        this.reservation = reservation;
    }

    public Reservation reservation;

    public static final class Reservation{
        public int class_session_id;
        public String reservation_type;
        public int reservation_count;
        public boolean reservation_object;

        private Reservation() {}

        /**
         * The hasConfirmationPrompt argument is stored in reservation_object. The key sent to the
         * backend is therefore reservation_object, not a name matching the parameter.
         */
        public static Reservation newInstance(final int class_session_id, final String reservation_type, final int reservation_count, final boolean hasConfirmationPrompt) {
            Reservation reservation = new Reservation();

            reservation.class_session_id = class_session_id;
            reservation.reservation_type = reservation_type;
            reservation.reservation_count = reservation_count;
            reservation.reservation_object = hasConfirmationPrompt;

            return reservation;
        }
    }
}
