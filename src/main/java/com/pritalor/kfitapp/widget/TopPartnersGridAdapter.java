/*
 * Backs a grid with one cell per company in the array. getView builds a vertical cell the first
 * time, holding a square logo over a name of at most two lines. It reuses recycled cells and
 * rebinds only the logo URL and the name. Items are the array entries, and each id is its
 * position.
 */
package com.pritalor.kfitapp.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.model.Company;

/**
 * Grid cells of partners: a square logo over the name. Item i is companies[i].
 */
public class TopPartnersGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final Company[] mCompanies;

    /**
     * The array is held as given. getCount, getItem and getView index it directly, so a position
     * outside 0..length-1 throws.
     */
    public TopPartnersGridAdapter(Context context, Company[] companies) {
        mContext = context;
        mCompanies = companies;
    }

    @Override
    public int getCount() {
        return mCompanies.length;
    }

    @Override
    public Company getItem(int position) {
        return mCompanies[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Casting a recycled convertView to LinearLayout holds because every cell this adapter
        // returns is one.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            SimpleDraweeView logo = new SimpleDraweeView(mContext);
            // Aspect ratio 1 makes the logo as tall as it is wide, so with a WRAP_CONTENT height
            // it becomes a square as wide as the cell.
            logo.setAspectRatio(1f);
            logo.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            logo.getHierarchy().setPlaceholderImage(ContextCompat.getDrawable(mContext, R.drawable.ic_image_default),
                    ScalingUtils.ScaleType.CENTER_INSIDE);
            cell.addView(logo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView name = new RobotoTextView(mContext);
            name.setGravity(Gravity.CENTER_HORIZONTAL);
            name.setMaxLines(2);
            name.setEllipsize(TextUtils.TruncateAt.END);
            cell.addView(name, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The children are found by index in the order they were added: 0 is the logo and 1 is the
        // name.
        Company company = mCompanies[position];
        ((SimpleDraweeView) cell.getChildAt(0)).setImageURI(company.getProfile_icon_image());
        ((TextView) cell.getChildAt(1)).setText(company.getName());
        return cell;
    }
}
