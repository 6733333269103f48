/*
 * Holds one home banner's title, description and background drawable resource id, which
 * HomeViewPagerAdapter binds onto a pager page.
 */
package com.pritalor.kfitapp.widget;

public class HomeBannerObject {
    String homeBannerTitle;
    String homeBannerDescription;
    /**
     * Stored as an Integer, though the constructor and setter only accept int values.
     */
    Integer homeBannerBackground;

    public Integer getHomeBannerBackground() {
        return homeBannerBackground;
    }

    public void setHomeBannerBackground(int homeBannerBackground) {
        this.homeBannerBackground = homeBannerBackground;
    }

    public String getHomeBannerTitle() {
        return homeBannerTitle;
    }

    public void setHomeBannerTitle(String homeBannerTitle) {
        this.homeBannerTitle = homeBannerTitle;
    }

    public String getHomeBannerDescription() {
        return homeBannerDescription;
    }

    public void setHomeBannerDescription(String homeBannerDescription) {
        this.homeBannerDescription = homeBannerDescription;
    }

    /**
     * The background must be a drawable resource id, because the adapter passes it straight to
     * setImageResource.
     */
    public HomeBannerObject(String homeBannerTitle, String homeBannerDescription, int homeBannerBackground) {
        this.homeBannerTitle = homeBannerTitle;
        this.homeBannerDescription = homeBannerDescription;
        this.homeBannerBackground = homeBannerBackground;
    }
}
