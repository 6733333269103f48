/*
 * Shows the user's referral credits and a grid of share buttons that send a referral message
 * through several apps. onCreate restores saved credits and share info, then setup styles the "how
 * it works" button, works out the Taiwan flag from the cached user, builds the grid and calls
 * executeGetKFitCreditRequest. That method reuses restored data when both objects are present,
 * otherwise it fetches them, and then setupContent picks the credits or empty panel. Grid taps do
 * nothing until mShareInfo is loaded, the info button does nothing until mKFitCredits is loaded,
 * and onRetry repeats the load.
 */
package com.pritalor.kfitapp.activity.New;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.model.KFitCredits;
import com.pritalor.kfitapp.model.ShareInfo;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.network.pojo.response.KFitCreditsResponse;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.ShareUtil;
import com.pritalor.kfitapp.util.Utils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class SocialActivity extends ProgressEnabledActivity implements View.OnClickListener {
    /**
     * Prefixing with the class name keeps these bundle keys apart from keys written by other
     * classes into the same state bundle.
     */
    private static final String EXTRA_PREFIX = SocialActivity.class.getName() + ".";
    private static final String STATE_SHARE_INFO = EXTRA_PREFIX + "STATE_SHARE_INFO";
    private static final String STATE_KFIT_CREDITS = EXTRA_PREFIX + "STATE_KFIT_CREDITS";

    // Social Shared item
    private static final int KAKAO = 0;
    private static final int FACEBOOK = 1;
    private static final int TWITTERLINE = 2;
    private static final int SMS = 3;
    private static final int EMAIL = 4;
    private static final int WHATSAPP = 5;
    private static final int COPY_LINK = 6;

    @BindView(R.id.social_ll_credits) LinearLayout creditsLinearLayout;
    @BindView(R.id.social_ll_empty) LinearLayout emptyLinearLayout;
    @BindView(R.id.social_tv_credits) TextView creditsTextView;
    @BindView(R.id.social_tv_how_it_work) TextView howItWorkTextView;
    @BindView(R.id.social_gl_content) GridLayout contentGridLayout;
    @BindView(R.id.social_sv_content) ScrollView contentScrollView;

    private KFitCredits mKFitCredits;
    private ShareInfo mShareInfo;
    /**
     * When true, the TWITTERLINE slot shows the LINE icon and colour and shares to LINE instead of
     * Twitter; it is set in setup before the grid is built.
     */
    private boolean isTaiwan;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Both objects are restored together so that executeGetKFitCreditRequest can skip the
        // network call after a recreation; if either is missing it fetches both again.
        if (savedInstanceState != null) {
            mKFitCredits = savedInstanceState.getParcelable(STATE_KFIT_CREDITS);
            mShareInfo = savedInstanceState.getParcelable(STATE_SHARE_INFO);
        }

        setup();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the loaded objects here is what lets a rotated or recreated activity show its
        // content without a new request.
        outState.putParcelable(STATE_SHARE_INFO, mShareInfo);
        outState.putParcelable(STATE_KFIT_CREDITS, mKFitCredits);
    }

    @Override protected void onResume() {
        super.onResume();
        AnalyticsTracker.sendScreenView("Social Screen");
    }

    @Override protected int getLayoutResource() {
        return R.layout.activity_social;
    }

    @Override public void onClick(View v) {
        // The dialog text comes from the loaded credits, so taps before a successful load are
        // ignored.
        if (mKFitCredits == null) return;

        AnalyticsTracker.sendTrackingEvent(
                getApplicationContext(), getString(R.string.category_kfit_together_screen), getString(R.string.event_credit_info_clicked));
        new MaterialDialog.Builder(this).title(R.string.msg_dialog_social_credit_title)
                .content(mKFitCredits.getReferral_description())
                .positiveText(R.string.msg_dialog_social_credit_ok)
                .show();
    }

    /**
     * Called to reload after the error view; it goes through the same path as the first load,
     * including the cached-data shortcut.
     */
    @Override public void onRetry() {
        executeGetKFitCreditRequest();
    }

    /**
     * Each branch logs an analytics event and passes one of the share texts to ShareUtil. Callers
     * must check that mShareInfo is non-null first, because every branch reads from it.
     */
    private void dispatchShare(int type) {
        switch (type) {
            case KAKAO:
                AnalyticsTracker.sendTrackingEvent(
                        getApplicationContext(), getString(R.string.category_kfit_together_screen), getString(R.string.event_kakao_clicked));
                String message = mShareInfo.getMessage();
                ShareUtil.shareMessage(ShareUtil.SocialMediaType.KAKAO, this,message);
                break;
            case FACEBOOK:
                AnalyticsTracker.sendTrackingEvent(
                        getApplicationContext(), getString(R.string.category_kfit_together_screen), getString(R.string.event_facebook_clicked));
                String message3 = mShareInfo.getMessage();
                ShareUtil.shareMessage(ShareUtil.SocialMediaType.FACEBOOK, this, message3);
                break;
            case TWITTERLINE:
                AnalyticsTracker.sendTrackingEvent(
                        getApplicationContext(), getString(R.string.category_kfit_together_screen), getString(R.string.event_twitter_clicked));
                // Both branches use the Twitter text; only the target app changes, matching the
                // LINE icon that initializeGridLayout shows for Taiwan users.
                if (isTaiwan) {
                    String message2 = mShareInfo.getTwitter();
                    ShareUtil.shareMessage(ShareUtil.SocialMediaType.LINE, this, message2);
                } else {
                    String message1 = mShareInfo.getTwitter();
                    ShareUtil.shareMessage(ShareUtil.SocialMediaType.TWITTER, this, message1);
                }
                break;
            case SMS:
                String smsMessage = mShareInfo.getMessage();
                AnalyticsTracker.sendTrackingEvent(
                        getApplicationContext(), getString(R.string.category_kfit_together_screen), getString(R.string.event_message_clicked));
                ShareUtil.shareMessage(ShareUtil.SocialMediaType.SMS, this, smsMessage);
                break;
            case EMAIL:
                String email = mShareInfo.getEmail();
                AnalyticsTracker.sendTrackingEvent(
                        getApplicationContext(), getString(R.string.category_kfit_together_screen), getString(R.string.event_email_clicked));
                ShareUtil.shareMessage(ShareUtil.SocialMediaType.EMAIL, this, email);
                break;
            case WHATSAPP:
                AnalyticsTracker.sendTrackingEvent(
                        getApplicationContext(), getString(R.string.category_kfit_together_screen), getString(R.string.event_whats_app_clicked));
                String message4 = mShareInfo.getWhatsapp();
                ShareUtil.shareMessage(ShareUtil.SocialMediaType.WHATSAPP, this, message4);
                break;
            case COPY_LINK:
                AnalyticsTracker.sendTrackingEvent(
                        getApplicationContext(), getString(R.string.category_kfit_together_screen), getString(R.string.event_copy_link_clicked));
                // Copy link puts the locale-specific URL on the clipboard instead of a message
                // body.
                ShareUtil.shareMessage(ShareUtil.SocialMediaType.COPY_CLIPBOARD, this, mShareInfo.getUrlWithLocale());
                break;
        }
    }

    private void setup() {
        howItWorkTextView.setOnClickListener(this);

        // Builds a white shape with a border from the small_border drawable, then wraps it in a
        // ripple in the primary colour so the button shows touch feedback.
        final GradientDrawable mDrawable = DrawableUtils.updateShapeDrawable(
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.small_border), 0,
                (int) getResources().getDimension(R.dimen.static_size_2),
                ContextCompat.getColor(getApplicationContext(), R.color.white));
        howItWorkTextView.setBackground(DrawableUtils.createRippleDrawable(mDrawable,
                ContextCompat.getColor(getApplicationContext(), R.color.color_primary)));

        User user = NewCacheManager.getUser();
        // False when there is no cached user, no city or a different country; the country is
        // compared to "taiwan" without regard to case.
        isTaiwan = user != null && user.getCity() != null && "taiwan".equalsIgnoreCase(user.getCity().getCountry());

        // Must come after isTaiwan is set, because the icon and colour of the TWITTERLINE tile
        // depend on it.
        initializeGridLayout();

        executeGetKFitCreditRequest();
    }

    /*This is to setup social icon!*/
    public void initializeGridLayout() {
        // One listener is shared by all tiles and reads the Integer tag set below to learn which
        // share type was tapped.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View view) {
                int position = (int) view.getTag();
                if (mShareInfo != null) {
                    dispatchShare(position);
                }
            }
        };

        String[] socialList = getResources().getStringArray(R.array.social_icon_array);
        int socialItemCount = socialList.length;

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Tiles are made for indexes 1 up to length minus one, so for a 7-entry array six tiles
        // appear, tagged 1 (FACEBOOK) through 6 (COPY_LINK).
        for (int iterator = 1; iterator < socialItemCount; iterator++) {
            View view = layoutInflater.inflate(R.layout.social_listing_item, contentGridLayout, false);
            ImageView imageViewGridIcon = (ImageView) view.findViewById(R.id.listing_social_iv_icon);

            int iconBack;
            int iconRes;
            // A Taiwan user's TWITTERLINE tile overrides the array entries with the LINE colour
            // and icon; every other tile takes its colour and icon from the same index of the two
            // arrays.
            if (iterator == TWITTERLINE && isTaiwan) {
                iconBack = ContextCompat.getColor(getApplicationContext(), R.color.social_media_line_bg);
                iconRes = R.drawable.ic_social_line;
            } else {
                iconBack = getResources().getIntArray(R.array.social_background_array)[iterator];
                iconRes = Utils.getDrawableFromXML(getApplicationContext(), R.array.social_icon_array, iterator);
            }

            // The rounded background is filled with the tile colour and outlined in light gray,
            // then wrapped in a primary-colour ripple for touch feedback.
            final GradientDrawable mDrawable = DrawableUtils.createShapeDrawable(0, (int) getResources().getDimension(R.dimen.static_size_3), 0,
                    ContextCompat.getColor(getApplicationContext(), R.color.light_gray), iconBack);
            imageViewGridIcon.setBackground(DrawableUtils.createRippleDrawable(mDrawable,
                    ContextCompat.getColor(getApplicationContext(), R.color.color_primary)));
            imageViewGridIcon.setImageResource(iconRes);

            // The tag goes on both the root view and the icon, and the root's tag is the one the
            // click listener reads.
            view.setTag(iterator);
            imageViewGridIcon.setTag(iterator);
            view.setOnClickListener(onClickListener);
            contentGridLayout.addView(view);
        }
    }

    private void executeGetKFitCreditRequest() {
        // The loading view is shown even when cached data exists, and is then replaced straight
        // away by the content view.
        displayLoadingView();
        if (mKFitCredits != null && mShareInfo != null) {
            setupContent();
            displayContentView();
        } else {
            KFRetrofitRequest request = KFAPIManager.getKFitCreditsRequest(this);
            mSpiceManager.execute(request, new RequestListener<KFitCreditsResponse>() {
                @Override public void onRequestFailure(SpiceException spiceException) {
                    displayErrorView();
                }

                @Override public void onRequestSuccess(KFitCreditsResponse response) {
                    // Credits and their sharing info are needed together, since the buttons use
                    // mShareInfo; a response without either is treated like a failed request.
                    if (response != null && response.getCredits() != null && response.getCredits().getSharing() != null) {
                        mKFitCredits = response.getCredits();
                        mShareInfo = response.getCredits().getSharing();

                        setupContent();
                        displayContentView();
                    } else {
                        displayErrorView();
                    }
                }
            });
        }
    }

    private void setupContent() {
        if (mKFitCredits == null) return;

        // Users without credits see the empty panel instead of the credits count; exactly one of
        // the two panels is visible afterwards.
        if (!mKFitCredits.isHas_credits()) {
            creditsLinearLayout.setVisibility(View.GONE);
            emptyLinearLayout.setVisibility(View.VISIBLE);
        } else {
            creditsTextView.setText(mKFitCredits.getCredits());
            creditsLinearLayout.setVisibility(View.VISIBLE);
            emptyLinearLayout.setVisibility(View.GONE);
        }
    }
}
