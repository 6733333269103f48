package com.pritalor.kfitapp.network.pojo.response;

import com.pritalor.kfitapp.model.ChatDepartment;

/**
 * Holds one chat department. The getter and setter use camel case, while the backing field keeps
 * the snake_case name chat_department.
 */
public class ChatDepartmentResponse {

    private ChatDepartment chat_department;

    public ChatDepartment getChatDepartment() {
        return chat_department;
    }

    public void setChatDepartment(ChatDepartment chat_department) {
        this.chat_department = chat_department;
    }

}
