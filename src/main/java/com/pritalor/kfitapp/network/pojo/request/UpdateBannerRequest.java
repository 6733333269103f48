package com.pritalor.kfitapp.network.pojo.request;

/**
 * 
 * Request body creator helper that wraps the provided banner id in the nested format expected by the backend
 * API.
 */

public class UpdateBannerRequest {

    /**
     * Sent under mobile_banner. It stays null unless the body comes from newInstance.
     */
    public Banner mobile_banner;

    public static UpdateBannerRequest newInstance(final int mobileBannerId) {
        UpdateBannerRequest bodyCreator = new UpdateBannerRequest();

        bodyCreator.mobile_banner = new Banner(mobileBannerId);

        return bodyCreator;
    }

    public static final class Banner {
        public int mobile_banner_id;

        /**
         * Private, so a Banner exists only inside a body made by newInstance.
         */
        private Banner(int mobile_banner_id) {
            super();
            this.mobile_banner_id = mobile_banner_id;
        }
    }
}
