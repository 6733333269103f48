/*
 * Help-center screen with three tappable rows: FAQ and terms opens the Zendesk help center with
 * its contact button hidden, my tickets opens the Zendesk request list, and talk to us opens the
 * chat composer. setup caches the user's city and user, wires the rows to onClick, may open the
 * composer at once for the talk-to-us deep link, and gives Zendesk an anonymous identity from the
 * cached user's name and email.
 */
package com.pritalor.kfitapp.activity.New;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.logic.ChatDepartmentFetcher;
import com.pritalor.kfitapp.logic.ZopimChatComposer;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.NewCacheManager;

import javax.inject.Inject;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.requestlist.RequestListActivity;

public class FaqActivity extends ProgressEnabledActivity implements View.OnClickListener {

    // Extra
    private static final String EXTRA_PREFIX = FaqActivity.class.getName() + ".";
    /**
     * DeepLinkingActivity sets this to true for the /talk-to-us path.
     */
    public static final String EXTRA_SHOW_TALK_TO_US = EXTRA_PREFIX + "EXTRA_SHOW_TALK_TO_US";

    @Inject
    ChatDepartmentFetcher mChatDepartmentFetcher;
    @Inject
    ZopimChatComposer mZopimChatComposer;

    @BindView(R.id.faq_faq_and_terms)
    TextView faqFaqAndTerms;
    @BindView(R.id.faq_my_tickets)
    TextView faqMyTicketsTextView;
    @BindView(R.id.faq_talk_to_us)
    TextView faqTalkToUsTextView;

    private City mCity;
    private User mUser;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_faq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must precede setup, because setup may call displayMessageComposer, which uses
        // mZopimChatComposer.
        DataController.getInstance(this).getApplicationComponent().inject(this);

        setBarTitle(R.string.help_center);
        setup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so returning from the help center or ticket screens counts as
        // another view.
        AnalyticsTracker.sendScreenView("Faq Screen");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // All three rows share this listener, so the view id decides the action; ids without a
        // case do nothing.
        switch (v.getId()) {
            case R.id.faq_talk_to_us: {
                // The tracking event is sent before the composer opens.
                AnalyticsTracker.sendTrackingEvent(getApplicationContext(), getString(R.string.category_need_help_screen), getString(R.string.event_talk_to_us));
                displayMessageComposer();
                break;
            }
            case R.id.faq_my_tickets: {
                RequestListActivity.builder().show(this);
                break;
            }
            case R.id.faq_faq_and_terms: {
                HelpCenterActivity.builder().withContactUsButtonVisible(false).show(this);
                break;
            }
        }
    }

    private void displayMessageComposer() {
        mZopimChatComposer.openMessageComposer(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed on to the composer after the base class has seen it.
        mZopimChatComposer.onActivityResult(this, requestCode, resultCode, data);
    }

    private void setup() {
        mCity = NewCacheManager.getUserCityWithFallback();
        mUser = NewCacheManager.getUser();

        faqFaqAndTerms.setOnClickListener(this);
        faqMyTicketsTextView.setOnClickListener(this);
        faqTalkToUsTextView.setOnClickListener(this);

        Uri.Builder builder = Uri.parse(getString(R.string.kfit_faq)).buildUpon();
        if (mCity != null) {
            builder.appendQueryParameter("city", mCity.getSlug());
        }

        // The extra stays on the activity's intent, so a recreated activity opens the composer
        // again.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_TALK_TO_US, false)) {
            displayMessageComposer();
        }

        // Without a cached user no identity is set here and Zendesk keeps whatever identity it
        // already had.
        if(mUser != null) {
            Identity identity = new AnonymousIdentity.Builder()
                    .withNameIdentifier(mUser.getName())
                    .withEmailIdentifier(mUser.getEmail())
                    .build();
            Zendesk.INSTANCE.setIdentity(identity);
        }
    }
}
