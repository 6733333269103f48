package com.pritalor.kfitapp.analytics;

/**
 * Send Screen Names Based on Position of the Bottom Navigation Bar
 */
public interface ScreenNameSender {

    /**
     * Send the Screen Names and Events based on position
     */
    void sendScreenNameAt(int position);
}
