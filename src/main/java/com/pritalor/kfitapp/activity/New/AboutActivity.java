/*
 * Shows an About screen whose text links open external pages through a view intent, with the app
 * version in a footer. onCreate sets the bar title from the launching intent and then calls setup.
 * setup makes this activity the click listener for the six link views, styles the logo and fills
 * the version label. onClick maps the tapped view's id to a URL string resource and appends the
 * device language before starting the intent. The view fields are filled by
 * AboutActivity_ViewBinding, so they must be bound before setup dereferences them.
 */
package com.pritalor.kfitapp.activity.New;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.VersionUtil;

import java.util.Locale;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Prefixing with the class name makes the key unique to this screen, giving
     * "com.pritalor.kfitapp.activity.New.AboutActivity.EXTRA_TITLE".
     */
    private static final String EXTRA_PREFIX = AboutActivity.class.getName() + ".";
    public static final String EXTRA_TITLE = EXTRA_PREFIX + "EXTRA_TITLE";
    @BindView(R.id.about_iv_logo)
    ImageView logoImageView;
    @BindView(R.id.about_tv_facebook)
    TextView facebookTextView;
    @BindView(R.id.about_tv_twitter)
    TextView twitterTextView;
    @BindView(R.id.about_tv_instagram)
    TextView instagramTextView;
    @BindView(R.id.about_tv_terms)
    TextView termsTextView;
    @BindView(R.id.about_tv_privacy_policy)
    TextView privacyTextView;
    @BindView(R.id.about_tv_licenses)
    TextView licensesTextView;
    @BindView(R.id.about_tv_version)
    TextView versionTextView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_about;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A caller that omits the extra passes null as the title.
        setBarTitle(intent.getStringExtra(EXTRA_TITLE));
        setup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from an opened page records another screen view.
        AnalyticsTracker.sendScreenView("About Screen");
    }

    @Override
    public void onClick(View view) {
        // Stays null for any clicked id not listed below, so nothing is started.
        Intent intent = null;
        // Language code only, such as "en", without the country part.
        String locale = Locale.getDefault().getLanguage();
        switch (view.getId()) {
            case R.id.about_tv_facebook: {
                Uri.Builder builder = Uri.parse(getString(R.string.kfit_facebook_url)).buildUpon();
                // appendQueryParameter encodes the value and adds it after "?", or after "&" when
                // the resource URL already has a query.
                builder.appendQueryParameter("locale", locale);
                intent = new Intent(Intent.ACTION_VIEW, builder.build());
                break;
            }
            case R.id.about_tv_twitter: {
                Uri.Builder builder = Uri.parse(getString(R.string.kfit_twitter_url)).buildUpon();
                builder.appendQueryParameter("locale", locale);
                intent = new Intent(Intent.ACTION_VIEW, builder.build());
                break;
            }
            case R.id.about_tv_instagram: {
                Uri.Builder builder = Uri.parse(getString(R.string.kfit_instagram_url)).buildUpon();
                builder.appendQueryParameter("locale", locale);
                intent = new Intent(Intent.ACTION_VIEW, builder.build());
                break;
            }
            case R.id.about_tv_terms: {
                Uri.Builder builder = Uri.parse(getString(R.string.kfit_terms_url)).buildUpon();
                builder.appendQueryParameter("locale", locale);
                intent = new Intent(Intent.ACTION_VIEW, builder.build());
                break;
            }
            case R.id.about_tv_privacy_policy: {
                Uri.Builder builder = Uri.parse(getString(R.string.kfit_privacy_url)).buildUpon();
                builder.appendQueryParameter("locale", locale);
                intent = new Intent(Intent.ACTION_VIEW, builder.build());
                break;
            }
            case R.id.about_tv_licenses: {
                Uri.Builder builder = Uri.parse(getString(R.string.kfit_licenses_url)).buildUpon();
                builder.appendQueryParameter("locale", locale);
                intent = new Intent(Intent.ACTION_VIEW, builder.build());
                break;
            }
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void setup() {
        facebookTextView.setOnClickListener(this);
        twitterTextView.setOnClickListener(this);
        instagramTextView.setOnClickListener(this);
        termsTextView.setOnClickListener(this);
        privacyTextView.setOnClickListener(this);
        licensesTextView.setOnClickListener(this);
        // getDimension returns pixels as a float; the cast drops the fraction, so 30.75 becomes
        // 30.
        logoImageView.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, (int)getResources().getDimension(R.dimen.size_12), Color.TRANSPARENT,
                ContextCompat.getColor(getApplicationContext(), R.color.light_gray), ContextCompat.getColor(getApplicationContext(), R.color.white)));
        // A failure reading the version is only logged locally, and the label keeps whatever text
        // the layout gives it.
        try {
            versionTextView.setText(VersionUtil.getVersionForDisplay(getApplicationContext()));
        } catch (Exception e) {
            Logger.locallyLogException(e);
        }
    }
}
