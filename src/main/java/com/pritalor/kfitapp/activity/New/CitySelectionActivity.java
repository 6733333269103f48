/*
 * Shows a grid of cities fetched for the device's language and, when one is tapped, logs an
 * analytics event and opens sign-up with that city. onCreate injects the fetcher, sets the title,
 * then wires the grid's click listener and starts the first load. Each load, whether first or a
 * retry, shows the loading view, runs the fetch on the IO scheduler and, back on the main thread,
 * either installs a fresh adapter holding the result or shows the error view. Clicks read the
 * chosen city back from that adapter by position.
 */
package com.pritalor.kfitapp.activity.New;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import butterknife.BindView;

import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.network.CitySelectionFetcher;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CitySelectionActivity extends ProgressEnabledActivity implements AdapterView.OnItemClickListener {

  private static final String TAG = "CitySelectionActivity";
  /**
   * Null until the first successful load, then replaced by a new adapter on each later success.
   */
  private ContentAdapter contentAdapter;
  /**
   * Set during onCreate by the injector, and dereferenced by every call to loadCities.
   */
  @Inject CitySelectionFetcher mCitySelectionFetcher;

  @BindView(R.id.city_selection_gv_content) GridView contentGridView;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must run before setup(), because setup() calls loadCities, which uses mCitySelectionFetcher
    // right away.
    DataController.getInstance(this).getApplicationComponent().inject(this);

    setBarTitle(R.string.title_choose_your_city);

    setup();
  }

  @Override protected void onResume() {
    super.onResume();

    AnalyticsTracker.sendScreenView("City Selection Screen");
  }

  @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    Map<String, Object> contextData = new HashMap<>();
    contextData.put("Category", getString(R.string.category_city_selection));

    // The grid position i is used directly as the index into the adapter's city list.
    City city = contentAdapter.getItem(i);

    // The id goes into the event properties as a string, for example city id 7 becomes "7".
    contextData.put(getString(R.string.key_city_id), Integer.toString(city.getId()));

    AnalyticsTracker.sendTrackingEvent(getApplicationContext(), getString(R.string.event_city_selected), AnalyticsTracker.getPropertiesFromMap(contextData));

    Intent intent = new Intent(getApplicationContext(), SignUpActivity.class);
    // The whole City object travels as an intent extra, so SignUpActivity reads it back under
    // EXTRA_CITY.
    intent.putExtra(SignUpActivity.EXTRA_CITY, city);
    startActivity(intent);
  }

  @Override public void onRetry() {
    // A retry repeats the full load, including switching back to the loading view.
    loadCities();
  }

  @Override protected int getLayoutResource() {
    return R.layout.activity_city_selection;
  }

  private void setup() {
    contentGridView.setOnItemClickListener(this);

    loadCities();
  }

  @SuppressLint("RxLeakedSubscription")
  private void loadCities() {
    // The loading view stays visible until one of the two subscriber callbacks switches to content
    // or error.
    displayLoadingView();

    // The fetch is keyed by the default locale's language code, such as "en"; subscribeOn moves
    // the work to the IO scheduler, observeOn brings results to the main thread where views may be
    // touched, and bindToLifecycle ties the subscription to the activity's lifecycle.
    mCitySelectionFetcher.call(Locale.getDefault().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.<List<City>>bindToLifecycle())
        .subscribe(new Action1<List<City>>() {
          @Override public void call(List<City> cities) {
            displayContentView();

            // A new adapter is built on every success rather than refilling the old one, so
            // onItemClick always reads from the adapter that matches the grid.
            contentAdapter = new ContentAdapter(CitySelectionActivity.this);
            contentAdapter.updateCities(cities);

            contentGridView.setAdapter(contentAdapter);
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            // Only the message is logged; every failure ends on the error view, from which onRetry
            // can start a new load.
            Logger.debug(TAG, throwable.getMessage());
            displayErrorView();
          }
        });
  }

  private static final class ContentAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Null until updateCities runs, and getCount dereferences it, so the adapter is put on the
     * grid only after updateCities in loadCities.
     */
    private List<City> mCities;

    public ContentAdapter(Context mContext) {
      this.mContext = mContext;
    }

    public void updateCities(List<City> mCities) {
      this.mCities = mCities;
      this.notifyDataSetChanged();
    }

    @Override public int getCount() {
      return mCities.size();
    }

    @Override public City getItem(int position) {
      return mCities.get(position);
    }

    @Override public long getItemId(int position) {
      // The position doubles as the id, so ids follow list order and do not identify a city across
      // reloads.
      return position;
    }

    @Override public View getView(int position, View view, ViewGroup viewGroup) {
      ViewHolder.CitySelectionViewHolder viewHolder;

      // A null view means nothing can be recycled, so the row is inflated and its holder is cached
      // in the view's tag; recycled rows reuse that holder and skip the lookups.
      if (view == null) {
        view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.city_selection_listing_item, viewGroup, false);
        viewHolder = new ViewHolder.CitySelectionViewHolder(view);
        view.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder.CitySelectionViewHolder) view.getTag();
      }

      // A new background drawable is built on every bind, for both fresh and recycled rows.
      viewHolder.shortnameTextView.setBackground(DrawableUtils.createShapeDrawable(1, 0, (int) mContext.getResources().getDimension(R.dimen.static_size_3), ContextCompat.getColor(mContext.getApplicationContext(), R.color.light_gray_with_alpha_50), ContextCompat.getColor(mContext.getApplicationContext(), R.color.black_with_alpha_15)));
      // The short name is uppercased using the default locale's rules.
      viewHolder.shortnameTextView.setText(mCities.get(position).getShort_name().toUpperCase(Locale.getDefault()));
      viewHolder.fullNameTextView.setText(mCities.get(position).getName());

      return view;
    }
  }
}
