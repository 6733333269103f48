/*
 * Shows a list of image strings full screen in a ViewPager, one page per image, with a "current of
 * total" counter and a pull-back gesture that closes the screen. start packs the list and the
 * starting index into the launch intent. onCreate reads them back, registers this activity as both
 * the page-change and pull callback, and then builds the pager. The counter is refreshed from the
 * starting index and on every page selection, and a completed pull finishes the screen with its
 * exit transition.
 */
package com.pritalor.kfitapp.activity.New;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.widget.PhotoGalleryPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import ooo.oxo.library.widget.PullBackLayout;

/**
 * A activity for the user to view the
 * activity photo in full-screen.
 */
public class PhotoGalleryActivity
        extends BaseActivity
        implements
        ViewPager.OnPageChangeListener,
        PullBackLayout.Callback {

    /**
     * Prefixing with the class name keeps these extra keys from clashing with keys that other
     * screens put in an intent.
     */
    private static final String EXTRA_PREFIX =
            PhotoGalleryActivity.class.getName() + ".";
    private static final String EXTRA_ACTIVITY_IMAGES =
            EXTRA_PREFIX + "EXTRA_ACTIVITY_IMAGES";
    private static final String EXTRA_DEFAULT_INDEX =
            EXTRA_PREFIX + "EXTRA_DEFAULT_INDEX";

    @BindView(R.id.photo_gallery_pbl_container)
    PullBackLayout mPullBackLayout;
    @BindView(R.id.photo_gallery_vp_content)
    ViewPager mContentViewPager;
    @BindView(R.id.photo_gallery_tv_index_total)
    TextView indexTotalTextView;

    private List<String> activityImages;
    private int defaultIndex;

    /**
     * defaultIndex is a zero-based page position; activityPhotos becomes the whole gallery, and
     * its size is the counter's total.
     */
    public static void start(Context context, ArrayList<String> activityPhotos, int defaultIndex) {
        Intent intent = new Intent(context, PhotoGalleryActivity.class);
        intent.putStringArrayListExtra(
                EXTRA_ACTIVITY_IMAGES,
                activityPhotos);
        intent.putExtra(
                EXTRA_DEFAULT_INDEX,
                defaultIndex);
        // Needed when context is not an Activity, such as an application context, because starting
        // an activity from there requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViewPager, which hands activityImages to the adapter and reads its
        // size.
        getInputData();
        setup();
        setupViewPager();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_photo_gallery;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setIndexTotal(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPullStart() {

    }

    @Override
    public void onPull(float progress) {

    }

    @Override
    public void onPullCancel() {

    }

    @Override
    public void onPullComplete() {
        // Finishes the activity, running the return transition if one was set.
        supportFinishAfterTransition();
    }

    private void getInputData() {
        Intent intent = getIntent();
        activityImages = intent.getStringArrayListExtra(EXTRA_ACTIVITY_IMAGES);
        // Falls back to the first page when no index was passed.
        defaultIndex = intent.getIntExtra(EXTRA_DEFAULT_INDEX, 0);
    }

    private void setup() {
        mPullBackLayout.setCallback(this);
        mContentViewPager.addOnPageChangeListener(this);
    }

    private void setupViewPager() {
        PhotoGalleryPagerAdapter photoGalleryPagerAdapter = new PhotoGalleryPagerAdapter(activityImages, getApplicationContext());
        mContentViewPager.setAdapter(photoGalleryPagerAdapter);
        mContentViewPager.setCurrentItem(defaultIndex);
        // Set directly rather than left to onPageSelected, so the counter is filled even when no
        // selection event arrives for the starting page.
        setIndexTotal(defaultIndex);
        // 3D page effect
        try {
            // Class.newInstance declares checked reflection exceptions, which are rethrown
            // unchecked here. The first argument makes the pager draw its pages in reverse order.
            mContentViewPager.setPageTransformer(true, RotateDownTransformer.class.newInstance());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void setIndexTotal(int currentPosition) {
        // Converts the zero-based position to one-based: position 2 in a five-image list passes
        // "3" and "5" to the format string.
        indexTotalTextView.setText(getString(R.string.photo_gallery_index_total_text, String.valueOf(currentPosition + 1), String.valueOf(activityImages.size())));
    }
}
