/*
 * Shows an onboarding dialog that turns the chosen parent categories into tappable chips for their
 * sub-categories and tags, then reports the picks to the host activity. newInstance packs the
 * parent ids, the FilterSettings and a height into the arguments. onCreateView binds the views and
 * calls setup, which reads those arguments back, merges and de-duplicates the children, builds one
 * chip per child and lays the chips out in rows. Each chip's click listener adds its id and name
 * to the shared selection sets, or removes them, and the next button is enabled only while either
 * id set is non-empty. Pressing next hands both id sets to the host, which onAttach requires to
 * implement IActivityPreferenceDialogHelper.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.analytics.analytics_builders.OnBoardingAnalyticsBuilder;
import com.pritalor.kfitapp.network.pojo.response.FilterSettings;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UIUtil;
import com.pritalor.kfitapp.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivityPreferenceDialog extends DialogFragment {

	private static final String TAG = ActivityPreferenceDialog.class.getName();

	/**
	 * Prefixing the keys with the class name keeps these argument keys apart from any others in
	 * the same Bundle.
	 */
	private static final String EXTRA_PREFIX = ActivityPreferenceDialog.class.getName() + ".";
	private static final String EXTRA_SELECTED_MAIN_CATEGORY_INDICES = EXTRA_PREFIX + "KEY_SELECTED_MAIN_CATEGORY_INDICES";
	private static final String EXTRA_FILTER_SETTINGS = EXTRA_PREFIX + "EXTRA_FILTER_SETTINGS";
	private static final String EXTRA_DIALOG_HEIGHT = EXTRA_PREFIX + "EXTRA_DIALOG_HEIGHT";

	@BindView(R.id.almost_done) Button next;
	@BindView(R.id.tags_container) LinearLayout tagsContainer;

	private FragmentActivity mContext;
	private IActivityPreferenceDialogHelper mIActivityPreferenceDialogHelper;

	/**
	 * These sets hold the selections made by tapping chips. The ids go to the host on next, and
	 * the names are used only in the analytics event; being sets, they keep each id or name once
	 * however often a chip is toggled.
	 */
	private Set<Integer> mSelectedTagIds = new HashSet<>();
	private Set<String> mSelectedTagNames = new HashSet<>();
	private Set<Integer> mSelectedCategoryIds= new HashSet<>();
	private Set<String> mSelectedCategoryNames= new HashSet<>();

	private List<Integer> mParentCategoryIds;
	private FilterSettings mFilterSettings;
	/**
	 * Height in pixels for the dialog window; zero or less means the window wraps its content (see
	 * onStart).
	 */
	private int mDialogHeight;

	/**
	 * The set is copied into an ArrayList because that is the integer list type a Bundle stores,
	 * and the chip order later follows this set's iteration order.
	 */
	public static ActivityPreferenceDialog newInstance(Set<Integer> parentCategoryIds, FilterSettings filterSettings, int dialogHeight) {
		ActivityPreferenceDialog activityPreferenceDialog = new ActivityPreferenceDialog();
		Bundle args = new Bundle();
		ArrayList<Integer> parentCategoryIdsList = new ArrayList<>();
		parentCategoryIdsList.addAll(parentCategoryIds);
		args.putIntegerArrayList(EXTRA_SELECTED_MAIN_CATEGORY_INDICES, parentCategoryIdsList);
		args.putParcelable(EXTRA_FILTER_SETTINGS, filterSettings);
		args.putInt(EXTRA_DIALOG_HEIGHT, dialogHeight);
		activityPreferenceDialog.setArguments(args);
		return activityPreferenceDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_activity_preference, container, false);
		// The title feature is requested here, while the view is being created, because a window
		// feature has to be requested before the dialog's content is set.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touching outside the dialog does not cancel it.
		getDialog().setCanceledOnTouchOutside(false);
		// Binding has to run before setup, which uses next and tagsContainer.
		ButterKnife.bind(this, view);
		setup(inflater);
		return view;
	}

	private void setup(LayoutInflater inflater) {

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.debug(TAG, mSelectedCategoryIds.toString());
				// The host receives the selection sets themselves, and an analytics event carrying
				// both the ids and the names is sent afterwards.
				mIActivityPreferenceDialogHelper.onNext(mSelectedCategoryIds, mSelectedTagIds);
				OnBoardingAnalyticsBuilder.sendSubCategoriesAndTagSelectionEvent(NewCacheManager.getUser(), mSelectedCategoryIds, mSelectedCategoryNames, mSelectedTagIds, mSelectedTagNames);
			}
		});

		Bundle args = getArguments();
		mParentCategoryIds = args.getIntegerArrayList(EXTRA_SELECTED_MAIN_CATEGORY_INDICES);
		mFilterSettings = args.getParcelable(EXTRA_FILTER_SETTINGS);
		mDialogHeight = args.getInt(EXTRA_DIALOG_HEIGHT);

		List<FilterSettings.CategorySettings.Category> categories = new ArrayList<>();
		List<FilterSettings.CategorySettings.Tag> tags = new ArrayList<>();

		// Each parent id is used as an index into the FilterSettings category array, so it must be
		// in range. Null ids and empty slots are skipped, and sub-categories and tags from all
		// parents are merged in parent order.
		for (Integer parentCategoryId : mParentCategoryIds) {
			if (parentCategoryId == null) {
				continue;
			}

			FilterSettings.CategorySettings categorySettings = mFilterSettings.getCategories()[parentCategoryId];
			if (categorySettings == null) {
				continue;
			}

			ArrayList<FilterSettings.CategorySettings.Category> subCategories = categorySettings.getCategories();
			if (subCategories != null) {
				categories.addAll(subCategories);
			}

			ArrayList<FilterSettings.CategorySettings.Tag> subTags = categorySettings.getTags();
			if (subTags != null) {
				tags.addAll(subTags);
			}
		}

		List<View> inflatedViews = new ArrayList<>();

		// Tracks the ids already turned into chips, so a sub-category listed under two parents
		// appears once and is taken from its first parent; e.g. parents 0 and 2 both holding id 7
		// yield one chip for 7.
		Set<Integer> mCategories = new HashSet<>();

		if (categories.size() > 0) {
			for (final FilterSettings.CategorySettings.Category category : categories) {
				if (mCategories.contains(category.getId())) {
					continue;
				}
				mCategories.add(category.getId());

				View inflatedView = inflater.inflate(R.layout.layout_tags_onboarding, null);
				final TextView tv = (TextView)inflatedView.findViewById(R.id.tag_name);
				// Chips start unselected, and the view's selected flag is the only per-chip state
				// the listener reads.
				UIUtil.setUnSelectedBoundary(getActivity(), tv);
				tv.setText(category.getName());
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Logger.debug(TAG, "Inside tv listener");
						TextView txt_v = (TextView)v;

						// A selected chip is greyed out and its id and name are removed; an
						// unselected chip turns white on the selected style and its id and name
						// are added.
						if (txt_v.isSelected()) {

							Logger.debug(TAG, "Inside tv listener : Selected");
							// Unselect it, remove from set
							UIUtil.setUnSelectedBoundary(getActivity(), txt_v);
							txt_v.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
							txt_v.setSelected(false);

							mSelectedCategoryIds.remove(category.getId());
							mSelectedCategoryNames.remove(category.getName());

							// The button is disabled only once neither a sub-category nor a tag
							// remains chosen, so a single chosen tag keeps it enabled.
							if (mSelectedCategoryIds.isEmpty() && mSelectedTagIds.isEmpty()) {
								toggleButtonState(false);
							}
						} else {

							Logger.debug(TAG, "Inside tv listener : Not Selected");
							// Select it, add to set
							txt_v.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
							UIUtil.setSelectedBoundaryNoStroke(txt_v, getString(R.string.generic_selected));
							txt_v.setSelected(true);

							mSelectedCategoryIds.add(category.getId());
							mSelectedCategoryNames.add(category.getName());
							toggleButtonState(true);

						}
					}
				});
				// Category chips are queued before tag chips, so they come first in the layout.
				inflatedViews.add(inflatedView);
			}
		}

		// Tags use the same de-duplication by id as categories but with a separate set, so a tag
		// and a category that share an id both still appear.
		Set<Integer> mTags = new HashSet<>();

		if (tags.size() > 0) {
			for (final FilterSettings.CategorySettings.Tag tag : tags) {
				if (mTags.contains(tag.getId())) {
					continue;
				}
				mTags.add(tag.getId());

				View inflatedView = inflater.inflate(R.layout.layout_tags_onboarding, null);
				TextView tv = (TextView)inflatedView.findViewById(R.id.tag_name);
				tv.setText(tag.getName());
				UIUtil.setUnSelectedBoundary(getActivity(), tv);

				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.debug(TAG, "Inside tv listener");
						TextView txt_v = (TextView)v;

						if (txt_v.isSelected()) {

							Logger.debug(TAG, "Inside tv listener : Selected");
							UIUtil.setUnSelectedBoundary(getActivity(), txt_v);
							txt_v.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
							txt_v.setSelected(false);

							mSelectedTagIds.remove(tag.getId());
							mSelectedTagNames.remove(tag.getName());

							if (mSelectedCategoryIds.isEmpty() && mSelectedTagIds.isEmpty()) {
								toggleButtonState(false);
							}
						} else {

							Logger.debug(TAG, "Inside tv listener : Not Selected");

							txt_v.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
							UIUtil.setSelectedBoundaryNoStroke(txt_v, getString(R.string.generic_selected));
							txt_v.setSelected(true);

							mSelectedTagIds.add(tag.getId());
							mSelectedTagNames.add(tag.getName());

							toggleButtonState(true);
						}
					}
				});
				inflatedViews.add(inflatedView);
			}
		}

		// mContext is set in onAttach and supplies the display used to size the rows. With no
		// chips, the container keeps its inflated contents.
		if (mContext != null && !inflatedViews.isEmpty()) {
			populateSubcategoriesAndTags(tagsContainer, inflatedViews, mContext, inflater);
		}

		// The initial button state mirrors the selection sets: disabled when both are empty,
		// enabled otherwise.
		if (mSelectedCategoryIds.isEmpty() && mSelectedTagIds.isEmpty()) {
			toggleButtonState(false);
		} else {
			toggleButtonState(true);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			// Width is the screen width less one size_20 margin on each side; e.g. 1080 px with a
			// 40 px margin gives 1000 px.
			int width = Utils.getScreenDimension(getActivity()).widthPixels - ((int) getResources().getDimension(R.dimen.size_20)) * 2;

			// A positive height from the arguments fixes the window height; otherwise the window
			// wraps the chips.
			if (mDialogHeight > 0) {
				dialog.getWindow().setLayout(width, mDialogHeight);
			} else {
				dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
			}

			// A transparent window background lets the layout's own background show instead of the
			// default dialog frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/**
	 * This is the host contract; onAttach casts the activity to it, so any activity showing this
	 * dialog must implement it.
	 */
	public interface IActivityPreferenceDialogHelper {
		void onNext(Set<Integer> mSelectedCategoryIds, Set<Integer> mSelectedTagIds);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A failed cast is rethrown with the activity's description, so the error names the host
		// that lacks the interface.
		try {
			mContext = (FragmentActivity) activity;
			mIActivityPreferenceDialogHelper = (IActivityPreferenceDialogHelper) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString());
		}
	}

	// Lays the tag views out in centred rows, starting a new row once the width is used up
	private void populateSubcategoriesAndTags(LinearLayout tagContainer, List<View> tags,
											 Context context, LayoutInflater inflater) {
		Display display = mContext.getWindowManager().getDefaultDisplay();

		tagContainer.removeAllViews();

		// The row limit is the display width less twice outerPadding, and outerPadding is itself
		// twice size_20.
		int outerPadding = (int)getResources().getDimension(R.dimen.size_20) * 2;
		int width = display.getWidth() - outerPadding * 2;

		LinearLayout row = new LinearLayout(context);
		row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		row.setGravity(Gravity.CENTER_HORIZONTAL);
		row.setOrientation(LinearLayout.HORIZONTAL);

		// rowWidth sums the measured chip widths on the current row. A chip that brings the sum to
		// or past the limit closes the current row and starts the next one, and the sum restarts
		// at that item's width. E.g. with a 1000 px limit and chips of 400, 400 and 300 px, the
		// first two share a row, while 1100 ≥ 1000 moves the third to a new row.
		int rowWidth = 0;

		for (int i = 0; i < tags.size(); i++) {

			// Each chip is wrapped in its own bottom-centred LinearLayout. The chip is measured
			// unbounded so its natural width can be fixed in the params and added to the running
			// total.
			LinearLayout item = new LinearLayout(context);

			item.setOrientation(LinearLayout.HORIZONTAL);
			item.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

			item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tags.get(i).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tags.get(i).getMeasuredWidth(),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			item.addView(tags.get(i), params);

			// The wrapper is measured too, because an item that starts a new row is added with its
			// measured size.
			item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

			rowWidth += tags.get(i).getMeasuredWidth();

			if (rowWidth >= width) {

				tagContainer.addView(row);

				row = new LinearLayout(context);
				row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER_HORIZONTAL);

				row.addView(item, new LinearLayout.LayoutParams(item.getMeasuredWidth(), item.getMeasuredHeight()));

				rowWidth = item.getMeasuredWidth();
			} else {
				row.addView(item);
			}
		}

		// The last row is added after the loop, since inside the loop a row is added only when it
		// overflows.
		tagContainer.addView(row);
	}

	/**
	 * The disabled state is shown by tinting the button background light grey, and enabling clears
	 * the tint again.
	 */
	public void toggleButtonState(boolean enable) {
		if (enable) {
			next.setEnabled(true);
			next.getBackground().setColorFilter(null);
		} else {
			next.setEnabled(false);
			next.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
		}
	}


}
