package com.pritalor.kfitapp.model;

/**
 * The chat department that support chats are routed to.
 */
public class ChatDepartment {
    private String name;

    public String getName() {
        return name;
    }
}
