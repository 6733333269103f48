// Stand-in for the Zendesk SDK's AnonymousIdentity (served only by Zendesk's own repository): a
// name and an email with no account behind them.
package zendesk.core;

public class AnonymousIdentity implements Identity {
    private final String mName;
    private final String mEmail;

    private AnonymousIdentity(String name, String email) {
        mName = name;
        mEmail = email;
    }

    /**
     * What the help screens show of the identity.
     */
    @Override
    public String toString() {
        return mName + " <" + mEmail + ">";
    }

    public static class Builder {
        private String mName;
        private String mEmail;

        public Builder withNameIdentifier(String name) {
            mName = name;
            return this;
        }

        public Builder withEmailIdentifier(String email) {
            mEmail = email;
            return this;
        }

        public Identity build() {
            return new AnonymousIdentity(mName, mEmail);
        }
    }
}
