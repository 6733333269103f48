/*
 * Shared setup for activities that extend it. onCreate sets the subclass's layout, binds annotated
 * views, starts the spice manager, and configures the toolbar, status bar colour, portrait
 * orientation and a hidden soft keyboard. Lifecycle hooks move the location provider between
 * foreground and background and stop the spice manager on destroy. It also offers a progress
 * dialog held in one field, a back-press policy that can require two presses within two seconds,
 * AppsFlyer and Branch setup, and hiding of the keyboard when a touch ends outside a focused text
 * field. Subclasses must supply getLayoutResource and may override onSetContentView and
 * requireDoubleBackPressToFinishActivity.
 */
package com.pritalor.kfitapp.activity.New;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.LaunchActivity;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.UnifiedSpiceManager;
import com.pritalor.kfitapp.util.AppCredentialsUtil;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UnifiedLocationProvider;
import com.pritalor.kfitapp.util.Utils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.lang.reflect.Field;

import org.json.JSONObject;

public abstract class BaseActivity extends RxAppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final long DOUBLE_BACK_TO_EXIT_DURATION = 2000;
    protected Toolbar toolbar;
    protected DisplayMetrics displayMetrics;
    protected InputMethodManager inputMethodManager;
    /**
     * Obtained when the activity object is constructed, before onCreate; it is started in onCreate
     * with this activity and stopped in onDestroy.
     */
    protected UnifiedSpiceManager mSpiceManager = DataController.getInstance(this).getUnifiedSpiceManager();
    /**
     * Elapsed realtime of the last back press that did not exit; it starts at 0.
     */
    private long mBackButtonLastPressElapsedTime;
    protected ProgressDialog progressDialog;

    protected abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view comes first because ButterKnife.bind and initToolbar both look up views
        // in it.
        onSetContentView();
        ButterKnife.bind(this);
        mSpiceManager.start(this);
        initToolbar();

        setStatusBarColor(getResources().getColor(R.color.color_primary_dark));
        // set portrait orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        displayMetrics = Utils.getScreenDimension(getApplicationContext());
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard stays hidden when the window opens, and when it is shown the window pans
        // instead of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        getOverflowMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared location provider switches to background mode on every pause of an extending
        // activity and back to foreground mode on resume.
        UnifiedLocationProvider.getInstance().switchToBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnifiedLocationProvider.getInstance().switchToForeground();
    }

    protected void onSetContentView() {
        setContentView(getLayoutResource());
    }

    /**
     * Workaround to show action overflow button on devices with hardware menu key
     */
    private void getOverflowMenu() {
        try {
            ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
            // The private static field is found by name through reflection and set to false on
            // this configuration; if it does not exist, getDeclaredField throws and the exception
            // is only logged locally.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(viewConfiguration, false);
            }
        } catch (Exception e) {
            Logger.locallyLogException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // The spice manager is stopped before super.onDestroy, mirroring its start after
        // super.onCreate.
        mSpiceManager.stop();
        super.onDestroy();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        // A tool_bar view in the layout becomes the support action bar; without one, the up arrow
        // is still enabled on any action bar the theme provides.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setVisibility(View.VISIBLE);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @TargetApi(21)
    protected void setStatusBarColor(int color) {
        // Colouring the status bar needs API 21; older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }

    private void promptExitOrFinish() {
        // Elapsed realtime keeps counting across wall-clock changes, so the timing is unaffected
        // by clock adjustments.
        long now = SystemClock.elapsedRealtime();

        // Example: a press at 10000 ms stores 10000 and shows the toast; a second press at 11500
        // is below 12000, so LaunchActivity is brought up with CLEAR_TOP and EXTRA_EXIT and this
        // activity finishes, while a press at 12500 only restarts the window.
        if (now < (mBackButtonLastPressElapsedTime + DOUBLE_BACK_TO_EXIT_DURATION)) {

            Intent openLaunchActivityIntent = new Intent(getApplicationContext(), LaunchActivity.class);
            openLaunchActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            openLaunchActivityIntent.putExtra(LaunchActivity.EXTRA_EXIT, true);
            startActivity(openLaunchActivityIntent);
            finish();
            return;

        }

        mBackButtonLastPressElapsedTime = now;
        Toast.makeText(this, R.string.dialog_exit_message, Toast.LENGTH_SHORT).show();

    }

    /**
     * Accepts a String or an Integer string resource id and ignores any other type; a support
     * action bar must already be set.
     */
    protected void setBarTitle(Object barTitle) {
        if (barTitle instanceof String) {
            getSupportActionBar().setTitle((String) barTitle);

        } else if (barTitle instanceof Integer) {
            getSupportActionBar().setTitle((int) barTitle);

        }
    }

    /**
     * Derived classes should override requireDoubleBackPressToFinishActivity()
     * and return true if double back press is required to finish the activity.
     *
     * @return false if double back press is not required to finish activity
     */
    public boolean requireDoubleBackPressToFinishActivity() {
        return false;
    }

    /**
     * Each call creates a new indeterminate dialog and overwrites progressDialog, so
     * dismissProgressDialog reaches only the latest one; back cancels it but touches outside do
     * not. Exceptions while showing are logged, not thrown.
     */
    public void showProgressDialog() {
        try {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.msg_loading_please_wait), true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Unlike the overload above, this version is synchronized and lets exceptions from
     * ProgressDialog.show propagate.
     */
    public synchronized void showProgressDialog(String message) {

        progressDialog = ProgressDialog.show(this, "", message, true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissProgressDialog() {

        // Does nothing when no dialog was created or the current one is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();

        }
    }

    /**
     * True while the activity is not destroyed on API 17 and later; older versions lack
     * isDestroyed, so not finishing is used instead.
     */
    protected boolean isSafe() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            return !(isDestroyed());
        } else {

            return !(isFinishing());
        }
    }

    protected void setupAppFlyer() {

        // Starts AppsFlyer tracking. When a cached user exists, their id is attached, and a
        // non-empty email is sent with EmailsCryptType.NONE, meaning without hashing.
        AppsFlyerLib.getInstance().startTracking(getApplication(), AppCredentialsUtil.getAppsFlyerKey());

        User user = NewCacheManager.getUser();
        if (user != null) {
            AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(user.getId()));

            String email = user.getEmail();
            if (!TextUtils.isEmpty(email)) {
                AppsFlyerLib.getInstance().setUserEmails(AppsFlyerProperties.EmailsCryptType.NONE, email);
            }
        }
    }

    protected void setupBranch() {

        Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {

                    Logger.debug(TAG, referringParams.toString());

                } else {

                    Logger.info(TAG, error.getMessage());

                }
            }
        };

        // Starts a Branch session with the launching intent's data URI; the listener only logs the
        // referring parameters or the error message.
        Branch.getInstance().initSession(branchReferralInitListener, getIntent().getData(), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes through onBackPressed, so it follows the same double-press
            // rule as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An extending activity opts into the two-press exit by overriding
        // requireDoubleBackPressToFinishActivity; otherwise one press finishes.
        if (requireDoubleBackPressToFinishActivity()) {
            promptExitOrFinish();
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before dispatching, so the check applies only when an EditText held focus
        // before this touch.
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (view instanceof EditText && getCurrentFocus() != null) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the focused view's parent coordinates: raw
            // position plus the view's left minus its screen origin. Example: a view at screen x
            // 100 with left 20, touched at raw x 50, gives 50 + 20 - 100 = -30, which is left of
            // 20 and so outside.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // When the finger lifts outside the view's bounds, the keyboard is hidden and focus is
            // cleared from the whole window.
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                getWindow().getDecorView().clearFocus();
            }
        }
        return ret;
    }
}
