/*
 * Drives a filter-and-sort panel for a schedule listing: it builds time, location, activity and
 * "other" option lists from FilterSettings passed in the arguments, restores earlier choices from
 * a FilterState, and on Apply turns the current UI state into a ScheduleInfoFilter. The time tab
 * keeps a 25-tick range bar and a set of quick-select checkboxes in step through two shared
 * listeners that detach each other while they update. Activity choices live in two id sets plus a
 * per-group counter, which every chip handler updates together. Results, sort changes and panel
 * arrow states go to an OnFragmentInteractionListener, looked up on the parent fragment first and
 * then on the host activity.
 */
package com.pritalor.kfitapp.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edmodo.rangebar.RangeBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.filter.FilterState;
import com.pritalor.kfitapp.filter.ScheduleInfoFilter;
import com.pritalor.kfitapp.model.Category;
import com.pritalor.kfitapp.network.pojo.response.FilterSettings;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.UIUtil;
import com.pritalor.kfitapp.util.UnifiedLocationProvider;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class FilterFragment extends Fragment implements View.OnClickListener {

	/**
	 * The filter format produces the "HH:MM" strings passed to the builder and matched against the
	 * quick-select arrays; the display format gives a 12-hour label with an AM/PM marker. The
	 * prefix makes every argument key start with this class's full name.
	 */
	private static final String TIMEBAR_TIME_FILTER_FORMAT = "hh:mm",
			TIMEBAR_TIME_DISPLAY_FORMAT = "hh12 a",
			EXTRA_PREFIX = FilterFragment.class.getName() + ".";

	public static final String TAG = FilterFragment.class.getName();

	public static final String
			EXTRA_PRESELECT_CATEGORY = EXTRA_PREFIX + "EXTRA_PRESELECT_CATEGORY",
			EXTRA_FILTER_SETTINGS = EXTRA_PREFIX + "EXTRA_FILTER_SETTINGS",
			EXTRA_FILTER_STATE = EXTRA_PREFIX + "EXTRA_FILTER_STATE",
			EXTRA_FILTER_SORTBY = EXTRA_PREFIX + "EXTRA_FILTER_SORTBY";


	/**
	 * Global flag read by showLocationWarningIfRequired; while it is false, touching a near-me
	 * option or the distance sort shows a toast about location.
	 */
	public static boolean HAS_DEVICE_LOCATION = false;

	/**
	 * One tick per hour from 0 to 23 plus a final tick for end of day, so thumb indices run 0..24
	 * and match the ranges handled by the two translate helpers.
	 */
	private static final int TIMEBAR_TICK_COUNT = 25;

	/**
	 * ACTIVITY_TYPE_ONLY_FITNESSPASS is both the id looked for in a restored FilterState and the
	 * single activity type sent when the fitpass checkbox is ticked; the SORT_BY values are
	 * compared with the sort argument to pre-check the radio buttons and passed to
	 * onSortingChange.
	 */
	public static final int ACTIVITY_TYPE_ONLY_FITNESSPASS = 1,
			SORT_BY_TIME = 1,
			SORT_BY_DISTANCE = 2,
			SORT_BY_PRICE = 3,
            SORT_BY_TRENDING_OFFERS = 4;



	/**
	 * Maps a range-bar thumb index to a time of day; anything outside 0..24 yields null, and
	 * callers skip their work when either end is null.
	 */
	private static DateTime translateTimebarIndexIntoTime(final int timeBarIndex) {
		if (timeBarIndex < 0 || timeBarIndex > 24) {
			return null;
		}

		// Index 24 cannot be an hour of the day, so the end of the bar becomes 23:59; every other
		// index is that whole hour, e.g. 9 gives 09:00.
		if (timeBarIndex == 24) {
			return DateTime.forTimeOnly(23, 59, 0, 0);
		} else {
			return DateTime.forTimeOnly(timeBarIndex, 0, 0, 0);
		}
	}

	/**
	 * Inverse of translateTimebarIndexIntoTime: only the hour of the string survives, so "18:30"
	 * gives 18, and both spellings of 23:59 give 24.
	 */
	private static int translateTimeToTimeBarIndex(final String time) {
		try {
			if ("23:59".equalsIgnoreCase(time) || "23:59:59".equalsIgnoreCase(time)) {
				return 24;
			} else {
				final DateTime dt = new DateTime(time);
				return dt.getHour();
			}
		} catch (Exception ex) {
			// A string date4j cannot read falls back to 24, the right end of the bar, after
			// logging.
			Logger.locallyLogException(ex);
			return 24;
		}
	}

	@BindView(R.id.filter_body_root) View filterBodyRoot;


	@BindView(R.id.filter_action_container) RelativeLayout filterActionContainer;

	@BindView(R.id.filter_options) ScrollView mScrollView;
	@BindView(R.id.time_filter) Button timeFilterButton;
	@BindView(R.id.activity_filter) Button activityFilterButton;
	@BindView(R.id.location_filter) Button locationFilterButton;
	@BindView(R.id.other_filter) Button otherFilterButton;
	@BindView(R.id.filter_data_container) View filterDataContainer;
	@BindView(R.id.time_filter_container) LinearLayout timeFilterContainer;
	@BindView(R.id.activity_filter_container) LinearLayout activityFilterContainer;
	@BindView(R.id.location_filter_container) LinearLayout locationFilterContainer;
	@BindView(R.id.other_filter_container) LinearLayout otherFilterContainer;

	@BindView(R.id.apply_filter_button) Button applyFilterButton;
	@BindView(R.id.reset_filter_button) TextView resetFilterButton;

	@BindView(R.id.time_quick_selects_ll) LinearLayout timeQuickSelectLL;
	@BindView(R.id.locations_ll) LinearLayout townsLL;
	@BindView(R.id.near_me_ll) LinearLayout nearMeLL;
	@BindView(R.id.activities) LinearLayout activitiesLL;
	@BindView(R.id.tags) LinearLayout tagsLL;
	@BindView(R.id.onlyFitpassCheckbox) CheckBox onlyFitpassActivitiesCheckbox;
	@BindView(R.id.onlyFitpassContainer) View fitpassContainer;

	@BindView(R.id.sort_data_container) View sortDataContainer;
	@BindView(R.id.time_sort_container) View timeSortContainer;
	@BindView(R.id.distance_sort_container) View distanceSortContainer;
	@BindView(R.id.price_sort_container) View priceSortContainer;
	@BindView(R.id.sort_time_radio_button) RadioButton sortTimeRadioButton;
	@BindView(R.id.sort_distance_radio_button) RadioButton sortDistanceRadioButton;
	@BindView(R.id.sort_price_radio_button) RadioButton sortPriceRadioButton;
	@BindView(R.id.overlay_sort) View overlaySort;
	@BindView(R.id.overlay_filter) View overlayFilter;

	@BindView(R.id.rangebar) RangeBar startTimeRangeBar;
	@BindView(R.id.txt_start_time) TextView startTimeTextView;
	@BindView(R.id.txt_end_time) TextView endTimeTextView;

	/**
	 * Holds the choices passed in; it only seeds the UI and is never written back, since Apply
	 * builds a fresh filter from the views.
	 */
	private FilterState mFilterState; // if null then no filters selected at all
	private FilterSettings mFilterSettings;
	private Category mPreselectedCategory;
	private int mSortBy;

	/**
	 * Near-me checkboxes in display order, used to make them behave as a single-choice group.
	 */
	private List<CheckBox> nearMeFilterRadios = new ArrayList<>();

	/**
	 * Both listeners are created in initializeListeners and each handler temporarily removes the
	 * other's listener so that programmatic changes do not bounce back and forth.
	 */
	private RangeBar.OnRangeBarChangeListener mOnRangeBarChangeListener;
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
	/**
	 * Index i lines up with entry i of the time_filter_texts, time_filter_starts and
	 * time_filter_ends arrays; several methods rely on that alignment.
	 */
	private List<CheckBox> timeFilterQuickSelectCheckboxes = new ArrayList<>();
	/**
	 * 0..24 is the whole day, which counts as "no time filter": prepareFilter only sends the bar's
	 * range when it differs from this.
	 */
	private int mTimebarLeftIndex = 0, mTimebarRightIndex = 24;

	/**
	 * Working copies of the selected tag and category ids, filled from mFilterState in
	 * addCategoriesAndTags and edited by the chip handlers.
	 */
	private Set<Integer> mSelectedTagIds = new HashSet<>(), mSelectedCategoryIds = new HashSet<>();
	/**
	 * Keyed by the index of a main category in FilterSettings.getCategories(); the value is how
	 * many of its sub-categories and tags are selected. A missing key reads as 0.
	 */
	private SparseIntArray mSelectedCategoriesPlusTagsCounts = new SparseIntArray();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_filter, container, false);
		ButterKnife.bind(this, v);

		// Without arguments every field stays null or 0, and initializeFilterData later returns
		// early, so no options are built.
		final Bundle bundle = getArguments();
		if (bundle != null) {
			mPreselectedCategory = bundle.getParcelable(EXTRA_PRESELECT_CATEGORY);
			mFilterSettings = bundle.getParcelable(EXTRA_FILTER_SETTINGS);
			mFilterState = bundle.getParcelable(EXTRA_FILTER_STATE);
			mSortBy = bundle.getInt(EXTRA_FILTER_SORTBY);
		} else {
			Logger.debug(TAG, "Arguments Received: NULL");
		}

		if (mFilterState != null) {
			Logger.debug(TAG, "Filter Received: " + mFilterState.toJsonString());
		} else {
			Logger.debug(TAG, "Filter Received: NULL");
		}

		// Listeners must exist before setup runs, because setup and the methods it calls attach
		// mOnRangeBarChangeListener and mOnCheckedChangeListener to the views; reversing the calls
		// would attach nulls.
		initializeListeners();
		setup();
		return v;
	}

	private void initializeListeners() {
		/*===========================
			TimeBar Listeners
		 ============================*/

		mOnRangeBarChangeListener = new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				// Clamps a negative left thumb to 0, both on the bar and in the local value used
				// below.
				if (leftThumbIndex < 0) {
					Logger.debug(TAG, leftThumbIndex + "#");
					startTimeRangeBar.setThumbIndices(0, rightThumbIndex);
					leftThumbIndex = 0;
				}

				// Every thumb move is reported as a sort-on-time analytics event.
				AnalyticsTracker.sendTrackingEvent(getActivity().getApplicationContext()
						, getString(R.string.category_sort),
						getString(R.string.event_sorting_on_time));

				/*=====================
					Reset quick selects
				========================*/
				for (CheckBox cb : timeFilterQuickSelectCheckboxes) {
					// The listener is removed while unchecking so that mOnCheckedChangeListener
					// does not run and reset the bar the user is dragging.
					cb.setOnCheckedChangeListener(null);
					cb.setChecked(false);
					cb.setOnCheckedChangeListener(mOnCheckedChangeListener);
				}

				/*==================================
					Update quick select if needed 
				====================================*/

				final DateTime dt1 = translateTimebarIndexIntoTime(leftThumbIndex),
						dt2 = translateTimebarIndexIntoTime(rightThumbIndex);

				// If the dragged range exactly matches one quick-select slot, that slot is ticked
				// again, again with its listener detached. Example: moving to indices 6 and 12
				// gives "06:00" and "12:00"; if starts[k] and ends[k] hold those strings, checkbox
				// k is checked.
				if (dt1 != null && dt2 != null) {
					final String leftTimeStr = dt1.format(TIMEBAR_TIME_FILTER_FORMAT),
							rightTimeStr = dt2.format(TIMEBAR_TIME_FILTER_FORMAT);
					final int quickSelectIndex = getAppropriateTimeRadioIndex(leftTimeStr, rightTimeStr);
					if (quickSelectIndex >= 0 && quickSelectIndex < timeFilterQuickSelectCheckboxes.size()) {
						final CheckBox quickSelectCheckbox = timeFilterQuickSelectCheckboxes.get(quickSelectIndex);
						quickSelectCheckbox.setOnCheckedChangeListener(null);
						quickSelectCheckbox.setChecked(true);
						quickSelectCheckbox.setOnCheckedChangeListener(mOnCheckedChangeListener);
					}
				}

				// The indices are stored only after the quick-select work, and the labels and tab
				// indicator are refreshed from them.
				mTimebarLeftIndex = leftThumbIndex;
				mTimebarRightIndex = rightThumbIndex;
				updateTimeBar();
				updateTimeFilterStateIndicator();
			}
		};

		/*===========================================
            Listener to Update State of Quick Select Checkboxes
         ============================================*/

		mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			// Loaded once when the listener is created, which is why it must be built while the
			// fragment is attached, inside onCreateView.
			final String[] timeFilterStarts = getResources().getStringArray(R.array.time_filter_starts);
			final String[] timeFilterEnds = getResources().getStringArray(R.array.time_filter_ends);

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// With exactly one slot ticked, the bar jumps to that slot's start and end; with
				// none or several, the bar returns to the full day, and prepareFilter then sends
				// each ticked slot as its own range.
				if (getTotalSelectedTimeSlots() == 1) {
					/*====================================================
                        Update Range to Quick Select, if quickSelect has
                        single item selected, otherwise reset the range
                    =====================================================*/

					CheckBox checkedCB = null;
					for (CheckBox cb : timeFilterQuickSelectCheckboxes) {
						if (cb.isChecked()) checkedCB = cb;
					}

					if (checkedCB != null) {
						final int index = timeFilterQuickSelectCheckboxes.indexOf(checkedCB);
						// The range-bar listener is detached while moving the thumbs so that it
						// does not clear the quick selects that caused the move.
						startTimeRangeBar.setOnRangeBarChangeListener(null);
						mTimebarLeftIndex = translateTimeToTimeBarIndex(timeFilterStarts[index]);
						mTimebarRightIndex = translateTimeToTimeBarIndex(timeFilterEnds[index]);
						startTimeRangeBar.setThumbIndices(mTimebarLeftIndex, mTimebarRightIndex);
						updateTimeBar();
						startTimeRangeBar.setOnRangeBarChangeListener(mOnRangeBarChangeListener);
					}
				} else {
					startTimeRangeBar.setOnRangeBarChangeListener(null);
					mTimebarLeftIndex = 0;
					mTimebarRightIndex = 24;
					updateTimeBar();
					startTimeRangeBar.setThumbIndices(mTimebarLeftIndex, mTimebarRightIndex);
					startTimeRangeBar.setOnRangeBarChangeListener(mOnRangeBarChangeListener);
				}

				updateTimeFilterStateIndicator();
			}
		};
	}

	private void setup() {
		// Sort By initial State
		sortTimeRadioButton.setChecked(mSortBy == SORT_BY_TIME);
		sortDistanceRadioButton.setChecked(mSortBy == SORT_BY_DISTANCE);
		sortPriceRadioButton.setChecked(mSortBy == SORT_BY_PRICE);

		/*===========
			Setup
		 ===========*/
		activityFilterButton.setOnClickListener(this);
		locationFilterButton.setOnClickListener(this);
		timeFilterButton.setOnClickListener(this);
		otherFilterButton.setOnClickListener(this);
		applyFilterButton.setOnClickListener(this);

		resetFilterButton.setOnClickListener(this);
		// Shows the activity tab first; initializeFilterData may switch to the location tab later.
		activityFilterButton.performClick();

		View.OnClickListener sortRadioListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears all three radios and re-checks the clicked one so that only one sort
				// option is ever checked.
				RadioButton clickedButton = (RadioButton) view;

				sortTimeRadioButton.setChecked(false);
				sortDistanceRadioButton.setChecked(false);
				sortPriceRadioButton.setChecked(false);
				clickedButton.setChecked(true);

				switch (view.getId()) {
					case R.id.sort_time_radio_button: {
						sort(SORT_BY_TIME);
						// The sort choice is made from the open sort panel, so the toggle that
						// follows normally closes it and updates the host's arrow.
						toggleSortOptionsVisibility();
						break;
					}
					case R.id.sort_distance_radio_button: {
						sort(SORT_BY_DISTANCE);
						toggleSortOptionsVisibility();
						break;
					}
					case R.id.sort_price_radio_button: {
						sort(SORT_BY_PRICE);
						toggleSortOptionsVisibility();
						break;
					}
				}
			}
		};

		sortTimeRadioButton.setOnClickListener(sortRadioListener);
		sortDistanceRadioButton.setOnClickListener(sortRadioListener);
		sortPriceRadioButton.setOnClickListener(sortRadioListener);

		filterBodyRoot.setOnClickListener(this);
		timeSortContainer.setOnClickListener(this);
		distanceSortContainer.setOnClickListener(this);
		priceSortContainer.setOnClickListener(this);
		overlayFilter.setOnClickListener(this);
		overlaySort.setOnClickListener(this);


		// Each tab button gets a selector whose colour depends on its selected state, which
		// setSelectedView switches.
		activityFilterButton.setBackground(DrawableUtils.createColorSelector(false, ContextCompat.getColor(getContext(), R.color.transparent), ContextCompat.getColor(getContext(), R.color.white)));
		locationFilterButton.setBackground(DrawableUtils.createColorSelector(false, ContextCompat.getColor(getContext(), R.color.transparent), ContextCompat.getColor(getContext(), R.color.white)));
		timeFilterButton.setBackground(DrawableUtils.createColorSelector(false, ContextCompat.getColor(getContext(), R.color.transparent), ContextCompat.getColor(getContext(), R.color.white)));
		otherFilterButton.setBackground(DrawableUtils.createColorSelector(false, ContextCompat.getColor(getContext(), R.color.transparent), ContextCompat.getColor(getContext(), R.color.white)));

		activityFilterButton.setTextColor(DrawableUtils.createTextColorSelector(false, ContextCompat.getColor(getContext(), R.color.light_gray), ContextCompat.getColor(getContext(), R.color.black)));
		locationFilterButton.setTextColor(DrawableUtils.createTextColorSelector(false, ContextCompat.getColor(getContext(), R.color.light_gray), ContextCompat.getColor(getContext(), R.color.black)));
		timeFilterButton.setTextColor(DrawableUtils.createTextColorSelector(false, ContextCompat.getColor(getContext(), R.color.light_gray), ContextCompat.getColor(getContext(), R.color.black)));
		otherFilterButton.setTextColor(DrawableUtils.createTextColorSelector(false, ContextCompat.getColor(getContext(), R.color.light_gray), ContextCompat.getColor(getContext(), R.color.black)));

		filterActionContainer.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getContext(), R.drawable.small_border), 0, 0, ContextCompat.getColor(getContext(), R.color.white)));

		sortTimeRadioButton.setBackground(DrawableUtils.createDrawableSelector(true, ContextCompat.getDrawable(getActivity(), R.drawable.ul_single_empty), ContextCompat.getDrawable(getActivity(), R.drawable.ui_single_selected)));
		sortDistanceRadioButton.setBackground(DrawableUtils.createDrawableSelector(true, ContextCompat.getDrawable(getActivity(), R.drawable.ul_single_empty), ContextCompat.getDrawable(getActivity(), R.drawable.ui_single_selected)));
		sortPriceRadioButton.setBackground(DrawableUtils.createDrawableSelector(true, ContextCompat.getDrawable(getActivity(), R.drawable.ul_single_empty), ContextCompat.getDrawable(getActivity(), R.drawable.ui_single_selected)));

		// Runs last because the time bar needs mOnRangeBarChangeListener and the option lists need
		// the bound containers and listeners.
		setupTimeBar();
		initializeFilterData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			// Tapping a whole sort row forwards to its radio, so the shared radio listener does
			// the work.
			case R.id.time_sort_container: {
				sortTimeRadioButton.performClick();
				break;
			}

			case R.id.distance_sort_container: {
				// The location warning comes before the distance sort is applied, since sorting by
				// distance needs a device location.
				showLocationWarningIfRequired();
				sortDistanceRadioButton.performClick();
				break;
			}

			case R.id.price_sort_container: {
				sortPriceRadioButton.performClick();
				break;
			}

			case R.id.activity_filter:
				setSelectedView(activityFilterButton, activityFilterContainer);
				break;

			case R.id.time_filter:
				setSelectedView(timeFilterButton, timeFilterContainer);
				break;

			case R.id.location_filter:
				setSelectedView(locationFilterButton, locationFilterContainer);
				break;

			case R.id.other_filter:
				setSelectedView(otherFilterButton, otherFilterContainer);
				break;

			// Apply builds and sends the filter, then toggles the filter panel, which closes it
			// when it is open.
			case R.id.apply_filter_button: {
				prepareFilter();
				toggleFilterOptionsVisibility();
				break;
			}

			case R.id.reset_filter_button: {
				resetFilter();
				break;
			}


			// Tapping the overlay behind a panel hides only that panel.
			case R.id.overlay_sort:
				sortDataContainer.setVisibility(View.GONE);
				break;

			case R.id.overlay_filter:
				filterDataContainer.setVisibility(View.GONE);
				break;
		}
	}


	/**
	 * Builds every option list once from mFilterSettings; calling it twice would add duplicate
	 * rows to the containers.
	 */
	private void initializeFilterData() {
		if (mFilterSettings == null) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initializeLocationFilterData(inflater);
		initializeTimeFilterData(inflater);
		initializeOthersFilterData();

		// With a preselected category, no activity chips are built and the activity tab is hidden;
		// getSelectedCategoryIds then sends only that category.
		if (mPreselectedCategory == null) {
			initializeActivityFilterData(inflater);
			activityFilterButton.performClick();
		} else {
			activityFilterButton.setVisibility(View.GONE);
			locationFilterButton.performClick();
		}
	}

	/**
	 * Forwards the sort choice to the parent fragment if it implements the listener, otherwise to
	 * the activity; if neither does, nothing happens.
	 */
	private void sort(int sortBy) {
		Fragment fragment = getParentFragment();
		FragmentActivity activity = getActivity();

		if (fragment instanceof OnFragmentInteractionListener) {
			((OnFragmentInteractionListener) fragment).onSortingChange(sortBy);
		} else if (activity instanceof OnFragmentInteractionListener) {
			((OnFragmentInteractionListener) activity).onSortingChange(sortBy);
		}
	}

	/**
	 * Adds a header and then one checkbox row per time_filter_texts entry, restores ticked slots
	 * and the bar from mFilterState, and sets the time tab indicator.
	 */
	private void initializeTimeFilterData(LayoutInflater inflater) {

		final View headerView = View.inflate(getActivity(), R.layout.header_filter_category, null);
		final TextView tv_header_title = (TextView) headerView.findViewById(R.id.header_text);
		tv_header_title.setText(getResources().getString(R.string.section_header_select_time_quick));

		// The header is child 0 of timeQuickSelectLL, which is why resetFilterUI starts its loop
		// at index 1.
		timeQuickSelectLL.addView(headerView);

		/*=======================
			Add Quick Selects
		=========================*/

		final String[] timeFilters = getResources().getStringArray(R.array.time_filter_texts);
		View timeFilterItemContainers;
		TextView timeFilterItemText;
		CheckBox timeFilterQuickSelectCheckbox;
		// Indices of saved ranges that exactly match a quick-select slot; other saved ranges are
		// restored through the bar below.
		Set<Integer> checkedIndices = getQuickSelectTimeFilterSelectedIndices();

		for (int i = 0; i < timeFilters.length; i++) {
			timeFilterItemContainers = inflater.inflate(R.layout.item_filter_checkbox, null);
			timeFilterItemText = (TextView) timeFilterItemContainers.findViewById(R.id.item_text);
			timeFilterItemText.setText(timeFilters[i]);

			timeFilterQuickSelectCheckbox = (CheckBox) timeFilterItemContainers.findViewById(R.id.checkbox);
			timeFilterQuickSelectCheckbox.setButtonDrawable(DrawableUtils.createDrawableSelector(true, ContextCompat.getDrawable(getActivity(), R.drawable.ui_multi_empty), ContextCompat.getDrawable(getActivity(), R.drawable.ui_multi_selected)));
			timeFilterQuickSelectCheckboxes.add(timeFilterQuickSelectCheckbox);
			// The listener is attached before the saved state is applied, so ticking a restored
			// slot already runs mOnCheckedChangeListener and moves the bar to that slot's range.
			timeFilterQuickSelectCheckbox.setOnCheckedChangeListener(mOnCheckedChangeListener);

			if (checkedIndices.contains(i)) {
				timeFilterQuickSelectCheckbox.setChecked(true);
			} else {
				timeFilterQuickSelectCheckbox.setChecked(false);
			}

			final CheckBox checkBox = timeFilterQuickSelectCheckbox;

			// Makes the whole row tappable by flipping the checkbox, which in turn fires the
			// shared listener.
			timeFilterItemContainers.setOnClickListener(new View.OnClickListener() {
				public void onClick(View targetView) {
					if (checkBox.isChecked()) {
						checkBox.setChecked(false);
					} else {
						checkBox.setChecked(true);
					}
				}
			});

			timeQuickSelectLL.addView(timeFilterItemContainers);
		}

		if (mFilterState != null) {
			/*=====================
				Update Time Range
			======================*/
			final List<FilterState.Range> ranges = mFilterState.getTimeRanges();
			// Only a single saved range is moved onto the bar; with several ranges the restored
			// quick selects stand for them.
			if (ranges != null && ranges.size() == 1) {
				final FilterState.Range range = ranges.get(0);
				final int startTimeIndex = translateTimeToTimeBarIndex(range.getStartTime()),
						endTimeIndex = translateTimeToTimeBarIndex(range.getEndTime());
				startTimeRangeBar.setThumbIndices(startTimeIndex, endTimeIndex);
			}
		}

		if (mFilterState != null) {
			setIndividualFilterState(timeFilterButton, !mFilterState.isTimeDefaultState());
		}
	}


	/**
	 * Counts ticked quick-select slots; 0 means the bar alone defines the time filter.
	 */
	public int getTotalSelectedTimeSlots() {
		int count = 0;

		for (CheckBox cb : timeFilterQuickSelectCheckboxes) {
			if (cb.isChecked()) count += 1;
		}

		return count;
	}

	/**
	 * Builds the town checkbox list and the near-me single-choice list from mFilterSettings,
	 * restores their checked state from mFilterState and sets the location tab indicator.
	 */
	private void initializeLocationFilterData(LayoutInflater inflater) {
		/*=======================
			Add Towns
		=========================*/

		final FilterSettings.TownSettings[] townSettings = mFilterSettings.getTowns();

		if (townSettings != null && townSettings.length > 0) {
			View townViewContainers;
			TextView txt_town_name;

			if (inflater == null) {
				inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			final View headerView = View.inflate(getActivity(), R.layout.header_filter_category, null);
			final TextView tv_header_title = (TextView) headerView.findViewById(R.id.header_text);
			tv_header_title.setText(getResources().getString(R.string.section_header_select_locations));

			// The header is child 0, so town row i sits at child i + 1; getSelectedTownIds and
			// updateLocationFilterStateIndicator depend on that offset.
			townsLL.addView(headerView);

			final List<Integer> selectedTownIds = mFilterState == null ? new ArrayList<Integer>() : mFilterState.getSelectedTownIds();
			for (int index = 0; index < townSettings.length; index++) {
				townViewContainers = inflater.inflate(R.layout.item_filter_checkbox, null);
				txt_town_name = (TextView) townViewContainers.findViewById(R.id.item_text);
				txt_town_name.setText(townSettings[index].getName());

				CheckBox checkbox = (CheckBox) townViewContainers.findViewById(R.id.checkbox);
				checkbox.setButtonDrawable(DrawableUtils.createDrawableSelector(true, ContextCompat.getDrawable(getActivity(), R.drawable.ui_multi_empty), ContextCompat.getDrawable(getActivity(), R.drawable.ui_multi_selected)));

				// The restored state is set before the change listener exists, so restoring does
				// not run the indicator update.
				if (selectedTownIds.contains(townSettings[index].getId())) {
					checkbox.setChecked(true);
				} else {
					checkbox.setChecked(false);
				}

				checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
						updateLocationFilterStateIndicator();
					}
				});

				final CheckBox checkBox = checkbox;

				townViewContainers.setOnClickListener(new View.OnClickListener() {
					public void onClick(View targetView) {
						if (checkBox.isChecked()) {
							checkBox.setChecked(false);
						} else {
							checkBox.setChecked(true);
						}
					}
				});

				townsLL.addView(townViewContainers);
			}
		}


		/*================
			Add Near Me
		 =================*/
		final FilterSettings.LocationSettings locationSettings = mFilterSettings.getLocations();

		if (locationSettings != null && locationSettings.getNear_me() != null && locationSettings.getNear_me().length > 0) {
			final FilterSettings.NearMeSettings[] nearMeFilters = locationSettings.getNear_me();
			View locationFilterItemContainers;
			TextView txt_filterName;

			if (inflater == null) {
				inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}


			final View headerView = View.inflate(getActivity(), R.layout.header_filter_category, null);
			final TextView tv_header_title = (TextView) headerView.findViewById(R.id.header_text);
			tv_header_title.setText(getResources().getString(R.string.section_header_select_near_me));

			nearMeLL.addView(headerView);
			// Cleared so the list holds only the rows built here.
			nearMeFilterRadios.clear();

			final List<Integer> selectedFilters = mFilterState == null ? new ArrayList<Integer>() : mFilterState.getSelectedNearMeIds();

			for (int i = 0; i < nearMeFilters.length; i++) {
				final CheckBox checkBox;
				locationFilterItemContainers = inflater.inflate(R.layout.item_filter_radio, null);

				txt_filterName = (TextView) locationFilterItemContainers.findViewById(R.id.item_text);
				txt_filterName.setText(nearMeFilters[i].getFilter());

				// The row uses a radio-styled layout but the view is a CheckBox, so single choice
				// is enforced by the handlers below.
				checkBox = (CheckBox) locationFilterItemContainers.findViewById(R.id.radio);
				checkBox.setButtonDrawable(DrawableUtils.createDrawableSelector(true, ContextCompat.getDrawable(getActivity(), R.drawable.ul_single_empty), ContextCompat.getDrawable(getActivity(), R.drawable.ui_single_selected)));

				nearMeFilterRadios.add(checkBox);

				// As with towns, the saved state is applied before the listener is attached.
				if (selectedFilters.contains(nearMeFilters[i].getId())) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}

				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
						showLocationWarningIfRequired();

						// Checking one option clears every near-me box, this one included, and
						// then re-checks it, so at most one stays checked; unchecking clears them
						// all.
						if (isChecked) {
							for (CheckBox cb : nearMeFilterRadios) {
								cb.setChecked(false);
							}

							checkBox.setChecked(true);
						} else {
							for (CheckBox cb : nearMeFilterRadios) {
								cb.setChecked(false);
							}
						}

						updateLocationFilterStateIndicator();
					}
				});


				// Row taps apply the same single-choice rule directly; the checkbox listener then
				// also runs for each change.
				locationFilterItemContainers.setOnClickListener(new View.OnClickListener() {

					public void onClick(View targetView) {
						showLocationWarningIfRequired();
						if (!checkBox.isChecked()) {
							for (CheckBox cb : nearMeFilterRadios) {
								cb.setChecked(false);
							}

							checkBox.setChecked(true);
						} else {
							for (CheckBox cb : nearMeFilterRadios) {
								cb.setChecked(false);
							}
						}

					}
				});

				nearMeLL.addView(locationFilterItemContainers);
			}
		}

		if (mFilterState != null) {
			setIndividualFilterState(locationFilterButton, !mFilterState.isLocationDefaultState());
		}
	}


	/**
	 * Adds the activities header and the category groups when settings have categories, then sets
	 * the activity tab indicator from mFilterState.
	 */
	private void initializeActivityFilterData(LayoutInflater inflater) {
		/*=======================
			Add Activities
		=========================*/
		Logger.debug(TAG, "Initializing activity Filter Data");
		final FilterSettings.CategorySettings[] categories = mFilterSettings.getCategories();

		if (categories != null && categories.length > 0) {
			Logger.debug(TAG, "Adding activity filter");
			final LayoutInflater layoutInflater = inflater == null ? (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) : inflater;
			final View headerView = View.inflate(getActivity(), R.layout.header_filter_category, null);
			final TextView tv_header_title = (TextView) headerView.findViewById(R.id.header_text);
			tv_header_title.setText(getResources().getString(R.string.section_header_select_activities));

			// The header is child 0 of activitiesLL, so main category i is at child i + 1; the
			// expand, reset and select-all code all add 1 for that reason.
			activitiesLL.addView(headerView);
			addCategoriesAndTags(layoutInflater);
		} else {
			Logger.debug(TAG, "NULL - activity Filter Data");
		}

		if (mFilterState != null) {
			setIndividualFilterState(activityFilterButton, !mFilterState.isActivityDefaultState(null));
		}
	}


	/**
	 * Sets up the single "only fitpass" option and restores it when the saved activity types
	 * contain ACTIVITY_TYPE_ONLY_FITNESSPASS.
	 */
	private void initializeOthersFilterData() {
		onlyFitpassActivitiesCheckbox.setButtonDrawable(DrawableUtils.createDrawableSelector(true, ContextCompat.getDrawable(getActivity(), R.drawable.ui_multi_empty), ContextCompat.getDrawable(getActivity(), R.drawable.ui_multi_selected)));

		// The indicator is refreshed from the row's click handler, after the checkbox has been
		// flipped.
		fitpassContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View targetView) {
				if (!onlyFitpassActivitiesCheckbox.isChecked()) {
					onlyFitpassActivitiesCheckbox.setChecked(true);
				} else {
					onlyFitpassActivitiesCheckbox.setChecked(false);
				}

				updateOthersFilterStateIndicator();
			}
		});

		/*-----------------------------------
            If mFilterState is null, then nothing is pre-selected at all
        ------------------------------------*/

		final List<Integer> selectedTypes = mFilterState == null ? new ArrayList<Integer>() : mFilterState.getSelectedActivityTypeIds();

		if (selectedTypes.contains(ACTIVITY_TYPE_ONLY_FITNESSPASS)) {
			onlyFitpassActivitiesCheckbox.setChecked(true);
			updateOthersFilterStateIndicator();
		}
	}

	/**
	 * Turns the location tab indicator on if any town or near-me box is checked; both loops start
	 * at 1 to skip the header child.
	 */
	private void updateLocationFilterStateIndicator() {
		boolean isFilterSelected = false;

		/*--------------------------------
			Check if any Location Checked
		---------------------------------*/
		for (int i = 1; i < townsLL.getChildCount(); i++) {
			CheckBox checkBox = (CheckBox)townsLL.getChildAt(i).findViewById(R.id.checkbox);
			if (checkBox.isChecked()) {
				isFilterSelected = true;
				break;
			}
		}

		/*--------------------------------
			Check if any Near Me Checked
		---------------------------------*/

		if (!isFilterSelected) {
			for (int i = 1; i < nearMeLL.getChildCount(); i++) {
				CheckBox checkBox = (CheckBox) nearMeLL.getChildAt(i).findViewById(R.id.radio);
				if (checkBox.isChecked()) {
					isFilterSelected = true;
					break;
				}
			}
		}

		if (isFilterSelected) {
			locationFilterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.indicator_on, 0);
		} else {
			locationFilterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}


	/**
	 * Reads the working id sets rather than the chip views, so the sets must be kept in step with
	 * the chips.
	 */
	private void updateActivityFilterStateIndicator() {
		boolean isFilterSelected = false;
		if (mSelectedCategoryIds.size() > 0 || mSelectedTagIds.size() > 0) {
			isFilterSelected = true;
		}

		if (isFilterSelected) {
			activityFilterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.indicator_on, 0);
		} else {
			activityFilterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * The indicator is on when any slot is ticked or the bar no longer spans 0..24.
	 */
	private void updateTimeFilterStateIndicator() {
		boolean isFilterSelected = false;
		if (getTotalSelectedTimeSlots() > 0 || mTimebarLeftIndex != 0 || mTimebarRightIndex != 24) {
			isFilterSelected = true;
		}

		if (isFilterSelected) {
			timeFilterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.indicator_on, 0);
		} else {
			timeFilterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	private void updateOthersFilterStateIndicator() {
		boolean isFilterSelected = false;
		if (getOnlyFitpassStatus() == true) {
			isFilterSelected = true;
		}

		if (isFilterSelected) {
			otherFilterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.indicator_on, 0);
		} else {
			otherFilterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * Used during initialisation, when the indicator comes from the restored FilterState rather
	 * than from the views.
	 */
	private void setIndividualFilterState(Button triggerButton, boolean isFilterSelected) {
		if (isFilterSelected) {
			triggerButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.indicator_on, 0);
		} else {
			triggerButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * While no device location is known, shows a toast: the settings message when the location
	 * permission is held, the permission message otherwise.
	 */
	private void showLocationWarningIfRequired() {
		if (!HAS_DEVICE_LOCATION) {
			final String message1 = getResources().getString(R.string.check_location_setting_message),
					message2 = getResources().getString(R.string.check_location_permission_message);
			final String legitMessage = UnifiedLocationProvider.getInstance().hasRequiredPermission() ?
					message1 : message2;
			Toast.makeText(getActivity(), legitMessage, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Builds one expandable group per main category, each holding an "All" chip, one chip per
	 * sub-category and one per tag, and restores selections from mFilterState into the working
	 * sets and per-group counts.
	 */
	private void addCategoriesAndTags(LayoutInflater inflater) {
		final FilterSettings.CategorySettings[] categories = mFilterSettings.getCategories();

		// saving the category list
		mSelectedCategoryIds = mFilterState == null ? new HashSet<Integer>() : new HashSet<>(mFilterState.getSelectedCategoryIds());
		Logger.debug(TAG, "Category List : " + mSelectedCategoryIds.toString());

		// saving the tags list
		mSelectedTagIds = mFilterState == null ? new HashSet<Integer>() : new HashSet<>(mFilterState.getSelectedTagIds());
		Logger.debug(TAG, "Tags List : " + mSelectedTagIds.toString());

		if (categories != null && categories.length > 0) {

			// main category
			for (int i = 0; i < categories.length; i++) {

				final FilterSettings.CategorySettings mainCategorySetting = categories[i];
				final String categoryName = mainCategorySetting.getName();

				final View mainCategoryView = inflater.inflate(R.layout.activity_filter_group_container_v2, null);
				final TextView categoryTitle = (TextView) mainCategoryView.findViewById(R.id.group_title);
				final TextView groupItemCountTV = (TextView) mainCategoryView.findViewById(R.id.group_item_count);
				final SimpleDraweeView categoryImage = (SimpleDraweeView) mainCategoryView.findViewById(R.id.group_image);

				// adding main category image
				final String iconUri = mainCategorySetting.getIcon_url();
				if (!TextUtils.isEmpty(iconUri)) {
					categoryImage.setImageURI(Uri.parse(iconUri));
				}

				// The count badge gets rounded corners in the default green, regardless of the
				// category's own colour.
				UIUtil.setRoundedCornerBoundary(groupItemCountTV, getString(R.string.border_selected_green), null, 30f);
				final LinearLayout tagsContainer = (LinearLayout) mainCategoryView.findViewById(R.id.tags_container);
				final int mainCategoryIndex = i;

				// collapse expand operation of tag container
				mainCategoryView.findViewById(R.id.container_group_title).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Looks the group up by position, using the header offset, rather than
						// through the captured views.
						View targetContainer = activitiesLL.getChildAt(mainCategoryIndex + 1);
						View tagsContainer = targetContainer.findViewById(R.id.tags_container);
						ImageView filterToggleImage = (ImageView) targetContainer.findViewById(R.id.filter_toggle_image);

						if (tagsContainer.getVisibility() == View.GONE) {
							// close all opened tag containers before expanding
							for (int i = 1; i < activitiesLL.getChildCount(); i++) {
								View closeTargetContainer = activitiesLL.getChildAt(i);
								View closeTagsContainer = closeTargetContainer.findViewById(R.id.tags_container);
								ImageView closeFilterToggleImage = (ImageView) closeTargetContainer.findViewById(R.id.filter_toggle_image);
								setActivityFilterToggleArrow(closeFilterToggleImage, false);
								closeTagsContainer.setVisibility(View.GONE);
							}
							tagsContainer.setVisibility(View.VISIBLE);
							setActivityFilterToggleArrow(filterToggleImage, true);
							focusOnView(targetContainer, mScrollView);
						} else {
							tagsContainer.setVisibility(View.GONE);
							setActivityFilterToggleArrow(filterToggleImage, false);

						}
					}
				});

				categoryTitle.setText(categoryName);


				final List<View> availableTagsCategories = new ArrayList<>();

				String colorMainCategory = null;
				if (mainCategorySetting.getColor() != null) {
					// Spaces are stripped from the server colour, and a missing or invalid value
					// falls back to the default green string, so Color.parseColor below always
					// gets a checked value.
					colorMainCategory = mainCategorySetting.getColor().replaceAll(" ", "");
				}

				if (colorMainCategory == null || !UIUtil.isValidColor(colorMainCategory)) {
					colorMainCategory = getString(R.string.border_selected_green);
				}

				// Adding All TextView
				final View allContainerView = inflater.inflate(R.layout.tags_filters_v2, null);
				final TextView allTV = (TextView) allContainerView.findViewById(R.id.tag_name);
				allTV.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getContext(), R.drawable.small_border), 0, 0, ContextCompat.getColor(getContext(), R.color.white)));
				allTV.setText(getString(R.string.all));
				// Final copies let the anonymous listener capture values from the loop, since the
				// loop variable i itself cannot be captured.
				final TextView groupItemCount_TV_Copy = groupItemCountTV;
				final SimpleDraweeView categoryImage_Copy = categoryImage;
				final String colorMainCoty_Copy = colorMainCategory;
				final int groupIndex = i;
				allTV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView targetTV = (TextView) v;
						// The "All" chip acts on the whole group: when the counter says everything
						// is selected it clears the group, otherwise it selects every sub-category
						// and tag.
						boolean isSelected = areAllTagsAndCategoriesSelected(groupIndex);
						int totalCount = 0;

						if (isSelected) {
							// de-select all (clear all the selected list)
							resetSubCategoryAndTagUI(groupIndex);
							UIUtil.setUnSelectedBoundary(getActivity(), targetTV);
							targetTV.setTag(false);

							// Removes the group's ids from the shared sets and sets the group
							// count to 0, so badge, image tint and indicator all follow.
							for (FilterSettings.CategorySettings.Category category : mainCategorySetting.getCategories()) {
								mSelectedCategoryIds.remove(category.getId());
							}

							for (FilterSettings.CategorySettings.Tag tag : mainCategorySetting.getTags()) {
								mSelectedTagIds.remove(tag.getId());
							}

							targetTV.setSelected(false);
							targetTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
							mSelectedCategoriesPlusTagsCounts.put(groupIndex, 0);
							refreshSelectedCategoryCount(groupIndex, groupItemCount_TV_Copy, categoryImage_Copy);

						} else {
							// Select all
							selectAllSubCategoriesAndTags(groupIndex);
							UIUtil.setSelectedBoundary(getActivity(), targetTV, colorMainCoty_Copy);
							targetTV.setTag(true);
							targetTV.setTextColor(Color.parseColor(colorMainCoty_Copy));

							for (FilterSettings.CategorySettings.Category category : mainCategorySetting.getCategories()) {
								mSelectedCategoryIds.add(category.getId());
							}

							for (FilterSettings.CategorySettings.Tag tag : mainCategorySetting.getTags()) {
								mSelectedTagIds.add(tag.getId());
							}

							// The count becomes the group's full size, e.g. 3 sub-categories and 2
							// tags give 5, which areAllTagsAndCategoriesSelected then treats as
							// all selected.
							totalCount = mainCategorySetting.getCategories().size() + mainCategorySetting.getTags().size();

							targetTV.setSelected(true);
							mSelectedCategoriesPlusTagsCounts.put(groupIndex, totalCount);
							refreshSelectedCategoryCount(groupIndex, groupItemCount_TV_Copy, categoryImage_Copy);
						}


						updateActivityFilterStateIndicator();

					}
				});

				availableTagsCategories.add(allContainerView);

				// category list
				if (categories[i].getCategories() != null && categories[i].getCategories().size() > 0) {

					for (final FilterSettings.CategorySettings.Category category : categories[i].getCategories()) {
						final View categoryView = inflater.inflate(R.layout.tags_filters_v2, null);
						final TextView categoryTV = (TextView) categoryView.findViewById(R.id.tag_name);
						categoryTV.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getContext(), R.drawable.small_border), 0, 0, ContextCompat.getColor(getContext(), R.color.white)));
						categoryTV.setText(category.getName());

						final String colorMainCoty = colorMainCategory;
						final TextView groupItemCount_TV_Copy1 = groupItemCountTV;
						final SimpleDraweeView categoryImage_Copy1 = categoryImage;
						final int groupIndex1 = i;
						categoryTV.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								TextView targetTV = (TextView) v;
								// Membership in mSelectedCategoryIds decides the toggle; the group
								// count moves by exactly one in the same direction as the set
								// change.
								int totalSelected_categories_plus_tags = mSelectedCategoriesPlusTagsCounts.get(groupIndex1);
								if (mSelectedCategoryIds.contains(category.getId())) {
									UIUtil.setUnSelectedBoundary(getActivity(), targetTV);
									targetTV.setTag(false);
									mSelectedCategoryIds.remove(category.getId());
									targetTV.setSelected(false);
									targetTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
									mSelectedCategoriesPlusTagsCounts.put(groupIndex1, --totalSelected_categories_plus_tags);
									refreshSelectedCategoryCount(groupIndex1, groupItemCount_TV_Copy1, categoryImage_Copy1);
								} else {
									UIUtil.setSelectedBoundary(getActivity(), targetTV, colorMainCoty);
									targetTV.setTag(true);
									targetTV.setTextColor(Color.parseColor(colorMainCoty));
									mSelectedCategoryIds.add(category.getId());
									targetTV.setSelected(true);
									mSelectedCategoriesPlusTagsCounts.put(groupIndex1, ++totalSelected_categories_plus_tags);
									refreshSelectedCategoryCount(groupIndex1, groupItemCount_TV_Copy1, categoryImage_Copy1);
								}

								// After each chip change the "All" chip is re-evaluated, so
								// selecting the last remaining chip by hand also lights it.
								if (areAllTagsAndCategoriesSelected(groupIndex1)) {
									UIUtil.setSelectedBoundary(getActivity(), allTV, colorMainCoty);
									allTV.setSelected(true);
									allTV.setTextColor(Color.parseColor(colorMainCoty));
								} else {
									allTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
									allTV.setSelected(false);
									UIUtil.setUnSelectedBoundary(getActivity(), allTV);
								}

								updateActivityFilterStateIndicator();
							}
						});

						// Restored selections add to the group count here, starting from 0 because
						// the key is still missing, so the badge shows saved choices right away.
						if (mSelectedCategoryIds.contains(category.getId())) {
							UIUtil.setSelectedBoundary(getActivity(), categoryTV, colorMainCategory);
							categoryTV.setSelected(true);
							categoryTV.setTextColor(Color.parseColor(colorMainCategory));

							int totalSelected_categories_plus_tags = mSelectedCategoriesPlusTagsCounts.get(i);
							mSelectedCategoriesPlusTagsCounts.put(i, ++totalSelected_categories_plus_tags);
						} else {
							categoryTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
							categoryTV.setSelected(false);
							UIUtil.setUnSelectedBoundary(getActivity(), categoryTV);
						}

						availableTagsCategories.add(categoryView);
					}
				}

				// tags list
				if (categories[i].getTags() != null && categories[i].getTags().size() > 0) {
					for (final FilterSettings.CategorySettings.Tag tag : categories[i].getTags()) {
						final View tagsView = inflater.inflate(R.layout.tags_filters_v2, null);
						final TextView tagsTV = (TextView) tagsView.findViewById(R.id.tag_name);
						tagsTV.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getContext(), R.drawable.small_border), 0, 0, ContextCompat.getColor(getContext(), R.color.white)));
						tagsTV.setText(tag.getName());

						final String colorMainCoty1 = colorMainCategory;
						final TextView groupItemCount_TV_Copy1 = groupItemCountTV;
						final SimpleDraweeView categoryImage_Copy1 = categoryImage;
						final int groupIndex1 = i;
						tagsTV.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								TextView targetTV = (TextView) v;
								int totalSelected_categories_plus_tags = mSelectedCategoriesPlusTagsCounts.get(groupIndex1);
								// Tag chips use the same toggle and counting rules as category
								// chips, but edit mSelectedTagIds.
								if (mSelectedTagIds.contains(tag.getId())) {
									UIUtil.setUnSelectedBoundary(getActivity(), targetTV);
									targetTV.setTag(false);
									mSelectedTagIds.remove(tag.getId());
									targetTV.setSelected(false);
									targetTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
									mSelectedCategoriesPlusTagsCounts.put(groupIndex1, --totalSelected_categories_plus_tags);
									refreshSelectedCategoryCount(groupIndex1, groupItemCount_TV_Copy1, categoryImage_Copy1);
								} else {
									UIUtil.setSelectedBoundary(getActivity(), targetTV, colorMainCoty1);
									targetTV.setTag(true);
									mSelectedTagIds.add(tag.getId());
									targetTV.setSelected(true);
									targetTV.setTextColor(Color.parseColor(colorMainCoty1));
									mSelectedCategoriesPlusTagsCounts.put(groupIndex1, ++totalSelected_categories_plus_tags);
									refreshSelectedCategoryCount(groupIndex1, groupItemCount_TV_Copy1, categoryImage_Copy1);
								}

								if (areAllTagsAndCategoriesSelected(groupIndex1)) {
									UIUtil.setSelectedBoundary(getActivity(), allTV, colorMainCoty1);
									allTV.setSelected(true);
									allTV.setTextColor(Color.parseColor(colorMainCoty1));
								} else {
									allTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
									allTV.setSelected(false);
									UIUtil.setUnSelectedBoundary(getActivity(), allTV);
								}

								updateActivityFilterStateIndicator();
							}
						});

						if (mSelectedTagIds.contains(tag.getId())) {
							UIUtil.setSelectedBoundary(getActivity(), tagsTV, colorMainCategory);
							tagsTV.setSelected(true);
							tagsTV.setTextColor(Color.parseColor(colorMainCategory));

							int totalSelected_categories_plus_tags = mSelectedCategoriesPlusTagsCounts.get(i);
							mSelectedCategoriesPlusTagsCounts.put(i, ++totalSelected_categories_plus_tags);

						} else {
							tagsTV.setSelected(false);
							tagsTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
							UIUtil.setUnSelectedBoundary(getActivity(), tagsTV);
						}

						availableTagsCategories.add(tagsView);
					}
				}

				// set All TextView selection state
				if (areAllTagsAndCategoriesSelected(i)) {
					UIUtil.setSelectedBoundary(getActivity(), allTV, colorMainCategory);
					allTV.setSelected(true);
					allTV.setTextColor(Color.parseColor(colorMainCategory));
				} else {
					allTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
					allTV.setSelected(false);
					UIUtil.setUnSelectedBoundary(getActivity(), allTV);
				}

				refreshSelectedCategoryCount(i, groupItemCountTV, categoryImage);
				// The chips are laid out into wrapped rows before the group is added, so the group
				// lands at activitiesLL child i + 1.
				populateActivityCategories(tagsContainer, availableTagsCategories, getActivity());
				activitiesLL.addView(mainCategoryView);

			}

		}
	}


	/**
	 * Compares the group's counter with its number of sub-categories plus tags; e.g. 3 + 2 against
	 * a count of 5 is true. A group with no sub-categories and no tags is true at count 0.
	 */
	private boolean areAllTagsAndCategoriesSelected(int mainCategoryIndex) {
		final int totalCategories = mFilterSettings.getCategories()[mainCategoryIndex].getCategories().size();
		final int totalTags = mFilterSettings.getCategories()[mainCategoryIndex].getTags().size();
		final int totalSelected_categories_plus_tags = mSelectedCategoriesPlusTagsCounts.get(mainCategoryIndex);

		Logger.debug(TAG, "Total : " + (totalCategories + totalTags) + " Total Selected : " + totalSelected_categories_plus_tags);
		return ((totalCategories + totalTags) == totalSelected_categories_plus_tags) ? true : false;
	}

	/**
	 * A positive count shows the badge and full-colour image; zero hides the badge, keeping its
	 * space, and greys the image.
	 */
	private void refreshSelectedCategoryCount(int position, TextView groupItemCountTV, ImageView categoryImage) {
		int totalSelected_categories_plus_tags = mSelectedCategoriesPlusTagsCounts.get(position);
		if (totalSelected_categories_plus_tags > 0) {
			groupItemCountTV.setVisibility(View.VISIBLE);
			groupItemCountTV.setText("" + totalSelected_categories_plus_tags);
			UIUtil.removeGreyScale(categoryImage);
		} else {
			UIUtil.convertToGreyScale(categoryImage);
			groupItemCountTV.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * Reads the panel's current state, adds each non-empty part to a ScheduleInfoFilter.Builder
	 * and hands the built filter to the listener; nothing is sent when no listener is found.
	 */
	private void prepareFilter() {
		ScheduleInfoFilter.Builder builder = new ScheduleInfoFilter.Builder(mFilterSettings);

		final List<Integer> selectedCategoryIds = getSelectedCategoryIds();
		final List<Integer> selectedTownIds = getSelectedTownIds();
		final List<Integer> selectedNearMeIds = getSelectedNearMeIds();
		final List<Integer> selectedTagIds = getSelectedTagIds();
		final boolean isFitpassSelected = getOnlyFitpassStatus();

		// Ticked quick-select slots take precedence and each becomes its own range from the
		// matching starts/ends entries; the bar is used only when no slot is ticked.
		if (getTotalSelectedTimeSlots() > 0) {
			for (int i = 0; i < timeFilterQuickSelectCheckboxes.size(); i++) {
				if (timeFilterQuickSelectCheckboxes.get(i).isChecked()) {
					final String start_time = getResources().getStringArray(R.array.time_filter_starts)[i];
					final String end_time = getResources().getStringArray(R.array.time_filter_ends)[i];

					if (start_time != null && end_time != null) {
						builder.addTime(start_time, end_time);
					}
				}
			}
		} else if (mTimebarLeftIndex != 0 || mTimebarRightIndex != 24) {
			final DateTime dt1 = translateTimebarIndexIntoTime(mTimebarLeftIndex),
					dt2 = translateTimebarIndexIntoTime(mTimebarRightIndex);

			String startTime = null, endTime = null;
			if (dt1 != null && dt2 != null) {
				startTime = dt1.format(TIMEBAR_TIME_FILTER_FORMAT);
				endTime = dt2.format(TIMEBAR_TIME_FILTER_FORMAT);
			}

			if (startTime != null && endTime != null) {
				builder.addTime(startTime, endTime);
			}
		}

		if (!selectedCategoryIds.isEmpty()) {
			builder.addCategories(selectedCategoryIds);
		}

		if (!selectedTagIds.isEmpty()) {
			builder.addTags(selectedTagIds);
		}

		if (!selectedTownIds.isEmpty()) {
			builder.addTowns(selectedTownIds);
		}

		if (!selectedNearMeIds.isEmpty()) {
			builder.addNearMe(selectedNearMeIds);
		}

		// The fitpass option is sent as a one-element list holding ACTIVITY_TYPE_ONLY_FITNESSPASS.
		if (isFitpassSelected) {
			final List<Integer> list = new ArrayList<>();
			list.add(ACTIVITY_TYPE_ONLY_FITNESSPASS);
			builder.addActivityTypes(list);
		}

		Fragment fragment = getParentFragment();
		FragmentActivity activity = getActivity();

		// build() runs only inside the branch that delivers the result.
		if (fragment instanceof OnFragmentInteractionListener) {
			((OnFragmentInteractionListener) fragment).onNewFilterConfirmed(builder.build());
		} else if (activity instanceof OnFragmentInteractionListener) {
			((OnFragmentInteractionListener) activity).onNewFilterConfirmed(builder.build());
		}
	}

	private boolean getOnlyFitpassStatus() {
		return onlyFitpassActivitiesCheckbox.isChecked();
	}


	/**
	 * Child i of nearMeLL matches settings entry i - 1 because of the header; the index check
	 * skips any child beyond the settings array.
	 */
	private List<Integer> getSelectedNearMeIds() {
		final List<Integer> result = new ArrayList<>();

		// With no location settings there were no near-me rows, so an empty list is returned.
		if (mFilterSettings.getLocations() == null) {
			return result;
		}
		final FilterSettings.NearMeSettings[] nearMeSettings = mFilterSettings.getLocations().getNear_me();
		FilterSettings.NearMeSettings nearMeSetting;
		CheckBox checkBox;
		for (int i = 1; i < nearMeLL.getChildCount(); i++) {
			checkBox = (CheckBox) nearMeLL.getChildAt(i).findViewById(R.id.radio);
			int index = i - 1;
			if (index < nearMeSettings.length) {
				nearMeSetting = nearMeSettings[index];
				if (checkBox.isChecked()) {
					result.add(nearMeSetting.getId());
				}
			}
		}

		return result;
	}


	/**
	 * Same child-to-settings mapping as for near-me, using the town checkbox id.
	 */
	private List<Integer> getSelectedTownIds() {
		final List<Integer> result = new ArrayList<>();

		final FilterSettings.TownSettings[] townSettings = mFilterSettings.getTowns();
		FilterSettings.TownSettings townSetting;
		CheckBox checkBox;
		for (int i = 1; i < townsLL.getChildCount(); i++) {
			checkBox = (CheckBox) townsLL.getChildAt(i).findViewById(R.id.checkbox);
			int index = i - 1;
			if (index < townSettings.length) {
				townSetting = townSettings[index];
				if (checkBox.isChecked()) {
					result.add(townSetting.getId());
				}
			}

		}

		return result;
	}


	/**
	 * A preselected category replaces any chip selection, since the activity chips were not built
	 * in that case.
	 */
	private List<Integer> getSelectedCategoryIds() {
		final List<Integer> result = new ArrayList<>();
		if (mPreselectedCategory != null) {
			result.add(mPreselectedCategory.getId());
		} else {
			result.addAll(mSelectedCategoryIds);
			Logger.debug(TAG, "Saving list : " + result.toString());
		}
		return result;
	}

	private List<Integer> getSelectedTagIds() {
		final List<Integer> result = new ArrayList<>();

		// With a preselected category no tags are sent.
		if (mPreselectedCategory != null) {
			return result;
		} else {
			result.addAll(mSelectedTagIds);
			Logger.debug(TAG, mSelectedTagIds.toString());
		}

		return result;
	}


	/*=====================================
		Time Bar Related Helper Functions
	======================================*/

	private void setupTimeBar() {
		// 25 ticks give indices 0..24, the range used by the translate helpers and the stored
		// thumb indices.
		startTimeRangeBar.setTickCount(TIMEBAR_TICK_COUNT);
		startTimeRangeBar.setTickHeight(2f);
		startTimeRangeBar.setBarWeight(3f);
		startTimeRangeBar.setConnectingLineColor(getResources().getColor(R.color.gray));

		// The thumbs are placed before the listener is attached, and the labels are filled
		// directly afterwards.
		startTimeRangeBar.setThumbIndices(mTimebarLeftIndex, mTimebarRightIndex);
		startTimeRangeBar.setOnRangeBarChangeListener(mOnRangeBarChangeListener);
		updateTimeBar();
	}

	/**
	 * Refreshes the two labels from the stored indices; it does not move the thumbs.
	 */
	private void updateTimeBar() {
		final DateTime dt1 = translateTimebarIndexIntoTime(mTimebarLeftIndex),
				dt2 = translateTimebarIndexIntoTime(mTimebarRightIndex);

		if (dt1 != null && dt2 != null) {
			startTimeTextView.setText(dt1.format(TIMEBAR_TIME_DISPLAY_FORMAT, Locale.getDefault()));

			// The end of the day, 23:59, is shown as midnight, so the full range reads from 12 AM
			// to 12 AM.
			if (dt2.gteq(DateTime.forTimeOnly(23, 59, 0, 0))) {
				endTimeTextView.setText(DateTime.forTimeOnly(0, 0, 0, 0).format(TIMEBAR_TIME_DISPLAY_FORMAT, Locale.getDefault()));
			} else {
				endTimeTextView.setText(dt2.format(TIMEBAR_TIME_DISPLAY_FORMAT, Locale.getDefault()));
			}

		}
	}

	/*========================================
        Quick Select Time Filter Data Helpers
     =========================================*/
	public Set<Integer> getQuickSelectTimeFilterSelectedIndices() {
		// Returns the quick-select indices matching the saved time ranges; ranges that match no
		// slot are skipped and are handled through the bar instead.
		Set<Integer> result = new HashSet<>();

		if (mFilterState == null) return result;
		final List<FilterState.Range> ranges = mFilterState.getTimeRanges();
		if (ranges == null) return result;


		for (FilterState.Range range : ranges) {
			int quickSelectIndex = getAppropriateTimeRadioIndex(range.getStartTime(), range.getEndTime());
			if (quickSelectIndex != -1) {
				result.add(quickSelectIndex);
			}
		}

		return result;
	}

	/**
	 * Returns a slot index only when the start is found in the starts array and the end in the
	 * ends array at the same position; e.g. starts and ends both at 2 gives 2, a start at 2 with
	 * an end at 3 gives -1. Matching is exact string equality and takes the first occurrence.
	 */
	public int getAppropriateTimeRadioIndex(String startTime, String endTime) {
		// valid arrays
		final String[] timeFilterStarts = getResources().getStringArray(R.array.time_filter_starts),
				timeFilterEnds = getResources().getStringArray(R.array.time_filter_ends);

		if (timeFilterStarts == null || timeFilterEnds == null) return -1;
		if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) return -1;

		final List<String> timeFilterStartsList = Arrays.asList(timeFilterStarts),
				timeFilterEndsList = Arrays.asList(timeFilterEnds);

		final int startTimeIndex = timeFilterStartsList.indexOf(startTime),
				endTimeIndex = timeFilterEndsList.indexOf(endTime);


		if (startTimeIndex == -1 || endTimeIndex == -1) return -1;
		else if (startTimeIndex != endTimeIndex) return -1;
		else return startTimeIndex;
	}

    /**
     * Reset only changes the panel; the host learns nothing until Apply builds a new filter.
     */
    private void resetFilter() {
        resetFilterUI();
    }

    private void resetFilterUI() {

        /* ============================================================
                Others Category
           ============================================================*/

        // Only Fitpass
        onlyFitpassActivitiesCheckbox.setChecked(false);
        updateOthersFilterStateIndicator();


        /* ============================================================
                Time Category
           ============================================================*/

        // Quick Select
        for (int i = 1; i < timeQuickSelectLL.getChildCount(); i++) {
            // Unchecking each slot fires mOnCheckedChangeListener, which brings the bar back to
            // the full day once no slot is ticked.
            CheckBox checkBox = (CheckBox) timeQuickSelectLL.getChildAt(i).findViewById(R.id.checkbox);
            checkBox.setChecked(false);
        }

        // TimeBar drag thumb
        startTimeRangeBar.setThumbIndices(0, 24);


        /* ============================================================
                Activity Category
           ============================================================*/

        // Category & Tags
        for (int i = 1; i < activitiesLL.getChildCount(); i++) {
            // Child i of activitiesLL is main category i - 1; this clears the chip views, and the
            // sets and counts are cleared just below.
            resetSubCategoryAndTagUI(i - 1);
        }

        // clear selected category tags/categories list
        mSelectedTagIds.clear();
        mSelectedCategoryIds.clear();
        // Clearing the counts makes every group read as 0, matching the unlit chips.
        mSelectedCategoriesPlusTagsCounts.clear();

        updateActivityFilterStateIndicator();


        /* ============================================================
                Location & Locations near me Category
           ============================================================*/

        // Location
        for (int i = 1; i < townsLL.getChildCount(); i++) {
            // Unchecking towns and near-me options fires their listeners, which refresh the
            // location indicator.
            CheckBox checkBox = (CheckBox) townsLL.getChildAt(i).findViewById(R.id.checkbox);
            checkBox.setChecked(false);
        }

        // Near Me
        for (int i = 1; i < nearMeLL.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) nearMeLL.getChildAt(i).findViewById(R.id.radio);
            checkBox.setChecked(false);
        }
    }

    /**
     * Unlights every selected chip in one group, "All" included, hides its badge and greys its
     * image; the id sets and counts are left for the caller.
     */
    private void resetSubCategoryAndTagUI(int mainCategoryIndex) {
        View targetContainer = activitiesLL.getChildAt(mainCategoryIndex + 1);
        TextView groupItemCountTV = (TextView) targetContainer.findViewById(R.id.group_item_count);
        groupItemCountTV.setVisibility(View.INVISIBLE);

        ImageView categoryImage = (ImageView) targetContainer.findViewById(R.id.group_image);
        UIUtil.convertToGreyScale(categoryImage);

        LinearLayout tags_container = (LinearLayout) targetContainer.findViewById(R.id.tags_container);
        // Walks the rows built by populateActivityCategories; each row child is a wrapper whose
        // chip text view is found by id.
        for (int i = 0; i < tags_container.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) tags_container.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View container = row.getChildAt(j);
                TextView tagTV = (TextView) container.findViewById(R.id.tag_name);
                if (tagTV.isSelected()) {
                    tagTV.setSelected(false);
                    tagTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
                    UIUtil.setUnSelectedBoundary(getActivity(), tagTV);
                }
            }
        }
    }

	/**
	 * Lights every chip in one group, "All" included, using the same colour fallback as
	 * addCategoriesAndTags; the caller updates the id sets and count.
	 */
	public void selectAllSubCategoriesAndTags(int mainCategoryIndex) {
		View targetContainer = activitiesLL.getChildAt(mainCategoryIndex + 1);
		TextView groupItemCountTV = (TextView) targetContainer.findViewById(R.id.group_item_count);
		groupItemCountTV.setVisibility(View.VISIBLE);

		ImageView categoryImage = (ImageView) targetContainer.findViewById(R.id.group_image);
		UIUtil.removeGreyScale(categoryImage);

		LinearLayout tags_container = (LinearLayout) targetContainer.findViewById(R.id.tags_container);

		final FilterSettings.CategorySettings mainCategorySetting = mFilterSettings.getCategories()[mainCategoryIndex];

		String colorMainCategory = null;
		if (mainCategorySetting.getColor() != null) {
			colorMainCategory = mainCategorySetting.getColor().replaceAll(" ", "");
		}

		if (colorMainCategory == null || !UIUtil.isValidColor(colorMainCategory)) {
			colorMainCategory = getString(R.string.border_selected_green);
		}

		for (int i = 0; i < tags_container.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) tags_container.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				View container = row.getChildAt(j);

				final TextView tagTV = (TextView) container.findViewById(R.id.tag_name);
				tagTV.setSelected(true);
				tagTV.setTextColor(Color.parseColor(colorMainCategory));
				UIUtil.setSelectedBoundary(getActivity(), tagTV, colorMainCategory);
			}
		}

	}

    /**
     * Opens the sort panel and closes the filter panel if it is open, or closes the sort panel;
     * each visibility change is reported to the host so it can flip its arrows.
     */
    public void toggleSortOptionsVisibility() {
        if (sortDataContainer.getVisibility() == View.GONE) {
            sortDataContainer.setVisibility(View.VISIBLE);

            onSortToggle(true);
            if (filterDataContainer.getVisibility() == View.VISIBLE) {
                filterDataContainer.setVisibility(View.GONE);
                onFilterToggle(false);
            }

        } else {
            onSortToggle(false);
            sortDataContainer.setVisibility(View.GONE);

        }
    }

    /**
     * Mirror of toggleSortOptionsVisibility: at most one of the two panels is open after either
     * call.
     */
    public void toggleFilterOptionsVisibility() {
        if (filterDataContainer.getVisibility() == View.GONE) {
            filterDataContainer.setVisibility(View.VISIBLE);
            onFilterToggle(true);
            if (sortDataContainer.getVisibility() == View.VISIBLE) {
                sortDataContainer.setVisibility(View.GONE);
                onSortToggle(false);
            }
        } else {
            filterDataContainer.setVisibility(View.GONE);
            onFilterToggle(false);
        }
    }

    /**
     * Same listener lookup as sort: parent fragment first, then activity.
     */
    private void onFilterToggle(boolean showTopArrow) {
        Fragment fragment = getParentFragment();

        if (fragment instanceof OnFragmentInteractionListener) {
            ((OnFragmentInteractionListener) fragment).setFilterToggleArrow(showTopArrow);
        } else if (getActivity() instanceof OnFragmentInteractionListener) {
            ((OnFragmentInteractionListener) getActivity()).setFilterToggleArrow(showTopArrow);
        }
    }

    private void onSortToggle(boolean showTopArrow) {
        Fragment fragment = getParentFragment();

        if (fragment instanceof OnFragmentInteractionListener) {
            ((OnFragmentInteractionListener) fragment).setSortToggleArrow(showTopArrow);
        } else if (getActivity() instanceof OnFragmentInteractionListener) {
            ((OnFragmentInteractionListener) getActivity()).setSortToggleArrow(showTopArrow);
        }
    }


	/**
	 * Selects one tab and shows its container, hiding the other three, and scrolls the options
	 * back to the top.
	 */
	private void setSelectedView(Button selectedButton, LinearLayout selectedContainer) {
		activityFilterButton.setSelected(false);
		timeFilterButton.setSelected(false);
		locationFilterButton.setSelected(false);
		otherFilterButton.setSelected(false);

		selectedButton.setSelected(true);

		activityFilterContainer.setVisibility(View.GONE);
		locationFilterContainer.setVisibility(View.GONE);
		timeFilterContainer.setVisibility(View.GONE);
		otherFilterContainer.setVisibility(View.GONE);

		selectedContainer.setVisibility(View.VISIBLE);
		mScrollView.setScrollY(0);
	}

	/**
	 * Checks for null because the bound view only exists once onCreateView has run.
	 */
	public boolean isFilterContainerVisible() {
		return filterDataContainer != null && filterDataContainer.getVisibility() == View.VISIBLE;
	}

	public void setFilterContainerVisibility(int visibility) {
		if (filterDataContainer != null) {
			filterDataContainer.setVisibility(visibility);
		}
	}


	/**
	 * Wraps the chips into horizontal rows no wider than three quarters of the screen minus
	 * padding. Example: a 1080 px screen with size_10 at 30 px gives outerPadding 60 and a width
	 * limit of 810 - 120 = 690; chips of 300, 300 and 200 give running sums 300, 600, 800, so the
	 * third chip starts a new row.
	 */
	private void populateActivityCategories(LinearLayout activityCategoriesContainer, List<View> categories, Context context) {

		final Display display = getActivity().getWindowManager().getDefaultDisplay();

		activityCategoriesContainer.removeAllViews();

		int outerPadding = (int) (getResources().getDimension(R.dimen.size_10)) * 2;
		int containerWidth = (int) (display.getWidth() * 0.75) - (outerPadding * 2);
		int currentLineWidth = 0;

		LinearLayout currentLL = new LinearLayout(context);
		currentLL.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		currentLL.setGravity(Gravity.LEFT);

		currentLL.setOrientation(LinearLayout.HORIZONTAL);


		for (int index = 0; index < categories.size(); index++) {

			LinearLayout tagsWrapper = new LinearLayout(context);
			tagsWrapper.setOrientation(LinearLayout.HORIZONTAL);
			tagsWrapper.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			tagsWrapper.setLayoutParams(layoutParams);

			// measure(0, 0) asks for the chip's natural size, which fixes its width in the wrapper
			// and is summed for the row.
			categories.get(index).measure(0, 0);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(categories.get(index).getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
			tagsWrapper.addView(categories.get(index), lp);

			tagsWrapper.measure(0, 0);

			// wrap to a new row once the current row is full
			currentLineWidth += categories.get(index).getMeasuredWidth();
			// The width is added before the test, so the chip that reaches the limit is the first
			// one placed on the new row, and the running width restarts at that chip's width.
			if (currentLineWidth >= containerWidth) {

				activityCategoriesContainer.addView(currentLL);

				currentLL = new LinearLayout(context);
				currentLL.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				currentLL.setOrientation(LinearLayout.HORIZONTAL);

				currentLL.setGravity(Gravity.LEFT);

				currentLL.addView(tagsWrapper, new LinearLayout.LayoutParams(tagsWrapper.getMeasuredWidth(), tagsWrapper.getMeasuredHeight()));

				currentLineWidth = tagsWrapper.getMeasuredWidth();

			} else {
				currentLL.addView(tagsWrapper);
			}
		}

		// The last row, full or not, is added after the loop.
		activityCategoriesContainer.addView(currentLL);
	}

	/**
	 * Shows an up arrow for an expanded group and a down arrow for a collapsed one.
	 */
	public void setActivityFilterToggleArrow(ImageView filterToggleImage, boolean isVisible) {
		if (isVisible) {
			filterToggleImage.setBackgroundResource(R.drawable.ic_filter_arrow_up);
		} else {
			filterToggleImage.setBackgroundResource(R.drawable.ic_filter_arrow_down);
		}
	}

	private final void focusOnView(final View childView, final ScrollView scrollView) {
		// Posting the scroll to the main looper, even with zero delay, runs it after the current
		// click handling returns, so the group's top can reflect the groups that were just
		// collapsed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.debug(TAG, "Scrolling");
				scrollView.smoothScrollTo(0, childView.getTop());
			}
		}, 0);

	}


	/**
	 * Contract for the host: receives the built filter on Apply, the chosen sort value, and the
	 * open or closed state of the sort and filter panels for their arrows.
	 */
	public interface OnFragmentInteractionListener {

		void onNewFilterConfirmed(ScheduleInfoFilter filter);

		void onSortingChange(int sortBy);

		void setSortToggleArrow(boolean isArrowVisible);

		void setFilterToggleArrow(boolean isArrowVisible);
	}


}
