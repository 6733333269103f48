// Stand-in for the Zopim chat SDK's chat screen (served only by Zendesk's own repository): shows
// the visitor and the session it was opened with; no chat takes place.
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChatActivity extends Activity {
    public static final String EXTRA_SESSION = "zopim_session";

    public static void startActivity(Context context, ZopimChat.SessionConfig config) {
        Intent intent = new Intent(context, ZopimChatActivity.class)
                .putExtra(EXTRA_SESSION, config.toString());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VisitorInfo visitor = ZopimChat.getVisitorInfo();
        String who = visitor == null ? "no visitor"
                : visitor.getName() + " <" + visitor.getEmail() + "> " + visitor.getPhoneNumber();
        TextView text = new TextView(this);
        text.setText("Chat\n" + who + "\n" + getIntent().getStringExtra(EXTRA_SESSION));
        setContentView(text);
    }
}
