/*
 * Holds a snapshot of selected filters as nested data: activity categories and tags, location
 * towns and near-me entries, time ranges, and other activity types. Each entry carries a selected
 * flag. The selection getters walk the nesting, treat any missing level as empty and keep only the
 * entries whose flag is true, and the id getters map those entries to their ints. isDefaultState
 * combines the activity, location and time checks. Parcelling writes the whole object as one JSON
 * string through Gson and reads it back with fromJsonString.
 */
package com.pritalor.kfitapp.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The FilterState class contains the data structure of the currently selected filters.
 */
public class FilterState implements Parcelable {
    private String type;
    private String uuid;
    private int version;
    private long created_at;
    private Data data;

    /**
     * Leaves data null, so every selection getter returns an empty list and isDefaultState(null)
     * is true; version stays 0.
     */
    public FilterState() {
    }

    public FilterState(String type, String uuid, long created_at, Data data) {
        this.type = type;
        this.uuid = uuid;
        // The version is stamped from FILTER_STATE_VERSION rather than passed in; an object read
        // from JSON keeps whatever version the JSON held.
        this.version = FILTER_STATE_VERSION;
        this.created_at = created_at;
        this.data = data;
    }

    public List<Integer> getSelectedActivityTypeIds() {
        List<Integer> activityIds = new ArrayList<>();

        // getSelectedActivityTypes never returns null, so this loop needs no null check, and the
        // ids keep the order of the stored list.
        for (ActivityType activityType:getSelectedActivityTypes()) {
            activityIds.add(activityType.getId());
        }

        return activityIds;
    }

    public List<ActivityType> getSelectedActivityTypes() {
        List<ActivityType> selectedActivityTypes = new ArrayList<>();

        // Each level is checked before it is used, so a null data, others field or list yields an
        // empty list instead of a NullPointerException.
        if ((getData() == null) || (getData().getOther() == null) || (getData().getOther().getActivity_types() == null)) {
            // no selected activity type: return empty array
            return selectedActivityTypes;
        }

        for (ActivityType activityType:getData().getOther().getActivity_types()) {
            // Only entries flagged selected are kept, in stored order; duplicate entries are kept
            // as well.
            if (activityType.isSelected()) selectedActivityTypes.add(activityType);
        }

        return selectedActivityTypes;
    }

    public List<Town> getSelectedTowns() {
        List<Town> selectedTowns = new ArrayList<>();

        if ((getData() == null) || (getData().getLocation() == null) || (getData().getLocation().getTowns() == null)) {
            // no selected town: return empty array
            return selectedTowns;
        }

        for (Town selectedTown:getData().getLocation().getTowns()) {
            if (selectedTown.isSelected()) selectedTowns.add(selectedTown);
        }

        return selectedTowns;
    }

    public List<Integer> getSelectedTownIds() {
        // return list
        List<Integer> townIds = new ArrayList<>();

        for (Town town: getSelectedTowns()) {
            townIds.add(town.getId());
        }

        return townIds;
    }

    public List<Category> getSelectedCategories() {
        // return list
        List<Category> selectedCategories = new ArrayList<>();

        if ((getData() == null) || (getData().getActivity() == null) || (getData().getActivity().getCategories() == null)) {
            // no selected category: return empty array
            return selectedCategories;
        }

        for (Category selectedCategory:getData().getActivity().getCategories()) {
            if (selectedCategory.isSelected()) selectedCategories.add(selectedCategory);
        }

        return selectedCategories;
    }

    public List<Tag> getSelectedTags() {
        // return list
        List<Tag> selectedTags = new ArrayList<>();

        if ((getData() == null) || (getData().getActivity() == null) || (getData().getActivity().getTags() == null)) {
            // no selected tag: return empty array
            return selectedTags;
        }

        for (Tag selectedTag:getData().getActivity().getTags()) {
            if (selectedTag.isSelected()) selectedTags.add(selectedTag);
        }

        return selectedTags;
    }

