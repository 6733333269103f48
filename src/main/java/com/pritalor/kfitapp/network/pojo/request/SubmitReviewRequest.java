/*
 * Nests a review's comment, rating and reservation id in a NewReview object, which callers build
 * and then pass to the constructor.
 */
package com.pritalor.kfitapp.network.pojo.request;

public class SubmitReviewRequest {

    public SubmitReviewRequest(NewReview review) {
        this.review = review;
    }

    public NewReview review;
    
    public static final class NewReview{
        /**
         * The rating is stored as a float with no range check, so any limit on it must be enforced
         * by the caller.
         */
        public NewReview(String comment, float rating, int reservationId) {
            this.comment = comment;
            this.rating = rating;
            this.reservation_id = reservationId;
        }

        public String comment;
        public float rating;
        public int reservation_id;
    }


}
