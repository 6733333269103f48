package com.pritalor.kfitapp.util;

import android.databinding.BindingAdapter;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class BindingAdapters {

    /**
     * Backs the "android:imageUrl" layout attribute. A null url clears the view's image, so a
     * recycled row does not keep the previous one.
     */
    @BindingAdapter("android:imageUrl")
    public static void bindImageUrl(final SimpleDraweeView imageView, final String url) {
        if (url != null) {
            imageView.setImageURI(Uri.parse(url));
        } else {
            imageView.setImageURI((Uri) null);
        }
    }
}
