package com.pritalor.kfitapp.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.pritalor.kfitapp.R;

/**
 * Shares a message through a given app, and dials a number.
 */
public class ShareUtil {

    public enum SocialMediaType {
        KAKAO("com.kakao.talk"),
        FACEBOOK("com.facebook.katana"),
        LINE("jp.naver.line.android"),
        TWITTER("com.twitter.android"),
        WHATSAPP("com.whatsapp"),
        SMS(null),
        EMAIL(null),
        COPY_CLIPBOARD(null);

        /**
         * The app that receives the message; null for the types handled apart.
         */
        private final String packageName;

        SocialMediaType(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * Sends the message to the app of the given type. When that app is missing, the user picks
     * another one from the share sheet. COPY_CLIPBOARD copies the message instead.
     */
    public static void shareMessage(SocialMediaType type, Context context, String message) {
        Intent intent;
        switch (type) {
            case COPY_CLIPBOARD:
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, message));
                return;
            case SMS:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", message);
                break;
            case EMAIL:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.msg_share_email_subject));
                intent.putExtra(Intent.EXTRA_TEXT, message);
                break;
            default:
                intent = newTextIntent(message);
                intent.setPackage(type.packageName);
                break;
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = Intent.createChooser(newTextIntent(message), context.getString(R.string.title_share_via));
        }
        context.startActivity(intent);
    }

    /**
     * Opens the dialer with the number filled in; it does not place the call.
     */
    public static void callNumber(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(context, R.string.msg_invalid_phone_number, Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim())));
    }

    private static Intent newTextIntent(String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        return intent;
    }
}
