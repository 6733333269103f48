package com.pritalor.kfitapp.util;

import android.databinding.BindingAdapter;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class BindingAdapters {

    /**
     * Backs the "android:imageUrl" layout attribute. A null url leaves the view's current image as
     * it is.
     */
    @BindingAdapter("android:imageUrl")
    public static void bindImageUrl(final SimpleDraweeView imageView, final String url) {
        if (url != null) {
            imageView.setImageURI(Uri.parse(url));
        }
    }
}
