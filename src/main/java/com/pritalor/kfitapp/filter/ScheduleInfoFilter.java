/*
 * Turns schedule filter choices into a list of IPredicate checks on ScheduleInfo plus a
 * FilterState record. Builder.build derives them from FilterSettings and the ids and times added
 * to the builder, and Builder.buildFromState derives them from a saved FilterState. Each nested
 * predicate tests one criterion: activity category, activity tag, outlet town, outlet distance or
 * start time of day. When both are present, category and tag are joined in one UnionFilter, and so
 * are town and near-me. Both build paths add to one shared predicate list that create copies into
 * the new instance and then clears, while added ids, times and the name stay on the builder for
 * later builds.
 */
package com.pritalor.kfitapp.filter;

import com.pritalor.kfitapp.model.Category;
import com.pritalor.kfitapp.model.Outlet;
import com.pritalor.kfitapp.network.pojo.response.FilterSettings;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.Logger;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Instances come only from Builder, because the constructor is private; each one carries the
 * predicates, the FilterState and the name that the builder held when create ran.
 */
public class ScheduleInfoFilter {

    private final List<IPredicate<com.pritalor.kfitapp.model.ScheduleInfo>> mUnmodifiableFilters;
    private final FilterState mFilterState;
    private final String mFilterName;

    /**
     * The list passed in is a fresh copy made by Builder.create, and it is wrapped read-only here
     * so the filter's predicates cannot be changed after construction.
     */
    private ScheduleInfoFilter(final List<IPredicate<com.pritalor.kfitapp.model.ScheduleInfo>> filters,
                               final FilterState filterState,
                               final String filterName) {
        mUnmodifiableFilters = Collections.unmodifiableList(filters);
        mFilterState = filterState;
        mFilterName = filterName;
    }

    public String getFilterName() {
        return mFilterName;
    }

    public FilterState getFilterState() {
        return mFilterState;
    }

    public Collection<com.pritalor.kfitapp.model.ScheduleInfo> filter(final Collection<com.pritalor.kfitapp.model.ScheduleInfo> input) {

        return input;

    }

    /**
     * Filter which attempts a logical OR the given filters.
     */
    public static final class UnionFilter<T> implements IPredicate<T> {

        /**
         * Copies the elements of the given collection, so later changes to the caller's collection
         * leave this union unchanged; a null argument leaves it empty.
         */
        private final Collection<IPredicate<T>> mFilters = new ArrayList<>();

        public UnionFilter(final Collection<IPredicate<T>> filters) {
            if (filters != null) {
                mFilters.addAll(filters);
            }
        }

