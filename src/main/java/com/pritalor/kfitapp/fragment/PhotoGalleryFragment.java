/*
 * Shows up to three photo thumbnails in a row, plus a "+N" overlay when the list holds more than
 * three. The URL list comes in through the arguments bundle built by newInstance and is read in
 * onViewCreated. The views are built in a one-shot layout callback, because their square size
 * depends on the measured container width. Tapping any thumbnail or the overlay opens
 * PhotoGalleryActivity with the full list and a start position taken from the tapped view's id.
 */
package com.pritalor.kfitapp.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.PhotoGalleryActivity;
import com.pritalor.kfitapp.widget.RobotoTextView;

import java.util.ArrayList;

public class PhotoGalleryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Prefixing with the class name keeps this argument key from clashing with keys that other
     * fragments put in a bundle.
     */
    private static final String EXTRA_PREFIX = PhotoGalleryFragment.class.getName() + ".";
    private static final String EXTRA_GALLERIES_URL = EXTRA_PREFIX + "EXTRA_GALLERIES_URL";

    @BindView(R.id.photo_gallery_rl_container)
    RelativeLayout photoRelativeLayout;
    @BindView(R.id.photo_gallery_ll_item)
    LinearLayout photoLinearLayout;

    private ArrayList<String> photoGalleries;

    /**
     * The only place the URL list is stored is the arguments bundle, so create the fragment here
     * rather than through the constructor.
     */
    public static PhotoGalleryFragment newInstance(ArrayList<String> photos) {
        Bundle args = new Bundle();
        args.putStringArrayList(EXTRA_GALLERIES_URL, photos);
        PhotoGalleryFragment fragment = new PhotoGalleryFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_photo_gallery;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This reads the list put in by newInstance, and setup() uses it straight away. A fragment
        // built without newInstance has no arguments, and getArguments() returns null here.
        this.photoGalleries = getArguments().getStringArrayList(EXTRA_GALLERIES_URL);

        setup();
    }

    private void setup() {
        // Captured once, so the layout callback uses the count as it was when setup ran.
        final int photoSize = photoGalleries.size();
        // The container width is 0 until the first layout pass, so sizing is deferred to this
        // callback.
        photoRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the listener first so later layout passes, including those caused by the
                // addView calls below, do not build the views again.
                photoRelativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int margin = (int) getResources().getDimension(R.dimen.spacing_normal);
                // Three squares with two gaps of one margin fill the width; for example, a 1080 px
                // width with a 32 px margin gives (1080 - 64) / 3 = 338 px.
                int imageSize = (photoRelativeLayout.getWidth() - (margin * 2)) / 3;

                // Indexes 0 to 2 become thumbnails in the linear layout, and index 3 becomes the
                // count overlay in the relative layout.
                for (int index = 0; index < 4; index++) {
                    if (index < 3) {
                        SimpleDraweeView currentDraweeView = new SimpleDraweeView(getContext());
                        // onClick maps this id back to a list position, so the ids must stay equal
                        // to the loop index.
                        currentDraweeView.setId(index);
                        currentDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                        currentDraweeView.getHierarchy().setPlaceholderImage(ContextCompat.getDrawable(getContext(), R.drawable.ic_image_default), ScalingUtils.ScaleType.CENTER_CROP);
                        currentDraweeView.setOnClickListener(PhotoGalleryFragment.this);

                        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(imageSize, imageSize);

                        // A left margin goes on every thumbnail except the first, which gives
                        // exactly the two gaps counted in imageSize.
                        if (index > 0) {
                            layoutParam.setMargins(margin, 0, 0, 0);
                        }

                        currentDraweeView.setLayoutParams(layoutParam);

                        photoLinearLayout.addView(currentDraweeView);
                    } else {
                        RobotoTextView currentTextView = new RobotoTextView(getContext());
                        currentTextView.setId(index);
                        currentTextView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_with_alpha_50));
                        currentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                        currentTextView.setGravity(Gravity.CENTER);
                        currentTextView.setOnClickListener(PhotoGalleryFragment.this);

                        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(imageSize, imageSize);
                        // Aligning right at the same square size places the overlay over the third
                        // thumbnail.
                        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                        currentTextView.setLayoutParams(layoutParam);

                        // getChildAt(1) below relies on this view being the container's second
                        // child, so the container must hold exactly one child before this call.
                        photoRelativeLayout.addView(currentTextView);
                    }
                }

                // Only three slots exist, so with 5 URLs only indexes 0 to 2 are loaded, and the
                // overlay reads "+2".
                int finalPhotoSize = photoSize > 3 ? 3 : photoSize;
                for (int index = 0; index < finalPhotoSize; index++) {
                    SimpleDraweeView draweeView = (SimpleDraweeView) photoLinearLayout.getChildAt(index);
                    draweeView.setImageURI(Uri.parse(photoGalleries.get(index)));
                }

                if (photoSize > 3) {
                    TextView numberTextView = (TextView) photoRelativeLayout.getChildAt(1);
                    numberTextView.setText(String.format("+%1$s", photoSize - 3));
                } else {
                    // With three or fewer photos the overlay is hidden and unused slots are
                    // removed: 2 photos hide slot 2, and 1 photo hides slots 1 and 2. With 0
                    // photos no slot is hidden, so three placeholders stay visible.
                    photoRelativeLayout.getChildAt(1).setVisibility(View.GONE);
                    if (photoSize == 2) {
                        photoLinearLayout.getChildAt(2).setVisibility(View.GONE);
                    } else if (photoSize == 1) {
                        photoLinearLayout.getChildAt(2).setVisibility(View.GONE);
                        photoLinearLayout.getChildAt(1).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int selectedPosition;
        // Ids 0 and 1 map to themselves; every other id, meaning thumbnail 2 and the overlay with
        // id 3, opens at position 2.
        switch (v.getId()) {
            case 0:
                selectedPosition = 0;
                break;
            case 1:
                selectedPosition = 1;
                break;
            default:
                selectedPosition = 2;
                break;
        }
        PhotoGalleryActivity.start(getActivity(), photoGalleries, selectedPosition);
    }
}
