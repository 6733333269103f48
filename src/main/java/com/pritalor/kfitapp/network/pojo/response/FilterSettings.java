/*
 * Models a city's schedule filter choices, read from JSON and passed between Android components as
 * a Parcel. Parcelling writes the entire object as one JSON string through the shared Gson, with
 * nested categories, towns and near-me radii included. The CREATOR parses it back with
 * fromJsonString, so the nested classes need no Parcelable code of their own. A malformed string
 * comes back as null, so code that unparcels it must check for null.
 */
package com.pritalor.kfitapp.network.pojo.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

import java.util.ArrayList;

/**
 * The schedule filter choices of a city. Parcels as one JSON string, nested settings included.
 */
public class FilterSettings implements Parcelable {
    private CategorySettings[] categories;
    private TownSettings[] towns;
    /**
     * A single object rather than an array; its near_me array holds the radius choices.
     */
    private LocationSettings locations;

    public CategorySettings[] getCategories() {
        return categories;
    }

    public TownSettings[] getTowns() {
        return towns;
    }

    public LocationSettings getLocations() {
        return locations;
    }

    /**
     * A main category with its sub-categories and tags. color is a hex string such as "#FF5A5F".
     */
    public static class CategorySettings {
        private int id;
        private String name;
        private String description;
        private String icon_url;
        private String color;
        /**
         * Sub-categories of this main category; null, not an empty list, when the key is absent
         * from the JSON.
         */
        private ArrayList<Category> categories;
        private ArrayList<Tag> tags;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getColor() {
            return color;
        }

        public ArrayList<Category> getCategories() {
            return categories;
        }

        public ArrayList<Tag> getTags() {
            return tags;
        }

        /**
         * Nested inside CategorySettings, so outside code must name it as
         * CategorySettings.Category to keep it apart from other Category types.
         */
        public static class Category {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class Tag {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    /**
     * A town choice that carries only its id and name.
     */
    public static class TownSettings {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class LocationSettings {
        private NearMeSettings[] near_me;

        public NearMeSettings[] getNear_me() {
            return near_me;
        }
    }

    /**
     * A "near me" radius. distance is in metres; filter is its label.
     */
    public static class NearMeSettings {
        private int id;
        /**
         * Boxed, so an entry without a distance stays null, and unboxing it throws.
         */
        private Double distance;
        private String filter;

        public int getId() {
            return id;
        }

        public Double getDistance() {
            return distance;
        }

        public String getFilter() {
            return filter;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored; the same JSON string is written in every parcel context.
        dest.writeString(toJsonString());
    }

    public String toJsonString() {
        return GsonUtils.getGson().toJson(this, FilterSettings.class);
    }

    /**
     * Returns null on malformed JSON.
     */
    public static FilterSettings fromJsonString(String json) {
        try {
            return GsonUtils.getGson().fromJson(json, FilterSettings.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static final Parcelable.Creator<FilterSettings> CREATOR = new Parcelable.Creator<FilterSettings>() {
        @Override
        public FilterSettings createFromParcel(Parcel parcel) {
            // A null or malformed string yields a null FilterSettings rather than an exception.
            return FilterSettings.fromJsonString(parcel.readString());
        }

        @Override
        public FilterSettings[] newArray(int size) {
            return new FilterSettings[size];
        }
    };
}