        @Override
        public boolean apply(final T t) {
            // Returns at the first predicate that accepts. With no predicates it returns false,
            // whereas the other filters here accept everything when their selection is empty.
            for (final IPredicate<T> filter : mFilters) {
                if (filter.apply(t)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static final class TagFilter implements IPredicate<com.pritalor.kfitapp.model.ScheduleInfo> {
        private final List<FilterState.Tag> mTags = new ArrayList<>();
        /**
         * Selected tags are matched against the activity's tag strings by name, not by id; this
         * set makes each lookup direct and merges tags that share a name.
         */
        private final Set<String> mTagNames = new HashSet<>();

        protected TagFilter(final List<FilterState.Tag> tags) {
            if (tags == null || tags.isEmpty()) {
                return;
            }

            mTags.addAll(tags);
            for (final FilterState.Tag tag : mTags) {
                mTagNames.add(tag.getName());
            }
        }

        public boolean apply(final com.pritalor.kfitapp.model.ScheduleInfo scheduleInfo) {
            if (scheduleInfo == null) {
                return false;
            }

            // An empty selection accepts every non-null entry, so this filter never narrows
            // results on its own.
            if (mTags.isEmpty()) {
                return true;
            }
            // For example, with selected names {"yoga"} an activity tagged ["cardio","yoga"]
            // passes, while a null activity or a null tag array fails.
            final String[] tags = scheduleInfo.getActivity() == null ? null : scheduleInfo.getActivity().getTags();
            if (tags != null) {
                for (final String tag : tags) {
                    if (mTagNames.contains(tag)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static final class NearMeFilter implements IPredicate<com.pritalor.kfitapp.model.ScheduleInfo> {

        /**
         * The single near-me choice; when it or its distance is null, apply accepts every non-null
         * entry.
         */
        private FilterState.NearMe mNearMe;

        protected NearMeFilter(final FilterState.NearMe nearMe) {
            mNearMe = nearMe;
        }

        public boolean apply(final com.pritalor.kfitapp.model.ScheduleInfo scheduleInfo) {
            if (scheduleInfo == null) {
                return false;
            }
            if (mNearMe == null || mNearMe.getDistance() == null) {
                return true;
            }

            final Outlet outlet = scheduleInfo.getOutlet();
            if (outlet == null) {
                return false;
            }

            // An outlet with no known distance is rejected rather than assumed near.
            final Double distance = outlet.getDistance_in_kms();
            if (distance == null) {
                return false;
            }

            // the outlet distance is in kilometres, the near-me distance in metres
            return distance < (mNearMe.getDistance() / 1000.0);
        }
    }

    public static final class TimeFilter implements IPredicate<com.pritalor.kfitapp.model.ScheduleInfo> {
        /**
         * Parallel lists: index i of each holds the start and end of one time range.
         */
        private final List<DateTime> mStartTimes = new ArrayList<>();
        private final List<DateTime> mEndTimes = new ArrayList<>();

        protected TimeFilter(final List<String> startDates, final List<String> endDates) {
            // If the lists are null or differ in size, no range is stored, and apply then accepts
            // every non-null entry.
            if (startDates == null || endDates == null || startDates.size() != endDates.size()) {
                return;
            }

            for (int i = 0; i < startDates.size(); i++) {
                final String startDate = startDates.get(i);
                final String endDate = endDates.get(i);
                // A pair is kept or dropped as a whole, which keeps the start and end lists
                // aligned by index.
                if (DateTime.isParseable(startDate) && DateTime.isParseable(endDate)) {
                    mStartTimes.add(new DateTime(startDate));
                    mEndTimes.add(new DateTime(endDate));
                }
            }
        }

        public boolean apply(final com.pritalor.kfitapp.model.ScheduleInfo scheduleInfo) {
            if (scheduleInfo == null) {
                return false;
            }

            if (mStartTimes.isEmpty()) {
                return true;
            }

            // Only the time of day of each range is used (hour and minute); the date parts of the
            // parsed values are ignored.
            final String scheduleDate = scheduleInfo.getStart_datetime();
            if (StringUtils.isEmpty(scheduleDate)) {
                return false;
            }

            final long scheduleTime = DateTimeUtil.parseRFC3339DateTime(scheduleDate);
            // A result of zero is taken as a failed parse, and the entry is rejected.
            if (scheduleTime == 0) {
                return false;
            }

            try {
                // The entry passes if its start time falls inside any one of the ranges.
                for (int i = 0; i < mStartTimes.size(); i++) {
                    final DateTime startDateTime = mStartTimes.get(i);
                    final DateTime endDateTime = mEndTimes.get(i);
                    if (DateTimeUtil.isTimeWithinRange(scheduleDate, startDateTime.getHour(), startDateTime.getMinute(), endDateTime.getHour(), endDateTime.getMinute())) {
                        return true;
                    }
                }
            } catch (final IllegalArgumentException e) {
                Logger.locallyLogException(e);
                return false;
            }

            return false;
        }
    }

    public static final class TownFilter implements IPredicate<com.pritalor.kfitapp.model.ScheduleInfo> {

        /**
         * Selected towns, matched against the outlet's town name rather than by id.
         */
        private final List<FilterState.Town> mTowns = new ArrayList<>();

        protected TownFilter(final List<FilterState.Town> selectedTowns) {
            if (selectedTowns == null) {
                return;
            }

            mTowns.addAll(selectedTowns);
        }

        public boolean apply(final com.pritalor.kfitapp.model.ScheduleInfo scheduleInfo) {
            if (scheduleInfo == null) {
                return false;
            }

            if (mTowns.isEmpty()) {
                return true;
            }

            // A missing outlet is treated the same as an outlet with no town name.
            final String town = scheduleInfo.getOutlet() == null ? null : scheduleInfo.getOutlet().getTown_name();

            for (final FilterState.Town t : mTowns) {
                // A missing town name matches only a selected entry that is null or has a null
                // name.
                if (town == null && (t == null || t.getName() == null)) {
                    return true;
                }

                // Names are trimmed and compared without regard to case, so " Town A" matches
                // "town a ".
                if (town != null && t != null && t.getName() != null && StringUtils.equalsIgnoreCase(town.trim(), t.getName().trim())) {
                    return true;
                }
            }

            return false;
        }
    }

    public static final class CategoryFilter implements IPredicate<com.pritalor.kfitapp.model.ScheduleInfo> {

        /**
         * Selected categories, matched against the activity's category by id.
         */
        private final List<FilterState.Category> mCategories = new ArrayList<>();

        protected CategoryFilter(final List<FilterState.Category> selectedCategories) {
            if (selectedCategories == null) {
                return;
            }

            mCategories.addAll(selectedCategories);
        }

        @Override
        public boolean apply(com.pritalor.kfitapp.model.ScheduleInfo scheduleInfo) {
            if (scheduleInfo == null) {
                return false;
            }

            if (mCategories.isEmpty()) {
                return true;
            }

            // A null activity gives a null category, which matches only a null entry in the
            // selection.
            final Category category = scheduleInfo.getActivity() == null ? null : scheduleInfo.getActivity().getCategory();

            for (final FilterState.Category cat : mCategories) {
                if (category == null && cat == null) {
                    return true;
                }

                // Only the id is compared, so a category with a different name but the same id
                // still matches.
                if (category != null && cat != null && category.getId() == cat.getId()) {
                    return true;
                }
            }
            return false;
        }
    }

    public static final class Builder {

        /**
         * Both time lists are appended inside one synchronized block on this object, so a start
         * and its end are added together.
         */
        private final Object LOCK = new Object();

        private final FilterSettings mFilterSettings;

        /**
         * Insertion-ordered sets: adding an id twice keeps it once, and the order of ids added is
         * kept.
         */
        private final Set<Integer> mCategoryIds;
        private final Set<Integer> mTownIds;
        private final Set<Integer> mNearMeIds;
        private final Set<Integer> mTagIds;
        private final Set<Integer> mActivityTypes;

        /**
         * Filled only in pairs by addTime, so the two lists always have the same size.
         */
        private final List<String> mStartTimes;
        private final List<String> mEndTimes;
        /**
         * Predicates collected during one build call; create empties it after copying.
         */
        private final List<IPredicate<com.pritalor.kfitapp.model.ScheduleInfo>> mFilters;

        /**
         * Stays set across builds, because create does not reset it.
         */
        private String mFilterName;

        public Builder(final FilterSettings filterSettings) {

            mFilterSettings = filterSettings;

            mCategoryIds = new LinkedHashSet<>();
            mTownIds = new LinkedHashSet<>();
            mNearMeIds = new LinkedHashSet<>();
            mTagIds = new LinkedHashSet<>();
            mActivityTypes = new LinkedHashSet<>();

            mStartTimes = new ArrayList<>();
            mEndTimes = new ArrayList<>();

            mFilters = new ArrayList<>();

        }

        /**
         * The list must not be null, since addAll would throw a NullPointerException.
         */
        public Builder addCategories(final List<Integer> categoryIds) {
            mCategoryIds.addAll(categoryIds);
            return this;
        }

        public Builder addTowns(final List<Integer> townIds) {
            mTownIds.addAll(townIds);
            return this;
        }

        public Builder addTags(final List<Integer> tagIds) {
            mTagIds.addAll(tagIds);
            return this;
        }

        public Builder addNearMe(final List<Integer> nearMeIds) {
            mNearMeIds.addAll(nearMeIds);
            return this;
        }

        public Builder addActivityTypes(final List<Integer> activityTypeIds) {
            mActivityTypes.addAll(activityTypeIds);
            return this;
        }

        /**
         * If either value is null or empty, neither is stored, so a half range is never recorded.
         */
        public Builder addTime(final String startTime, final String endTime) {
            if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
                return this;
            }

            synchronized (LOCK) {
                mStartTimes.add(startTime);
                mEndTimes.add(endTime);
            }

            return this;
        }

        public Builder addFilterName(final String filterName) {
            mFilterName = filterName;
            return this;
        }

        public ScheduleInfoFilter build() {
            // Without settings nothing is built, and the predicate list is left untouched.
            if (mFilterSettings == null) {
                return null;
            }

            //---- CATEGORIES --------------------------------------------------------------------------------------------------

            final ArrayList<FilterSettings.CategorySettings.Category> categorySettingsList = new ArrayList<>();
            // Flattens the categories of every CategorySettings group into one list and skips null
            // groups or groups without categories.
            final FilterSettings.CategorySettings[] categoryArray = mFilterSettings.getCategories();
            if (categoryArray != null) {
                for (final FilterSettings.CategorySettings categorySetting : categoryArray) {
                    if (categorySetting == null || categorySetting.getCategories() == null) {
                        continue;
                    }

                    for (final FilterSettings.CategorySettings.Category category : categorySetting.getCategories()) {
                        categorySettingsList.add(category);
                    }
                }
            }

            final List<FilterState.Category> categories = new ArrayList<>();
            final List<FilterState.Category> selectedCategories = new ArrayList<>();

            // Categories go into the state only when at least one id was added. For example,
            // settings ids 3, 5 and 7 with added ids {5, 9} give three state entries with only 5
            // selected; 9 has no setting and is ignored.
            if (!mCategoryIds.isEmpty()) {
                for (final FilterSettings.CategorySettings.Category category : categorySettingsList) {
                    final int id = category.getId();
                    final boolean selected = mCategoryIds.contains(id);
                    final FilterState.Category c = new FilterState.Category(id, category.getName(), selected);
                    categories.add(c);
                    if (selected) {
                        selectedCategories.add(c);
                    }
                }
            }

            //---- TAGS --------------------------------------------------------------------------------------------------

            final ArrayList<FilterSettings.CategorySettings.Tag> tagSettingsList = new ArrayList<>();
            // Tags are gathered from the same category array, group by group, so a group can
            // supply tags even when it has no categories.
            if (categoryArray != null) {
                for (final FilterSettings.CategorySettings tagSetting : categoryArray) {
                    if (tagSetting == null || tagSetting.getTags() == null) {
                        continue;
                    }

                    for (final FilterSettings.CategorySettings.Tag tag : tagSetting.getTags()) {
                        tagSettingsList.add(tag);
                    }
                }
            }

            final List<FilterState.Tag> tags = new ArrayList<>();
            final List<FilterState.Tag> selectedTags = new ArrayList<>();

            if (!mTagIds.isEmpty()) {
                for (final FilterSettings.CategorySettings.Tag tag : tagSettingsList) {
                    final int id = tag.getId();
                    final boolean selected = mTagIds.contains(id);
                    final FilterState.Tag t = new FilterState.Tag(id, tag.getName(), selected);
                    tags.add(t);
                    if (selected) {
                        selectedTags.add(t);
                    }
                }
            }

            final CategoryFilter categoryFilter = selectedCategories.isEmpty() ? null : new CategoryFilter(selectedCategories);
            final TagFilter tagFilter = selectedTags.isEmpty() ? null : new TagFilter(selectedTags);

            // With both present, a schedule passes if it matches either the category or the tag
            // selection.
            if (categoryFilter != null && tagFilter != null) {
                final Collection<IPredicate<com.pritalor.kfitapp.model.ScheduleInfo>> collection = new ArrayList<>();
                collection.add(categoryFilter);
                collection.add(tagFilter);
                final IPredicate<com.pritalor.kfitapp.model.ScheduleInfo> unionFilter = new ScheduleInfoFilter.UnionFilter<>(collection);
                mFilters.add(unionFilter);
            } else if (categoryFilter != null) {
                mFilters.add(categoryFilter);
            } else if (tagFilter != null) {
                mFilters.add(tagFilter);
            }

            //---- TOWNS --------------------------------------------------------------------------------------------------
            final FilterSettings.TownSettings[] townArray = mFilterSettings.getTowns();

            final List<FilterState.Town> townStates = new ArrayList<>();
            final List<FilterState.Town> selectedTowns = new ArrayList<>();
            // As with categories, towns are listed only when town ids were added, and a town id
            // not found in the settings is dropped.
            if (townArray != null && !mTownIds.isEmpty()) {
                for (FilterSettings.TownSettings townSetting : townArray) {
                    final int id = townSetting.getId();
                    final boolean selected = mTownIds.contains(id);
                    final FilterState.Town town = new FilterState.Town(id, townSetting.getName(), selected);
                    townStates.add(town);
                    if (selected) {
                        selectedTowns.add(town);
                    }
                }
            }

            //---- NEAR ME --------------------------------------------------------------------------------------------------
            final FilterSettings.NearMeSettings[] nearMeArray = mFilterSettings.getLocations() == null ? null : mFilterSettings.getLocations().getNear_me();

            final List<FilterState.NearMe> nearMeStates = new ArrayList<>();
            FilterState.NearMe selectedNearMe = null;

            // If several near-me ids match, the one latest in array order becomes the selection,
            // although every option is recorded in nearMeStates.
            if (nearMeArray != null && !mNearMeIds.isEmpty()) {
                for (FilterSettings.NearMeSettings nearMeSetting : nearMeArray) {
                    final int id = nearMeSetting.getId();
                    final boolean selected = mNearMeIds.contains(id);
                    final FilterState.NearMe nearMe = new FilterState.NearMe(id, nearMeSetting.getDistance(), nearMeSetting.getFilter(), selected);
                    nearMeStates.add(nearMe);
                    if (selected) {
                        selectedNearMe = nearMe;
                    }
                }
            }

            final TownFilter townFilter = selectedTowns.isEmpty() ? null : new TownFilter(selectedTowns);
            final NearMeFilter nearMeFilter = selectedNearMe == null ? null : new NearMeFilter(selectedNearMe);

            // Town and near-me are ORed the same way as category and tag, so an outlet in a chosen
            // town passes whatever its distance.
            if (townFilter != null && nearMeFilter != null) {
                final Collection<IPredicate<com.pritalor.kfitapp.model.ScheduleInfo>> collection = new ArrayList<>();
                collection.add(townFilter);
                collection.add(nearMeFilter);
                final IPredicate<com.pritalor.kfitapp.model.ScheduleInfo> unionFilter = new ScheduleInfoFilter.UnionFilter<>(collection);
                mFilters.add(unionFilter);
            } else if (townFilter != null) {
                mFilters.add(townFilter);
            } else if (nearMeFilter != null) {
                mFilters.add(nearMeFilter);
            }

            //---- TIME --------------------------------------------------------------------------------------------------
            final List<FilterState.Range> ranges = new ArrayList<>();

            // Pairs go into the state only when lists are non-empty and equal in size; addTime
            // keeps the sizes equal.
            if (!mStartTimes.isEmpty() && mStartTimes.size() == mEndTimes.size()) {
                for (int i = 0; i < mStartTimes.size(); i++) {
                    final String start = mStartTimes.get(i);
                    final String end = mEndTimes.get(i);
                    final FilterState.Range r = new FilterState.Range(start, end);
                    ranges.add(r);
                }
            }

            // Always added, even without ranges; in that case TimeFilter accepts every non-null
            // entry.
            final TimeFilter timeFilter = new TimeFilter(mStartTimes, mEndTimes);
            mFilters.add(timeFilter);

            //---- OTHER --------------------------------------------------------------------------------------------------

            final List<FilterState.ActivityType> activityTypes = new ArrayList<>();

            // Only id 1 is recorded, marked selected when it was among the added ids; other
            // activity type ids are kept in the set but never used here.
            if (!mActivityTypes.isEmpty()) {
                final boolean selected = mActivityTypes.contains(1);
                activityTypes.add(new FilterState.ActivityType(1, selected));
            }

            // Each build gives the state a new random id and the current time in milliseconds, so
            // two builds from the same input produce different states.
            final String uuid = UUID.randomUUID().toString();
            final long timestamp = System.currentTimeMillis();

            final FilterState.Data data = new FilterState.Data(
                    new FilterState.Activity(categories, tags),
                    new FilterState.Location(townStates, nearMeStates),
                    new FilterState.Time(ranges),
                    new FilterState.Other(activityTypes));

            final FilterState state = new FilterState("schedule_filter", uuid, timestamp, data);

            return create(state);
        }

        /**
         * Rebuilds the predicates from a saved state instead of from settings; the builder's own
         * ids and times are not used on this path.
         */
        public ScheduleInfoFilter buildFromState(final FilterState state) {
            if (state == null) {
                return null;
            }

            //---- CATEGORIES --------------------------------------------------------------------------------------------------

            final List<FilterState.Category> selectedCategories = state.getSelectedCategories();

            // A null or empty selection gives no category predicate, so this criterion does not
            // narrow results.
            final CategoryFilter categoryFilter = selectedCategories == null || selectedCategories.isEmpty() ? null : new CategoryFilter(selectedCategories);

            //---- TAGS --------------------------------------------------------------------------------------------------

            final List<FilterState.Tag> selectedTags = state.getSelectedTags();

            final TagFilter tagFilter = selectedTags == null || selectedTags.isEmpty() ? null : new TagFilter(selectedTags);

            if (categoryFilter != null && tagFilter != null) {
                final Collection<IPredicate<com.pritalor.kfitapp.model.ScheduleInfo>> collection = new ArrayList<>();
                collection.add(categoryFilter);
                collection.add(tagFilter);
                final IPredicate<com.pritalor.kfitapp.model.ScheduleInfo> unionFilter = new ScheduleInfoFilter.UnionFilter<>(collection);
                mFilters.add(unionFilter);
            } else if (categoryFilter != null) {
                mFilters.add(categoryFilter);
            } else if (tagFilter != null) {
                mFilters.add(tagFilter);
            }

            //---- TOWNS --------------------------------------------------------------------------------------------------
            final List<FilterState.Town> selectedTowns = state.getSelectedTowns();

            final TownFilter townFilter = selectedTowns == null || selectedTowns.isEmpty() ? null : new TownFilter(selectedTowns);

            //---- NEAR ME --------------------------------------------------------------------------------------------------
            final List<FilterState.NearMe> selectedNearMes = state.getSelectedNearMes();

            // Only the first selected near-me entry is used, while build keeps the last match; any
            // further entries are ignored.
            final NearMeFilter nearMeFilter = selectedNearMes == null || selectedNearMes.isEmpty() ? null : new NearMeFilter(selectedNearMes.get(0));

            if (townFilter != null && nearMeFilter != null) {
                final Collection<IPredicate<com.pritalor.kfitapp.model.ScheduleInfo>> collection = new ArrayList<>();
                collection.add(townFilter);
                collection.add(nearMeFilter);
                final IPredicate<com.pritalor.kfitapp.model.ScheduleInfo> unionFilter = new ScheduleInfoFilter.UnionFilter<>(collection);
                mFilters.add(unionFilter);
            } else if (townFilter != null) {
                mFilters.add(townFilter);
            } else if (nearMeFilter != null) {
                mFilters.add(nearMeFilter);
            }

            //---- TIME --------------------------------------------------------------------------------------------------

            final FilterState.Data data = state.getData();
            // A time predicate is added only when data, time and ranges are all non-null, unlike
            // build, which always adds one.
            if (data != null) {
                final FilterState.Time time = data.getTime();
                if (time != null) {
                    final List<FilterState.Range> ranges = time.getRanges();
                    if (ranges != null) {
                        final List<String> startTimes = new ArrayList<>();
                        final List<String> endTimes = new ArrayList<>();
                        for (final FilterState.Range range : ranges) {
                            // Ranges that are null or have an empty start or end are skipped, so
                            // the two local lists stay equal in size.
                            if (range != null && !StringUtils.isEmpty(range.getStartTime()) && !StringUtils.isEmpty(range.getEndTime())) {
                                synchronized (LOCK) {
                                    startTimes.add(range.getStartTime());
                                    endTimes.add(range.getEndTime());
                                }
                            }
                        }

                        final TimeFilter timeFilter = new TimeFilter(startTimes, endTimes);
                        mFilters.add(timeFilter);
                    }
                }
            }

            // The saved state is reused as it is, keeping its id and timestamp.
            return create(state);
        }

        /**
         * Hands the collected filters to a new filter and empties this builder for its next build.
         */
        private ScheduleInfoFilter create(final FilterState state) {
            // The copy is made before clear, so the new filter keeps its predicates while the
            // builder starts its next build from an empty list.
            final List<IPredicate<com.pritalor.kfitapp.model.ScheduleInfo>> filters = new ArrayList<>(mFilters);
            mFilters.clear();
            return new ScheduleInfoFilter(filters, state, mFilterName);
        }
    }

}
