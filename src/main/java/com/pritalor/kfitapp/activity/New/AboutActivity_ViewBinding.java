/*
 * Connects AboutActivity's view fields to the views in its layout and later releases them. The
 * constructor looks up each view by id under a root view and assigns it to the matching field.
 * unbind sets them all back to null so the activity no longer holds its views.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.logoImageView = Utils.findRequiredViewAsType(source, R.id.about_iv_logo, "field 'logoImageView'", ImageView.class);
        target.facebookTextView = Utils.findRequiredViewAsType(source, R.id.about_tv_facebook, "field 'facebookTextView'", TextView.class);
        target.twitterTextView = Utils.findRequiredViewAsType(source, R.id.about_tv_twitter, "field 'twitterTextView'", TextView.class);
        target.instagramTextView = Utils.findRequiredViewAsType(source, R.id.about_tv_instagram, "field 'instagramTextView'", TextView.class);
        target.termsTextView = Utils.findRequiredViewAsType(source, R.id.about_tv_terms, "field 'termsTextView'", TextView.class);
        target.privacyTextView = Utils.findRequiredViewAsType(source, R.id.about_tv_privacy_policy, "field 'privacyTextView'", TextView.class);
        target.licensesTextView = Utils.findRequiredViewAsType(source, R.id.about_tv_licenses, "field 'licensesTextView'", TextView.class);
        target.versionTextView = Utils.findRequiredViewAsType(source, R.id.about_tv_version, "field 'versionTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // target is cleared before the fields, so a second unbind call fails here instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logoImageView = null;
        target.facebookTextView = null;
        target.twitterTextView = null;
        target.instagramTextView = null;
        target.termsTextView = null;
        target.privacyTextView = null;
        target.licensesTextView = null;
        target.versionTextView = null;
    }
}
