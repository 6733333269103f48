/*
 * Holds one boolean flag, false by default, exposed only through a getter.
 */
package com.pritalor.kfitapp.model;

public class Features {

    private boolean homepage_chat;

    public boolean getHomepageChat() {
        return homepage_chat;
    }
}
