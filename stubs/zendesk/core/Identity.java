// Stand-in for the Zendesk SDK's Identity (served only by Zendesk's own repository): who the
// help screens are shown for.
package zendesk.core;

public interface Identity {
}
