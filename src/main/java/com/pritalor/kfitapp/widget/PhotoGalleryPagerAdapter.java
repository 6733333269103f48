/*
 * Supplies a ViewPager with one photo per URL. instantiateItem builds a Fresco SimpleDraweeView
 * for the page's URL and adds it to the container, and destroyItem removes it again.
 * isViewFromObject pairs the two by identity, because the view itself serves as the page's key
 * object.
 */
package com.pritalor.kfitapp.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;

import java.util.List;

/**
 * One full-screen photo per page, fitted inside the page, from the given image URLs.
 */
public class PhotoGalleryPagerAdapter extends PagerAdapter {
    private final List<String> mImageUrls;
    private final Context mContext;

    /**
     * The list is held as given, not copied, so getCount and instantiateItem see whatever it holds
     * when they are called.
     */
    public PhotoGalleryPagerAdapter(List<String> imageUrls, Context context) {
        mImageUrls = imageUrls;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView photo = new SimpleDraweeView(mContext);
        // FIT_CENTER scales the loaded photo to fit whole inside the page, while the placeholder
        // is only centered and shrunk if it is larger.
        photo.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        photo.getHierarchy().setPlaceholderImage(ContextCompat.getDrawable(mContext, R.drawable.ic_image_default),
                ScalingUtils.ScaleType.CENTER_INSIDE);
        photo.setImageURI(Uri.parse(mImageUrls.get(position)));
        container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is returned as the page's key, which isViewFromObject and destroyItem rely on.
        return photo;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
