/*
 * Builds the email login body from two constructors: a Session holding the credentials, wrapped in
 * a LoginRequest. Neither checks its input for null.
 */
package com.pritalor.kfitapp.network.pojo.request;

/**
 * Email login body: {"session": {"email": ..., "password": ...}}.
 */
public class LoginRequest {

    public Session session;

    public static final class Session {
        public String email;
        public String password;

        public Session(final String email, final String password) {
            this.email = email;
            this.password = password;
        }
    }

    public LoginRequest(final Session session) {
        this.session = session;
    }
}
