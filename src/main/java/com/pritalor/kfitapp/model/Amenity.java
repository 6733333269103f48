package com.pritalor.kfitapp.model;

/**
 * An outlet facility, such as a shower, with its icon.
 */
public class Amenity {
    private String name;
    private String image_url;

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }
}
