// Stand-in for the Zopim chat SDK's VisitorInfo (served only by Zendesk's own repository): the
// visitor's name, email and phone number.
package com.zopim.android.sdk.model;

public class VisitorInfo {
    private final String mName;
    private final String mEmail;
    private final String mPhoneNumber;

    private VisitorInfo(Builder builder) {
        mName = builder.mName;
        mEmail = builder.mEmail;
        mPhoneNumber = builder.mPhoneNumber;
    }

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public static class Builder {
        private String mName;
        private String mEmail;
        private String mPhoneNumber;

        public Builder name(String name) {
            mName = name;
            return this;
        }

        public Builder email(String email) {
            mEmail = email;
            return this;
        }

        public Builder phoneNumber(String phoneNumber) {
            mPhoneNumber = phoneNumber;
            return this;
        }

        public VisitorInfo build() {
            return new VisitorInfo(this);
        }
    }
}
