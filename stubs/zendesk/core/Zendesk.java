// Stand-in for the Zendesk SDK's entry point (served only by Zendesk's own repository): keeps the
// identity the help screens show.
package zendesk.core;

public enum Zendesk {
    INSTANCE;

    private volatile Identity mIdentity;

    public void setIdentity(Identity identity) {
        mIdentity = identity;
    }

    public Identity getIdentity() {
        return mIdentity;
    }
}
