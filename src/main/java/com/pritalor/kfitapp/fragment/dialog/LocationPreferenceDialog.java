/*
 * A dialog where the user picks towns, one "near me" option, or "anywhere" as the location part of
 * the schedule filter. onAttach takes the hosting activity as both its FragmentActivity and its
 * helper, and onCreateView binds the views, builds one checkbox row per town and near-me entry
 * from the helper's filter settings, and then wires the listeners, so the helper must be attached
 * before the view is created. Town and near-me choices are kept in two id sets, and done is
 * enabled through the helper when a choice is made and disabled when both sets end up empty.
 * Pressing done merges the category and tag ids from the arguments with the chosen ids into a
 * filter handed to the helper, then dismisses this and the related onboarding dialogs.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.filter.ScheduleInfoFilter;
import com.pritalor.kfitapp.network.pojo.response.FilterSettings;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.UnifiedLocationProvider;
import com.pritalor.kfitapp.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocationPreferenceDialog extends DialogFragment {

    private static final boolean HAS_DEVICE_LOCATION = false;
    /**
     * Argument keys for the category and tag id lists read when done is pressed;
     * saveScheduleFilter calls isEmpty on both lists, so the arguments must hold both keys.
     */
    public static final String KEY_SELECTED_CATEGORY_IDS = "selected_catgories_ids";
    public static final String KEY_SELECTED_TAG_IDS = "selected_tags_ids";
    private static final String TAG = LocationPreferenceDialog.class.getCanonicalName();

    /**
     * The hosting activity cast to the helper in onAttach; it supplies filter settings during view
     * creation and decides how the done button looks when enabled or disabled.
     */
    ILocationPreferenceDialogHelper mILocationPreferenceDialogHelper;

    @BindView(R.id.done)
    Button done;
    @BindView(R.id.near_me_container)
    LinearLayout nearMeContainer;
    @BindView(R.id.locationLL)
    LinearLayout townsLL;
    @BindView(R.id.anywhere_text) TextView anywhereTV;
    @BindView(R.id.anywhere_check) CheckBox anywhereCB;
    @BindView(R.id.anywhere_container)
    View anywhereContainer;

    /**
     * Every near-me radio, walked by the near-me listeners to uncheck all of them before one is
     * checked, so that at most one stays checked.
     */
    private List<CheckBox> nearMeFilterChecks = new ArrayList<>();
    /**
     * Ids of checked near-me options; with the town set it decides whether done may be enabled and
     * what is saved.
     */
    private Set<Integer> selectedNearMeIds = new HashSet<>();
    private Set<Integer> selectedLocationIds = new HashSet<>();

    /**
     * Kept from onAttach only to reach the activity's fragment manager when dismissing dialogs on
     * done.
     */
    private FragmentActivity mContext;
    /**
     * Every town checkbox and every near-me radio, so that checking "anywhere" can uncheck them
     * all in one pass.
     */
    private ArrayList<CheckBox> locationCheckboxes = new ArrayList<>();

    public LocationPreferenceDialog() {
    }

    /**
     * Sets no arguments, so the caller must call setArguments with both id lists before the dialog
     * is shown, or pressing done fails.
     */
    public static LocationPreferenceDialog newInstance() {
        LocationPreferenceDialog fragment = new LocationPreferenceDialog();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*
         * Inflate the location preference dialog layout
         */
        View view = inflater.inflate(R.layout.fragment_dialog_location_preference, container, false);
        /*
         * Remove the default dialog title and keep the dialog open on touches outside of it.
         */
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        // Binding must come first because both calls below use the bound containers, the anywhere
        // checkbox and the done button.
        ButterKnife.bind(this, view);
        // Rows are built before setup, and on a fresh view both id sets are still empty here, so
        // setup leaves done disabled.
        initializeLocationData(inflater);
        setup();

        return view;
    }

    private void setup() {
        done.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // Check if current device has the required permission to proceed. Only show the promotion if it does
                boolean hasRequiredPermission = UnifiedLocationProvider.getInstance().hasRequiredPermission();

                if (!hasRequiredPermission) { // not authorized
                    // The permission result goes to the activity, not this dialog; the filter is
                    // still saved and the dialogs still closed whether or not the user grants it.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                            96);
                }

                CacheManager.setFromSignup(getActivity(), false);

                // When "anywhere" is checked both id sets are empty, so only the category and tag
                // lists reach the filter.
                saveScheduleFilter(
                        getArguments().getIntegerArrayList(KEY_SELECTED_CATEGORY_IDS),
                        getArguments().getIntegerArrayList(KEY_SELECTED_TAG_IDS),
                        new ArrayList<>(selectedLocationIds),
                        new ArrayList<>(selectedNearMeIds)
                );

                /*
                 * Dismiss dialog
                 */
                if (mContext != null)
                    dismissAllDialogs(mContext.getSupportFragmentManager());

                // Uses the permission state from before the request, so a grant given through the
                // prompt above does not trigger the promotion from this click.
                if (hasRequiredPermission)
                    mILocationPreferenceDialogHelper.getTimePromotionIfAvailable();
            }
        });

        anywhereCB.setButtonDrawable(DrawableUtils.createDrawableSelector(
                true,
                ContextCompat.getDrawable(getActivity(), R.drawable.ui_multi_empty),
                ContextCompat.getDrawable(getActivity(), R.drawable.ui_multi_selected)));

        // Tapping anywhere on the row flips the checkbox, which then runs the checked listener
        // below.
        anywhereContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (!anywhereCB.isChecked()) {
                    anywhereCB.setChecked(true);
                } else {
                    anywhereCB.setChecked(false);
                }
            }
        });

        anywhereCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Enabling comes after the reset because unchecking each row fires its own
                // listener, which can disable done once both sets are empty.
                if (b) {
                    resetLocationFilter();
                    mILocationPreferenceDialogHelper.enableButton(true, done);
                } else {
                    // Example: checking a town first unchecks "anywhere" while both sets are
                    // empty, so done is briefly disabled here, then the town listener adds its id
                    // and enables done again.
                    if (selectedLocationIds.isEmpty() && selectedNearMeIds.isEmpty()) {
                        mILocationPreferenceDialogHelper.enableButton(false, done);
                    }
                }
            }
        });

        /*
         * Initial state of the done button
         */
        if (selectedNearMeIds.isEmpty() && selectedLocationIds.isEmpty()) {
            mILocationPreferenceDialogHelper.enableButton(false, done);
        } else {
            mILocationPreferenceDialogHelper.enableButton(true, done);
        }
    }

    /**
     * Unchecking fires the row listeners, which remove their own ids; clearing both sets
     * afterwards drops any id a listener left behind.
     */
    private void resetLocationFilter() {
        for (CheckBox checkbox : locationCheckboxes) {
            checkbox.setChecked(false);
        }
        selectedLocationIds.clear();
        selectedNearMeIds.clear();
    }

    /*
     * A method which initializes layouts from respective data objects in Location Settings.
     * Currently it only includes the Near Me locations and Towns.
     */
    private void initializeLocationData(LayoutInflater inflater) {
        LayoutInflater layoutInflater;

        // Requires the helper from onAttach; with no towns the town section gets no header and no
        // rows.
        FilterSettings.TownSettings[] towns = mILocationPreferenceDialogHelper.getFilterSettings().getTowns();
        if (towns != null && towns.length > 0) {
            // Only inflate if present
            if (inflater == null) {
                layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } else {
                layoutInflater = inflater;
            }

            View locationsHeader = layoutInflater.inflate(R.layout.header_filter_category, null);
            ((TextView)locationsHeader.findViewById(R.id.header_text)).setText(getResources().getString(R.string.onboarding_header_select_locations));

            townsLL.addView(locationsHeader);

            for (final FilterSettings.TownSettings townSetting : towns) {
                // Inflate location item checkbox
                View townView = layoutInflater.inflate(R.layout.item_filter_checkbox, null);
                ((TextView)townView.findViewById(R.id.item_text)).setText(townSetting.getName());

                final CheckBox checkBox = (CheckBox) townView.findViewById(R.id.checkbox);
                checkBox.setButtonDrawable(DrawableUtils.createDrawableSelector(
                        true,
                        ContextCompat.getDrawable(getActivity(), R.drawable.ui_multi_empty),
                        ContextCompat.getDrawable(getActivity(), R.drawable.ui_multi_selected)));

                // Added before its listener so that a later reset from "anywhere" reaches this
                // box.
                locationCheckboxes.add(checkBox);

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            /*
                             * Selecting a town deselects the Anywhere option.
                             */
                            anywhereCB.setChecked(false);
                            selectedLocationIds.add(townSetting.getId());
                            mILocationPreferenceDialogHelper.enableButton(true, done);
                        } else {
                            // Unchecking a town disables done only if it was the last selection of
                            // either kind.
                            selectedLocationIds.remove(townSetting.getId());
                            if (selectedLocationIds.isEmpty() && selectedNearMeIds.isEmpty()) {
                                mILocationPreferenceDialogHelper.enableButton(false, done);
                            }
                        }
                    }
                });

                // The row click updates the set itself and the checkbox listener then does the
                // same; set add and remove ignore duplicates, so the id is stored once.
                townView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            selectedLocationIds.remove(townSetting.getId());
                            if (selectedLocationIds.isEmpty() && selectedNearMeIds.isEmpty()) {
                                mILocationPreferenceDialogHelper.enableButton(false, done);
                            }
                        } else {
                            checkBox.setChecked(true);
                            selectedLocationIds.add(townSetting.getId());
                            mILocationPreferenceDialogHelper.enableButton(true, done);
                        }
                    }
                });

                townsLL.addView(townView);
            }
        } else {
            // Keeps the passed inflater, which may be null; the near-me section fills it in if
            // needed.
            layoutInflater = inflater;
        }

        FilterSettings.LocationSettings locationSettings = mILocationPreferenceDialogHelper.getFilterSettings().getLocations();
        // The near-me section is built only when the location settings exist and hold at least one
        // near-me entry.
        if (locationSettings != null && locationSettings.getNear_me() != null && locationSettings.getNear_me().length > 0) {
            final FilterSettings.NearMeSettings[] nearMes = locationSettings.getNear_me();

            // Initiate View inflate using LayoutInflater service if not yet
            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // We first add the header text as the item will be inflated
            View locationsHeader = layoutInflater.inflate(R.layout.header_filter_category, null);
            ((TextView)locationsHeader.findViewById(R.id.header_text)).setText(getResources().getString(R.string.onboarding_header_select_near_me));
            nearMeContainer.addView(locationsHeader);

            for (final FilterSettings.NearMeSettings nearMeSetting : nearMes) {
                // Inflate location item checkbox
                View locationView = layoutInflater.inflate(R.layout.item_filter_radio, null);
                TextView textView = (TextView) locationView.findViewById(R.id.item_text);
                textView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.size_10));
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location, 0, 0, 0);

                textView.setText(nearMeSetting.getFilter());

                final CheckBox radio = ((CheckBox)locationView.findViewById(R.id.radio));
                radio.setButtonDrawable(DrawableUtils.createDrawableSelector(
                        true,
                        ContextCompat.getDrawable(getActivity(), R.drawable.ul_single_empty),
                        ContextCompat.getDrawable(getActivity(), R.drawable.ui_single_selected)));

                // In both lists: the first lets "anywhere" reset it, the second lets sibling
                // radios uncheck it.
                locationCheckboxes.add(radio);
                nearMeFilterChecks.add(radio);
                radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Checking one option unchecks "anywhere" and every near-me radio, this
                        // one included, then re-checks this one and stores only its id.
                        if (b) {
                            anywhereCB.setChecked(false);
                            // Make all the Near Me checkboxes unchecked.
                            for (CheckBox checkBox : nearMeFilterChecks) {
                                checkBox.setChecked(false);
                                selectedNearMeIds.remove(nearMeSetting.getId()); // Make sure to remove id
                            }

                            radio.setChecked(true);
                            selectedNearMeIds.add(nearMeSetting.getId());
                            mILocationPreferenceDialogHelper.enableButton(true, done);
                        } else {
                            // Make all the Near Me checkboxes unchecked.
                            for (CheckBox checkBox : nearMeFilterChecks) {
                                checkBox.setChecked(false);
                                selectedNearMeIds.remove(nearMeSetting.getId()); // Make sure to remove id
                                if (selectedNearMeIds.isEmpty() && selectedLocationIds.isEmpty()) {
                                    mILocationPreferenceDialogHelper.enableButton(false, done);
                                }
                            }
                        }
                    }
                });

                // A row tap mirrors the checkbox listener so that tapping the label toggles the
                // option the same way as tapping the box.
                locationView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        if (radio.isChecked()) {
                            // Make all the Near Me checkboxes unchecked.
                            for (CheckBox checkBox : nearMeFilterChecks) {
                                checkBox.setChecked(false);
                                selectedNearMeIds.remove(nearMeSetting.getId()); // Make sure to remove id
                                if (selectedNearMeIds.isEmpty() && selectedLocationIds.isEmpty()) {
                                    mILocationPreferenceDialogHelper.enableButton(false, done);
                                }
                            }
                        } else {
                            anywhereCB.setChecked(false);
                            // Make all the Near Me checkboxes unchecked.
                            for (CheckBox checkBox : nearMeFilterChecks) {
                                checkBox.setChecked(false);
                                selectedNearMeIds.remove(nearMeSetting.getId()); // Make sure to remove id
                            }

                            radio.setChecked(true);
                            selectedNearMeIds.add(nearMeSetting.getId());
                            mILocationPreferenceDialogHelper.enableButton(true, done);
                        }
                    }
                });

                nearMeContainer.addView(locationView);
            }
        }
    }

    /**
     * Builds the filter from the helper's settings and adds only the non-empty id lists. Example:
     * categories [3], tags [], towns [1, 2], near-me [] calls only addCategories and addTowns
     * before build.
     */
    private void saveScheduleFilter(ArrayList<Integer> categoryIds, ArrayList<Integer> tagIds,
                                          ArrayList<Integer> townIds, ArrayList<Integer> nearMeIds) {
        ScheduleInfoFilter.Builder builder = new ScheduleInfoFilter.Builder(mILocationPreferenceDialogHelper.getFilterSettings());

        if (!categoryIds.isEmpty()) {
            builder.addCategories(categoryIds);
        }

        if (!tagIds.isEmpty()) {
            builder.addTags(tagIds);
        }

        if (!townIds.isEmpty()) {
            builder.addTowns(townIds);
        }

        if (!nearMeIds.isEmpty()) {
            builder.addNearMe(nearMeIds);
        }

        mILocationPreferenceDialogHelper.saveFilter(builder.build());
    }

    /**
     * Runs after the view exists, so the dialog window can be sized here.
     */
    @Override public void onStart() {
        super.onStart();

        // Set dialog width and a transparent background
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Screen width minus a size_20 margin on each side; for example a 1080 px wide screen
            // with size_20 at 40 px gives a 1000 px wide dialog.
            int dWidth = Utils.getScreenDimension(getActivity()).widthPixels - ((int)getResources().getDimension(R.dimen.size_20) * 2);
            int dHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(dWidth, dHeight);
            // A fully transparent window background, so only the layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * The host must be a FragmentActivity that implements the helper interface; otherwise
     * attaching throws a ClassCastException whose message is the host's toString.
     */
    @Override public void onAttach(Activity context) {
        super.onAttach(context);

        try {
            mContext = (FragmentActivity)context;
            mILocationPreferenceDialogHelper = (ILocationPreferenceDialogHelper) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString());
        }
    }

    /**
     * Walks the manager's fragments and dismisses every dialog of the onboarding types, then
     * repeats through each fragment's child manager so nested dialogs close too.
     * dismissAllowingStateLoss lets this run even after the activity has saved its state.
     */
    public static void dismissAllDialogs(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        // A null list means nothing to dismiss; the method logs and returns.
        if (fragments == null) {
            Logger.debug(TAG, "Not dismissing");
            return;
        }
        for (Fragment frag : fragments) {
            if (frag instanceof GenderSelectionDialog
                    || frag instanceof MainCategorySelectionDialog
                    || frag instanceof ActivityPreferenceDialog
                    || frag instanceof LocationPreferenceDialog
                    || frag instanceof GenderSelectionDialog.DatePickerFragment) {
                ((DialogFragment) frag).dismissAllowingStateLoss();
            }

            // The list can hold null entries, which are skipped before their child managers are
            // read.
            if (frag != null) {
                FragmentManager childFm = frag.getChildFragmentManager();
                if (childFm != null) {
                    dismissAllDialogs(childFm);
                }
            }
        }
    }

    /**
     * Contract the hosting activity must implement: the look of the enabled or disabled done
     * button, the filter settings that drive the rows, saving the built filter, and loading a
     * promotion after done.
     */
    public interface ILocationPreferenceDialogHelper {
        void enableButton(boolean enabled, Button button);
        FilterSettings getFilterSettings();
        void saveFilter(ScheduleInfoFilter scheduleInfoFilter);
        void getTimePromotionIfAvailable();
    }
}
