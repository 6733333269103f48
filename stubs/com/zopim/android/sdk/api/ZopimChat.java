// Stand-in for the Zopim chat SDK's ZopimChat (served only by Zendesk's own repository): keeps the
// visitor and describes a chat session; nothing is sent.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.PreChatForm;

import java.util.Arrays;

public final class ZopimChat {
    private static VisitorInfo sVisitorInfo;

    private ZopimChat() {
    }

    public static synchronized void setVisitorInfo(VisitorInfo visitorInfo) {
        sVisitorInfo = visitorInfo;
    }

    public static synchronized VisitorInfo getVisitorInfo() {
        return sVisitorInfo;
    }

    public static class SessionConfig {
        private String[] mTags = new String[0];
        private String mDepartment;
        private PreChatForm mPreChatForm;

        public SessionConfig tags(String... tags) {
            mTags = tags;
            return this;
        }

        public SessionConfig department(String department) {
            mDepartment = department;
            return this;
        }

        public SessionConfig preChatForm(PreChatForm preChatForm) {
            mPreChatForm = preChatForm;
            return this;
        }

        /**
         * What the chat screen shows of the session.
         */
        @Override
        public String toString() {
            return "tags " + Arrays.toString(mTags) + ", department " + mDepartment
                    + (mPreChatForm == null ? "" : " (" + mPreChatForm.getDepartment() + ")");
        }
    }
}
