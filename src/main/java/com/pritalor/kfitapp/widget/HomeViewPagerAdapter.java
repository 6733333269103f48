/*
 * Supplies one banner page per HomeBannerObject to a ViewPager. Each page is inflated when the
 * pager asks for it and filled from the banner at that position plus a fixed logo. It is added to
 * the container and returned as its own key, so isViewFromObject matches by identity and
 * destroyItem removes that same view.
 */
package com.pritalor.kfitapp.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalor.kfitapp.R;

import java.util.ArrayList;

public class HomeViewPagerAdapter extends PagerAdapter {
    /**
     * The list is read at call time, so after it changes notifyDataSetChanged must be called
     * before the pager sees the new count.
     */
    private final ArrayList<HomeBannerObject> homeBannerObject;
    private Context mContext;

    public HomeViewPagerAdapter(Context context, ArrayList<HomeBannerObject> homeBannerObject) {
        this.mContext = context;
        this.homeBannerObject = homeBannerObject;
    }

    @Override
    public int getCount() {
        return homeBannerObject.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater mLayoutInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's XML layout params are not applied; the view is
        // attached to the container further down.
        View itemView = mLayoutInflater.inflate(R.layout.layout_homeviewpager, null);
        ImageView backgroundImage = (ImageView) itemView.findViewById(R.id.banner_background);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.banner_image);
        TextView titleText = (TextView) itemView.findViewById(R.id.banner_title);
        TextView descriptionText = (TextView) itemView.findViewById(R.id.banner_description);

        backgroundImage.setImageResource(homeBannerObject.get(position).getHomeBannerBackground());
        imageView.setImageResource(R.drawable.ic_fitness_pass_logo);
        titleText.setText(homeBannerObject.get(position).getHomeBannerTitle());
        descriptionText.setText(homeBannerObject.get(position).getHomeBannerDescription());

        container.addView(itemView, 0);

        return itemView;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The cast needs the layout's root view to be a RelativeLayout; any other root type throws
        // ClassCastException here.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
}