    public List<Integer> getSelectedCategoryIds() {
        // return list
        List<Integer> categoryIds = new ArrayList<>();

        for (Category category : getSelectedCategories()) {
            categoryIds.add(category.getId());
        }

        return categoryIds;
    }

    public List<Integer> getSelectedTagIds() {
        // return list
        List<Integer> tagIds = new ArrayList<>();

        for (Tag tag : getSelectedTags()) {
            tagIds.add(tag.getId());
        }

        return tagIds;
    }

    public List<NearMe> getSelectedNearMes() {
        // return list
        List<NearMe> selectedNearMes = new ArrayList<>();

        if ((getData() == null) || (getData().getLocation() == null) || (getData().getLocation().getNear_me() == null)) {
            // no selected near me: return empty array
            return selectedNearMes;
        }

        for (NearMe selectedNearMe:getData().getLocation().getNear_me()) {
            if (selectedNearMe.isSelected()) selectedNearMes.add(selectedNearMe);
        }

        return selectedNearMes;
    }

    public List<Integer> getSelectedNearMeIds() {
        // return list
        List<Integer> nearMeIds = new ArrayList<>();

        for (NearMe nearMe: getSelectedNearMes()) {
            nearMeIds.add(nearMe.getId());
        }

        return nearMeIds;
    }

    /**
     * Unlike the selection getters, this returns the stored list itself when present, so a
     * caller's changes affect this state; every range counts, since ranges have no selected flag.
     */
    public List<Range> getTimeRanges() {
        if ((getData() != null) && (getData().getTime() != null) && (getData().getTime().getRanges() != null)) {
            return getData().getTime().getRanges();
        }

        return new ArrayList<>();
    }

    public boolean isDefaultState(Integer userMainCategoryId) {
        return isActivityDefaultState(userMainCategoryId) && isLocationDefaultState() && isTimeDefaultState();
    }

    /**
     * With no selected tags and userMainCategoryId 5: selected [5] gives true, [5,7] or [5,5]
     * gives false because the size is over 1, and [] gives false because it does not contain 5.
     * With a null id, any selected category gives false.
     */
    public boolean isActivityDefaultState(Integer userMainCategoryId) {
        if (!getSelectedTagIds().isEmpty()) return false;

        List<Integer> selectedCategoryIds = getSelectedCategoryIds();

        if (userMainCategoryId == null) {
            if (!selectedCategoryIds.isEmpty()) return false;
        } else {
            // contains compares with equals, so the boxed Integer matches by value, not by
            // identity.
            if ((selectedCategoryIds.size() > 1) || !selectedCategoryIds.contains(userMainCategoryId)) return false;
        }

        return true;
    }

    public boolean isLocationDefaultState() {
        // The location is default only when no town and no near-me entry is selected.
        if (!getSelectedTownIds().isEmpty()) return false;

        if (!getSelectedNearMeIds().isEmpty()) return false;

        return true;
    }

