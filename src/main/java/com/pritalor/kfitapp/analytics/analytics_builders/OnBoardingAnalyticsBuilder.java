/*
 * Reports the onboarding flow's selections as analytics events in the "OnBoarding" category. Each
 * method joins the chosen ids and names with AnalyticsHelper.concatenateValues, using ',' and '\''
 * as its character arguments, and usually hands over an empty collection as null. The
 * parent-category step maps selected indexes through the FilterSettings categories array, and the
 * sub-category and tag step takes sets it is given. The completion step reads a FilterState and
 * finds each sub-category's parent through AnalyticsHelper.getParentCategory. Every method sends
 * its event and returns the filled Properties, and none keeps state.
 */
package com.pritalor.kfitapp.analytics.analytics_builders;

import android.text.TextUtils;

import com.pritalor.kfitapp.analytics.AnalyticsHelper;
import com.pritalor.kfitapp.filter.FilterState;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.pojo.response.FilterSettings;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnBoardingAnalyticsBuilder {
    /**
     * selectedParentCategories holds positions in filterSettings.getCategories(), not category
     * ids. An index such as 2 picks the third CategorySettings, and the event reports that entry's
     * getId(). Null indexes and null array slots are skipped.
     */
    public static Properties sendParentCategoriesSelectionEvent(User user, Set<Integer> selectedParentCategories, FilterSettings filterSettings) {

        Properties properties = AnalyticsTracker.newProperties(user);

        // The sets drop repeats, so two indexes whose entries share an id report that id once.
        // Because these are HashSets, the joined text has no fixed order.
        Set<Integer> parentCategoryIds = new HashSet<>();
        Set<String> parentCategoryNames = new HashSet<>();
        for (Integer categoryIndex : selectedParentCategories) {

            if (categoryIndex == null)
                continue;

            FilterSettings.CategorySettings currentParentCategorySettings = filterSettings.getCategories()[categoryIndex];
            if (currentParentCategorySettings == null)
                continue;

            int currentParentCategoryId = currentParentCategorySettings.getId();
            parentCategoryIds.add(currentParentCategoryId);
            parentCategoryNames.add(currentParentCategorySettings.getName());

            // Both keys are rewritten on each pass with the values gathered so far, so after the
            // loop they hold every collected value. If nothing is collected, neither key is set.
            properties.putValue("Selected Parent Categories", AnalyticsHelper.concatenateValues(parentCategoryIds.isEmpty() ? null : parentCategoryIds, ',', '\''));
            properties.putValue("Selected Parent Categories Name", AnalyticsHelper.concatenateValues(parentCategoryNames.isEmpty() ? null : parentCategoryNames, ',', '\''));
        }

        AnalyticsTracker.sendEvent("Parent Categories Selection", "OnBoarding", properties);

        return properties;
    }

    /**
     * All four sets must be non-null, since isEmpty() is called on each, and an empty set is
     * passed on as null.
     */
    public static Properties sendSubCategoriesAndTagSelectionEvent(User user,
                                                                   Set<Integer> selectedSubCategoryIds,
                                                                   Set<String> selectedSubCategoryNames,
                                                                   Set<Integer> selectedTagIds,
                                                                   Set<String> selectedTagNames) {
        Properties properties = AnalyticsTracker.newProperties(user);
        properties.putValue("Selected Sub Categories", AnalyticsHelper.concatenateValues(selectedSubCategoryIds.isEmpty() ? null : selectedSubCategoryIds, ',', '\''));
        properties.putValue("Selected Sub Categories Name", AnalyticsHelper.concatenateValues(selectedSubCategoryNames.isEmpty() ? null : selectedSubCategoryNames, ',', '\''));
        properties.putValue("Selected Tags", AnalyticsHelper.concatenateValues(selectedTagIds.isEmpty() ? null : selectedTagIds, ',', '\''));
        properties.putValue("Selected Tags Name", AnalyticsHelper.concatenateValues(selectedTagNames.isEmpty() ? null : selectedTagNames, ',', '\''));

        AnalyticsTracker.sendEvent("Sub Categories and Tags Selection", "OnBoarding", properties);
        return properties;
    }

    public static Properties sendOnBoardingCompletedEvent(User user, FilterState selectedFilterState, FilterSettings filterSettings) {
        Properties properties = AnalyticsTracker.newProperties(user);

        // A null FilterState is handled like one with nothing selected: the lists stay empty and
        // their keys get concatenateValues(null, ...).
        List<FilterState.Category> selectedCategories = selectedFilterState == null ? null : selectedFilterState.getSelectedCategories();
        List<String> selectedCategoryIds = new ArrayList<>();
        List<String> selectedCategoryNames = new ArrayList<>();
        if (selectedCategories != null) {
            for (FilterState.Category currentCategory : selectedCategories) {
                // Ids are stored as strings so the same list can feed concatenateValues and can
                // later be parsed back with Integer.valueOf to look up parents.
                selectedCategoryIds.add(String.valueOf(currentCategory.getId()));
                selectedCategoryNames.add(currentCategory.getName());
            }
        }
        properties.putValue("Selected Sub Categories", AnalyticsHelper.concatenateValues(selectedCategoryIds.isEmpty() ? null : selectedCategoryIds, ',', '\''));
        properties.putValue("Selected Sub Categories Name", AnalyticsHelper.concatenateValues(selectedCategoryNames.isEmpty() ? null : selectedCategoryNames, ',', '\''));

        // Without FilterSettings the parent keys are not written at all, while the sub-category
        // keys above are always written.
        if (filterSettings != null) {
            Set<String> parentCategoryIds = new HashSet<>();
            Set<String> parentCategoryNames = new HashSet<>();
            for (String currentSubCategoryId : selectedCategoryIds) {
                // Don't process sub categories without ids
                if (TextUtils.isEmpty(currentSubCategoryId)) continue;

                // Get parent category at settings
                FilterSettings.CategorySettings currentParentCategorySettings = AnalyticsHelper.getParentCategory(filterSettings, Integer.valueOf(currentSubCategoryId));
                if (currentParentCategorySettings != null) {
                    // Several sub-categories under one parent add the same id string, and the set
                    // keeps it once.
                    parentCategoryIds.add("" + currentParentCategorySettings.getId());
                    parentCategoryNames.add(currentParentCategorySettings.getName());
                }
            }

            properties.putValue("Selected Parent Categories", AnalyticsHelper.concatenateValues(parentCategoryIds.isEmpty() ? null : parentCategoryIds, ',', '\''));
            properties.putValue("Selected Parent Categories Name", AnalyticsHelper.concatenateValues(parentCategoryNames.isEmpty() ? null : parentCategoryNames, ',', '\''));
        }

        List<FilterState.Town> selectedTowns = selectedFilterState == null ? null : selectedFilterState.getSelectedTowns();
        List<String> selectedTownIds = new ArrayList<>();
        List<String> selectedTownNames = new ArrayList<>();
        if (selectedTowns != null) {
            for (FilterState.Town currentTown : selectedTowns) {
                selectedTownIds.add(String.valueOf(currentTown.getId()));
                selectedTownNames.add(currentTown.getName());
            }
        }
        properties.putValue("Selected Towns", AnalyticsHelper.concatenateValues(selectedTownIds.isEmpty() ? null : selectedTownIds, ',', '\''));
        properties.putValue("Selected Towns Name", AnalyticsHelper.concatenateValues(selectedTownNames.isEmpty() ? null : selectedTownNames, ',', '\''));

        List<FilterState.Tag> selectedTags = selectedFilterState == null ? null : selectedFilterState.getSelectedTags();
        List<String> selectedTagIds = new ArrayList<>();
        List<String> selectedTagNames = new ArrayList<>();
        if (selectedTags != null) {
            for (FilterState.Tag currentTag : selectedTags) {
                selectedTagIds.add(String.valueOf(currentTag.getId()));
                selectedTagNames.add(currentTag.getName());
            }
        }
        properties.putValue("Selected Tags", AnalyticsHelper.concatenateValues(selectedTagIds.isEmpty() ? null : selectedTagIds, ',', '\''));
        properties.putValue("Selected Tags Name", AnalyticsHelper.concatenateValues(selectedTagNames.isEmpty() ? null : selectedTagNames, ',', '\''));

        // Near-me ids go to concatenateValues directly, with no empty-to-null step. Only the first
        // selected near-me entry's distance is sent.
        properties.putValue("Selected Near Me", AnalyticsHelper.concatenateValues(selectedFilterState == null ? null : selectedFilterState.getSelectedNearMeIds(), ',', '\''));
        final List<FilterState.NearMe> selectedNearMes = selectedFilterState == null ? null : selectedFilterState.getSelectedNearMes();
        if (selectedNearMes != null && selectedNearMes.size() > 0) {
            properties.putValue("Selected Near Me Distance", selectedNearMes.get(0).getDistance().doubleValue());
        }
        // user and its profile are read here with no null check, so this method needs a non-null
        // user that has a profile. Birthday and gender are sent only when they are non-empty.
        final String dobStr = user.getProfile().getDate_of_birth();
        if (!TextUtils.isEmpty(dobStr)) {
            properties.putValue("Birthday", dobStr);
        }

        final String gender = user.getProfile().getGender();
        if (!TextUtils.isEmpty(gender)) {
            properties.putValue("Gender", gender);
        }

        AnalyticsTracker.sendEvent("OnBoarding Completed", "OnBoarding", properties);

        return properties;
    }
}
