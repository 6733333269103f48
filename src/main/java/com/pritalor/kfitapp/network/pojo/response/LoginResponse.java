package com.pritalor.kfitapp.network.pojo.response;

/**
 * Marks a successful email login. It carries no data: the session is the stored cookie.
 */
public class LoginResponse {
}
