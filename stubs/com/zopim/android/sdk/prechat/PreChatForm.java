// Stand-in for the Zopim chat SDK's PreChatForm (served only by Zendesk's own repository): which
// fields the visitor fills in before a chat.
package com.zopim.android.sdk.prechat;

public class PreChatForm {
    public enum Field {
        REQUIRED
    }

    private final Field mDepartment;

    private PreChatForm(Builder builder) {
        mDepartment = builder.mDepartment;
    }

    public Field getDepartment() {
        return mDepartment;
    }

    public static class Builder {
        private Field mDepartment;

        public Builder department(Field field) {
            mDepartment = field;
            return this;
        }

        public PreChatForm build() {
            return new PreChatForm(this);
        }
    }
}
