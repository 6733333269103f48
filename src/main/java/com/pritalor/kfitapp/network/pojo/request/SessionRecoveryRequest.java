/*
 * Wraps a recovery token inside a session object. Callers build the Session first, then pass it to
 * the outer constructor.
 */
package com.pritalor.kfitapp.network.pojo.request;

public class SessionRecoveryRequest {

    public Session session;
    
    public static final class Session {
        public String recovery_token;

        public Session(final String recoveryToken) {
            this.recovery_token = recoveryToken;
        }
    }

    public SessionRecoveryRequest(final Session session) {
        this.session = session;
    }

}