    public boolean isTimeDefaultState() {
        // Any stored time range, even one, makes the time section non-default.
        if (!getTimeRanges().isEmpty()) return false;

        return true;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public int getVersion() {
        return version;
    }

    public long getCreated_at() {
        return created_at;
    }

    public Data getData() {
        return data;
    }


    /**
     * Data class
     */
    public static final class Data {
        /**
         * The four sections are read by the FilterState getters, and any of them may be null.
         */
        private Activity activity;
        private Location location;
        private Time time;
        /**
         * Stored as "others" but read through getOther.
         */
        private Other others;

        public Data() {
        }

        public Data(Activity activity, Location location, Time time, Other others) {
            this.activity = activity;
            this.location = location;
            this.time = time;
            this.others = others;
        }

        public Location getLocation() {
            return location;
        }

        public Time getTime() {
            return time;
        }

        public Activity getActivity() {
            return activity;
        }

        public Other getOther() {
            return others;
        }
    }


    /**
     * Activity class
     */
    public static final class Activity {
        private List<Category> categories;
        private List<Tag> tags;

        public Activity() {
        }

        public Activity(List<Category> categories, List<Tag> tags) {
            this.categories = categories;
            this.tags = tags;
        }

        public List<Category> getCategories() {
            return categories;
        }

        public List<Tag> getTags() {
            return tags;
        }
    }

    /**
     * Category class
     */
    public static final class Category {
        private int id;
        private String name;
        private boolean selected;

        public Category() {
        }

        public Category(int id, String name, boolean selected) {
            this.id = id;
            this.name = name;
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Tag class
     */
    public static final class Tag {
        private int id;
        private String name;
        private boolean selected;

        /**
         * Unlike Category and Town, Tag has no no-argument constructor.
         */
        public Tag(int id, String name, boolean selected) {
            this.id = id;
            this.name = name;
            this.selected = selected;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Location class
     */
    public static final class Location {
        private List<Town> towns;
        private List<NearMe> near_me;

        public Location() {
        }

        public Location(List<Town> towns, List<NearMe> near_me) {
            this.towns = towns;
            this.near_me = near_me;
        }

        public List<Town> getTowns() {
            return towns;
        }

        public List<NearMe> getNear_me() {
            return near_me;
        }
    }

    /**
     * NearMe class
     */
    public static final class NearMe {
        private int id;
        /**
         * Boxed so that a near-me entry can have no distance (null).
         */
        private Double distance;
        private String filter;
        private boolean selected;

        public NearMe() {
        }

        public NearMe(int id, Double distance, String filter, boolean selected) {
            this.id = id;
            this.distance = distance;
            this.filter = filter;
            this.selected = selected;
        }

        public int getId() {
            return id;
        }

        public Double getDistance() {
            return distance;
        }

        public String getFilter() {
            return filter;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Town class
     */
    public static final class Town {
        private int id;
        private String name;
        private boolean selected;

        public Town() {
        }

        public Town(int id, String name, boolean selected) {
            this.id = id;
            this.name = name;
            this.selected = selected;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    public static final class Other {
        /**
         * Package-private and without a no-argument constructor, unlike the other sections.
         */
        List<ActivityType> activity_types;

        public Other(List<ActivityType> activity_types) {
            this.activity_types = activity_types;
        }

        public List<ActivityType> getActivity_types() {
            return activity_types;
        }
    }

    public static final class ActivityType {
        int id;
        boolean selected;

        public ActivityType(int id, boolean selected) {
            this.id = id;
            this.selected = selected;
        }

        public int getId() {
            return id;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Time class
     */
    public static final class Time {
        private List<Range> ranges;

        public Time() {
        }

        public Time(List<Range> ranges) {
            this.ranges = ranges;
        }

        public List<Range> getRanges() {
            return ranges;
        }
    }

    /**
     * Range class
     */
    public static final class Range {
        /**
         * Times are kept as strings and are not parsed or checked anywhere in this class.
         */
        private String startTime;
        private String endTime;

        public Range() {
        }

        public Range(String startTime, String endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    public static final int FILTER_STATE_VERSION = 1;

    public static final Creator<FilterState> CREATOR = new Creator<FilterState>() {
        @Override
        public FilterState createFromParcel(Parcel source) {
            // May return null, because fromJsonString returns null on malformed JSON.
            return FilterState.fromJsonString(source.readString());
        }

        @Override
        public FilterState[] newArray(int size) {
            // Math.max turns a negative size into 0, so a NegativeArraySizeException cannot occur.
            return new FilterState[Math.max(size, 0)];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole state goes out as one string, which must match the single readString in
        // CREATOR.createFromParcel.
        dest.writeString(toJsonString());
    }

    /**
     * Serializes this object to JSON.
     *
     * @return the JSON string representing this object
     */
    public String toJsonString() {
        return GsonUtils.getGson().toJson(this, FilterState.class);
    }

    public static FilterState fromJsonString(String jsonString) {
        try {
            // A JsonSyntaxException is caught and turned into a null result, so callers must check
            // for null.
            return GsonUtils.getGson().fromJson(jsonString, FilterState.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
