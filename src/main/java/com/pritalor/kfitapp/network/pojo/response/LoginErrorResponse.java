/*
 * Maps an error status and an array of validation errors, then flattens their messages into one
 * string for display.
 */
package com.pritalor.kfitapp.network.pojo.response;

import android.text.TextUtils;

public class LoginErrorResponse {

    public int status;
    public ValidationError[] errors;
    
    /**
     * Joins the non-empty messages with newlines. For messages A, null and B it builds "A\nB\n",
     * and trim removes the last newline to give "A\nB". A null array, or one with no usable
     * messages, gives an empty string.
     */
    public String getErrorMessage() {
        if(errors == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (ValidationError error : errors) {
            //Checks for null and empty strings before accumulating
            if(error != null && !TextUtils.isEmpty(error.message)) {
                sb.append(error.message).append('\n');
            }
        }
        return sb.toString().trim();
    }

    public static final class ValidationError{
        public String attribute;
        public String message;
    }
}
