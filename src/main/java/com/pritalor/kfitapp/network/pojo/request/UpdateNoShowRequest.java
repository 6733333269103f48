/*
 * Sends the notification ids as one string, not a list or array. The constructor sets it.
 */
package com.pritalor.kfitapp.network.pojo.request;

public class UpdateNoShowRequest {

    public String notification_ids;
    public UpdateNoShowRequest(String notification_ids) {
        this.notification_ids = notification_ids;
    }

}
