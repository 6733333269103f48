// Stand-in for the Zendesk SDK's help centre screen (served only by Zendesk's own repository):
// shows the identity it is opened for and, if asked, a contact button; no articles are loaded.
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import zendesk.core.Zendesk;

/**
 * Shows the stored identity as text and a contact button, visible unless the extra is false; the
 * button does nothing here, unlike the SDK's, which opens a request form.
 */
public class HelpCenterActivity extends Activity {
    public static final String EXTRA_CONTACT_US_VISIBLE = "contact_us_visible";

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Help centre\n" + Zendesk.INSTANCE.getIdentity());
        root.addView(text);
        if (getIntent().getBooleanExtra(EXTRA_CONTACT_US_VISIBLE, true)) {
            Button contactUs = new Button(this);
            contactUs.setText("Contact us");
            root.addView(contactUs);
        }
        setContentView(root);
    }

    public static class Builder {
        private boolean mContactUsVisible = true;

        public Builder withContactUsButtonVisible(boolean visible) {
            mContactUsVisible = visible;
            return this;
        }

        public void show(Context context) {
            Intent intent = new Intent(context, HelpCenterActivity.class)
                    .putExtra(EXTRA_CONTACT_US_VISIBLE, mContactUsVisible);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
