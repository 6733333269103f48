/*
 * Shows the signed-in user's account details and lets them toggle the reminder setting, change
 * city within Australia and log out. onCreate injects mCityFetcher, sets the title and calls
 * setup. setup reads the cached user and has displayMemberView fill the labels, restore the switch
 * and load the city list. Tapping a city sends a select-city request, reloads the user and
 * restarts the tab screen. Tapping logout first fetches current reservations so their reminders
 * can be removed before cached data and the user are deleted. The user, the city list and its
 * adapter are shared by these callbacks.
 */
package com.pritalor.kfitapp.activity.New;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.LaunchActivity;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.Profile;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ReservationListing;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.NotificationHelper;
import com.pritalor.kfitapp.util.ViewHolder;
import com.pritalor.kfitapp.widget.CustomListView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit.client.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AccountSettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    private static final String EXTRA_PREFIX = AccountSettingsActivity.class.getName() + ".";
    public static final String EXTRA_TITLE = EXTRA_PREFIX + "EXTRA_TITLE";
    /**
     * Given a language code, supplies an Observable of cities; it is set by injection in onCreate
     * before setup uses it.
     */
    @Inject
    Func1<String, Observable<List<City>>> mCityFetcher;
    @BindView(R.id.account_setting_tv_name)
    TextView nameTextView;
    @BindView(R.id.account_setting_tv_phone)
    TextView phoneTextView;
    @BindView(R.id.account_setting_ll_phone)
    LinearLayout phoneLinearLayout;
    @BindView(R.id.account_setting_tv_email)
    TextView emailTextView;
    @BindView(R.id.account_setting_tv_city)
    TextView cityTextView;
    @BindView(R.id.account_setting_swt_reminder)
    Switch reminderSwitch;
    @BindView(R.id.account_setting_tv_logout)
    TextView logoutTextView;
    @BindView(R.id.account_setting_ll_city_selection)
    LinearLayout citySelectionLinearLayout;
    @BindView(R.id.account_setting_lv_city_selection)
    CustomListView citySelectionListView;
    /**
     * Cached user read in setup and replaced after a city change; when it is null no details are
     * shown and the city list is never loaded.
     */
    private User user;
    private CitySelectionAdapter citySelectionAdapter;
    /**
     * Holds only the cities of the user's country and stays null unless that country is Australia,
     * so the list and its item clicks are only used in that case.
     */
    private List<City> citiesArrayList;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_account_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before setup, because displayMemberView calls mCityFetcher.
        DataController.getInstance(this).getApplicationComponent().inject(this);
        Intent intent = getIntent();
        setBarTitle(intent.getStringExtra(EXTRA_TITLE));
        setup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.sendScreenView("Account Settings Screen");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_setting_tv_logout: {
                AnalyticsTracker.sendTrackingEvent(getApplicationContext(), getString(R.string.category_account_settings_screen), getString(R.string.event_logout_clicked));
                // Logout waits for this request; if it fails, the user stays signed in.
                executeGetCurrentReservationListRequest();
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Properties sendPropertyEvent = new Properties();
        sendPropertyEvent.put("Category", getString(R.string.category_account_settings_screen));
        // The tracked action is the on or off label from resources, matching the new switch state.
        if(isChecked) {
            sendPropertyEvent.put(getString(R.string.key_action), getString(R.string.data_on));
        } else {
            sendPropertyEvent.put(getString(R.string.key_action), getString(R.string.data_off));
        }
        AnalyticsTracker.sendTrackingEvent(getApplicationContext(), getString(R.string.event_subscription_clicked), sendPropertyEvent);
        // The preference is saved on every change made after the screen is set up.
        CacheManager.enableReminder(getApplicationContext(), isChecked);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        // Position indexes citiesArrayList directly, because the adapter draws its rows from that
        // list in the same order.
        final City newCity = citiesArrayList.get(position);
        if (null != user) {
            final KFRetrofitRequest request = KFAPIManager.selectCityRequest(getApplicationContext(), newCity);
            mSpiceManager.execute(request, request.createCacheKey(), -1L, new RequestListener<Response>() {

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    // Only a toast is shown, and the city label keeps its old value.
                    Toast.makeText(getApplicationContext(), "Unable to change city", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRequestSuccess(Response response) {
                    // The label changes as soon as the server accepts the city, before the user is
                    // reloaded.
                    cityTextView.setText(newCity.getName());
                    // The user is fetched again so the stored user reflects the new city; if that
                    // fetch fails, nothing further happens.
                    DataController.getInstance(AccountSettingsActivity.this).getUser(new RequestListener<User>() {

                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            
                        }

                        @Override
                        public void onRequestSuccess(User user) {
                            AccountSettingsActivity.this.user = user;
                            // Redraws the rows so the check mark moves to the city on the
                            // refreshed user.
                            citySelectionAdapter.notifyDataSetChanged();
                            TabFragmentActivity.restartWithNextIntent(AccountSettingsActivity.this, getIntent());
                        }
                    });
                }
            });
        }
    }

    private void setup() {
        logoutTextView.setOnClickListener(this);
        // This listener is attached after displayMemberView calls setChecked, so restoring a
        // stored "on" does not run onCheckedChanged.
        citySelectionListView.setOnItemClickListener(this);
        // Read from the cache, not the network, so the screen shows what was last stored.
        user = NewCacheManager.getUser();
        displayMemberView();
        reminderSwitch.setOnCheckedChangeListener(this);
    }

    @SuppressLint("RxLeakedSubscription")
    private void displayMemberView() {
        // With no cached user every label keeps its layout content, and the logout view is not
        // made visible here.
        if (null != user) {
            nameTextView.setText(user.getName());
            final Profile profile = user.getProfile();
            // The phone row is hidden when either the profile or its phone is missing.
            if (null != profile && null != profile.getPhone()) {
                phoneLinearLayout.setVisibility(View.VISIBLE);
                phoneTextView.setText(profile.getPhone());
            } else {
                phoneLinearLayout.setVisibility(View.GONE);
            }
            emailTextView.setText(user.getEmail());
            cityTextView.setText(user.getCity().getName());
            // Restores the stored reminder choice; see the note in setup about listener order.
            reminderSwitch.setChecked(CacheManager.isReminderEnabled(getApplicationContext()));
            final String country = user.getCity().getCountry();
            // Other cities can only be selected within Australia
            if ("Australia".equals(country)) {
                // The dialog is dismissed in both the success and the error callback.
                showProgressDialog();
                // The fetch runs on the IO scheduler and the callbacks run on the main thread,
                // where they touch views.
                mCityFetcher.call(Locale.getDefault().getLanguage()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe(new Action1<List<City>>() {
                            @Override
                            public void call(List<City> cities) {
                                dismissProgressDialog();
                                // Keeps only cities whose country string exactly equals the
                                // user's. For example, if the user's city is in Australia and the
                                // list holds cities from three countries, only the Australian ones
                                // remain.
                                citiesArrayList = new ArrayList<>();
                                for (City city : cities) {
                                    if (city.getCountry().equals(country)) {
                                        citiesArrayList.add(city);
                                    }
                                }
                                // A new adapter is made on each load, and only then is the list
                                // section shown.
                                citySelectionAdapter = new CitySelectionAdapter();
                                citySelectionListView.setAdapter(citySelectionAdapter);
                                citySelectionLinearLayout.setVisibility(View.VISIBLE);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.logException(throwable);
                                dismissProgressDialog();
                                Toast.makeText(getApplicationContext(), "Unable to load other cities", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                citySelectionLinearLayout.setVisibility(View.GONE);
            }
            logoutTextView.setVisibility(View.VISIBLE);
        }
    }

    private void executeGetCurrentReservationListRequest() {
        showProgressDialog();
        final KFRetrofitRequest request = KFAPIManager.getCurrentReservationListRequest(getApplicationContext());
        mSpiceManager.execute(request, null, -1L, new RequestListener<ReservationListing>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                dismissProgressDialog();
                // Nothing is cleared on failure, so the user stays signed in and can retry.
                Toast.makeText(getApplicationContext(), R.string.logout_failed_message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(ReservationListing reservationListing) {
                dismissProgressDialog();
                // A null listing, a null array or an empty array skips straight to the clearing
                // steps.
                if (null != reservationListing && null != reservationListing.getReservations()
                        && reservationListing.getReservations().length > 0) {
                    for (final ReservationInfo reservationInfo : reservationListing.getReservations()) {
                        // Unregisters the reminder for each reservation the server still lists.
                        NotificationHelper.unregisterNewScheduleReminder(getApplicationContext(), reservationInfo);
                    }
                }
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Removes every notification this app has already posted.
                notificationManager.cancelAll();
                CacheManager.clearAllCachedData(getApplicationContext());
                NewCacheManager.deleteUser();
                Intent intent = new Intent(getApplicationContext(), LaunchActivity.class);
                // CLEAR_TOP closes any activities above an existing LaunchActivity in the task, if
                // one is there.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Lists citiesArrayList by name and marks the row whose name matches the user's current city.
     */
    private class CitySelectionAdapter extends BaseAdapter {

        public CitySelectionAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return citiesArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than a City; onItemClick reads citiesArrayList itself
            // and does not call this.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder.AccountCitySelectionViewHolder viewHolder;
            // Rows are inflated only when no recycled view is passed in, and the holder stored in
            // the tag avoids repeating the view lookups.
            if (null == convertView) {
                LayoutInflater inflater = (LayoutInflater) AccountSettingsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.city_listing_item, parent, false);
                viewHolder = new ViewHolder.AccountCitySelectionViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder.AccountCitySelectionViewHolder) convertView.getTag();
            }
            viewHolder.nameTextView.setText(citiesArrayList.get(position).getName());
            final City city = user.getCity();
            // Matches names ignoring case, so "Sydney" and "sydney" both show the check mark; a
            // null city shows none.
            if (null != city && city.getName().equalsIgnoreCase(citiesArrayList.get(position).getName())) {
                viewHolder.selectionImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectionImageView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
