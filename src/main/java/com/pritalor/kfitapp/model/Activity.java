package com.pritalor.kfitapp.model;

/**
 * The activity (class type) of a class session. all_access and purchasable say whether it can be
 * booked with the all-access plan and bought per class.
 */
public class Activity {
    private int id;
    private String name;
    private String description;
    private String tips;
    private ScheduleLabelValue[] others;
    private String[] activity_images;
    private Category category;
    /**
     * Tag names, not ids.
     */
    private String[] tags;
    private boolean all_access;
    private boolean purchasable;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTips() {
        return tips;
    }

    public ScheduleLabelValue[] getOthers() {
        return others;
    }

    public String[] getActivity_images() {
        return activity_images;
    }

    public Category getCategory() {
        return category;
    }

    public String[] getTags() {
        return tags;
    }

    public boolean isAll_access() {
        return all_access;
    }

    public boolean isPurchasable() {
        return purchasable;
    }
}
