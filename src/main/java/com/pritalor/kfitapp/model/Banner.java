/*
 * Holds two arrays from one response, absence_prompts_list of NoShowInfo and banners of
 * DialogList. It has plain accessors with no parceling or JSON helpers, and either array stays
 * null until set.
 */
package com.pritalor.kfitapp.model;

public class Banner {

    private NoShowInfo[] absence_prompts_list;
    private DialogList[] banners;

    public NoShowInfo[] getAbsence_prompts_list() {
        return absence_prompts_list;
    }

    public void setAbsence_prompts_list(NoShowInfo[] absence_prompts_list) {
        this.absence_prompts_list = absence_prompts_list;
    }

    public DialogList[] getBanners() {
        return banners;
    }

    public void setBanners(DialogList[] banners) {
        this.banners = banners;
    }
}
