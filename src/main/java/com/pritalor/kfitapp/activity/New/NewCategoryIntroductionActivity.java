/*
 * Shows a new-category introduction fragment whose content depends on whether the user has
 * all-access and, for other users, on their city's migration credit. The cached user picks the
 * path: all-access users see the content at once, otherwise the current user is fetched through Rx
 * and either the content or an error view is shown. The fragment reports back through onRetry,
 * which fetches again, or onProceed, which sends a banner update for the stored id and closes. The
 * id comes from the launch intent and is kept through recreation in saved state.
 */
package com.pritalor.kfitapp.activity.New;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;

import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.fragment.dialog.NewCategoryIntroductionDialog;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UserFetcher;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NewCategoryIntroductionActivity extends ProgressEnabledActivity implements NewCategoryIntroductionDialog.INewCategoryIntroductionDialogListener {

    private static final String EXTRA_PREFIX = NewCategoryIntroductionActivity.class.getName() + ".";

    /**
     * One key used for both the intent extra and the saved-state entry, prefixed with the class
     * name.
     */
    public static final String STATE_ID = EXTRA_PREFIX + "STATE_ID";

    @BindView(R.id.activity_new_category_intro_fl)
    View mContentLayout;

    @Inject
    UserFetcher mUserFetcher;
    /**
     * Banner id; it is 0 when neither saved state nor the intent holds it.
     */
    private int id;
    private User mUser;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_new_category_introduction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataController.getInstance(this).getApplicationComponent().inject(this);
        // setup dereferences this cached user, so a user has to be cached before this activity
        // starts.
        mUser = NewCacheManager.getUser();
        // Restored state takes precedence over the launch intent.
        if (savedInstanceState != null) {
            id = savedInstanceState.getInt(STATE_ID);
        } else {
            Intent intent = getIntent();
            id = intent.getIntExtra(STATE_ID, 0);
        }
        setup();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_ID, id);
    }

    private void setup() {
        // All-access users get no migration credit and need no network request.
        if (mUser.isAllAccessUser()) showIntroductionContent(true, null);
        else executeGetCurrentUserRequest();
    }

    private void showIntroductionContent(boolean isAllAccessUser, String migrationCredit) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.activity_new_category_intro_fl,
                NewCategoryIntroductionDialog.newInstance(isAllAccessUser, migrationCredit), NewCategoryIntroductionDialog.TAG);
        // commitAllowingStateLoss lets the replace happen even after state was saved, for example
        // when the fetch finishes after onSaveInstanceState.
        ft.commitAllowingStateLoss();
        displayContentView();
    }

    @SuppressLint("RxLeakedSubscription")
    private void executeGetCurrentUserRequest() {
        // The loading view stays until a branch below shows content or the error view.
        displayLoadingView();
        mUserFetcher.fetchUser(this)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // A null user or null city shows the error view, from which onRetry can
                        // fetch again.
                        if (user == null) {
                            displayErrorView();
                            return;
                        }
                        City city = user.getCity();
                        if (city == null) {
                            displayErrorView();
                            return;
                        }
                        showIntroductionContent(user.isAllAccessUser(), city.getTransactional_migration_credit());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        displayErrorView();
                    }
                });
    }

    private void executeUpdateBannerRequest() {
        KFRetrofitRequest updateBannerRequest = KFAPIManager.updateBannerRequest(this, id);
        // Sent with a null listener, so finish() in onProceed does not wait for it.
        mSpiceManager.execute(updateBannerRequest, null);
    }

    @Override
    public void onRetry() {
        executeGetCurrentUserRequest();
    }

    @Override
    public void onProceed() {
        executeUpdateBannerRequest();
        finish();
    }
}
