/*
 * Hosts a tab layout over a view pager whose pages show reservations and favourites, and refreshes
 * them when local broadcasts report changes. The pager is set up lazily in setMenuVisibility, once
 * the fragment is visible, attached and has its views bound. It opens on the favourites page when
 * the arguments ask for it. A receiver registered in setup refreshes reservations at once, but for
 * favourites it only sets a flag that onResume acts on; the receiver stays registered until
 * onDestroy.
 */
package com.pritalor.kfitapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.pritalor.kfitapp.AppConstants;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.fragment.my_kfit.FavouritesFragment;
import com.pritalor.kfitapp.fragment.my_kfit.ReservationsFragment;

import java.lang.ref.WeakReference;

public class MyKFitTabFragment extends ProgressEnabledFragment {
    /**
     * Extra keys start with the fully qualified class name so they can't clash with other keys in
     * the same Bundle; EXTRA_SHOW_FAVOURITE ends in '.EXTRA_SHOW_FAVOURITE'.
     */
    private static final String EXTRA_PREFIX = MyKFitTabFragment.class.getName() + ".";
    public static final String EXTRA_SHOW_FAVOURITE = EXTRA_PREFIX + "EXTRA_SHOW_FAVOURITE";

    /**
     * Both views are optional bindings and are null when the layout lacks their ids, so
     * setMenuVisibility checks them before use.
     */
    @Nullable
    @BindView(R.id.my_kfit_stl_content)
    TabLayout contentTabLayout;

    @Nullable
    @BindView(R.id.my_kfit_vp_content)
    ViewPager contentViewPager;

    private ContentViewPagerAdapter mContentViewPagerAdapter;


    /**
     * The arguments may carry EXTRA_SHOW_FAVOURITE to open on the favourites page.
     */
    public static MyKFitTabFragment newInstance(Bundle extras) {
        MyKFitTabFragment fragment = new MyKFitTabFragment();
        fragment.setArguments(extras);
        return fragment;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_kfit;
    }

    private EventListener mEventListener;
    /**
     * Set by the receiver when favourites change and cleared in onResume after the refresh, so
     * that refresh waits until the fragment resumes.
     */
    private boolean mUpdateFavoriteFragment;

    /**
     * Read from the arguments in onViewCreated; when true, the pager moves to page 1, the
     * favourites page, each time the adapter is attached.
     */
    private boolean mShowFavorite;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            // getBoolean yields false when the key is absent.
            mShowFavorite = bundle.getBoolean(EXTRA_SHOW_FAVOURITE);
        }
        setup();
    }



    /**
     * Builds the pager adapter once, and sets it up on each new pager, on the first visible call
     * that has an activity. If the optional views are not bound yet, the pager stays empty and the
     * next visible call tries again.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Before the fragment is attached, getActivity is null and getResources would throw, so
        // the call does nothing beyond super.
        if (getActivity() != null) {
            if (menuVisible && contentViewPager != null && contentViewPager.getAdapter() == null) {
                String[] titles = getResources().getStringArray(R.array.my_kfit_tab_title_array);
                if (titles != null && contentViewPager != null && contentTabLayout != null) {
                    if (mContentViewPagerAdapter == null) {
                        mContentViewPagerAdapter = new ContentViewPagerAdapter(
                                getChildFragmentManager(),
                                        titles
                        );
                    }
                    contentViewPager.setAdapter(mContentViewPagerAdapter);
                    contentTabLayout.setupWithViewPager(contentViewPager);
                    if(mShowFavorite)
                    {
                        contentViewPager.setCurrentItem(1);
                    }

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A favourites change received earlier is applied here once, then the flag is reset.
        if (mUpdateFavoriteFragment) {
            refreshFavoritesFragment();
            mUpdateFavoriteFragment = false;
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is removed only in onDestroy, so it keeps listening while the view is
        // destroyed and recreated; setup separately drops an older receiver before registering a
        // new one.
        super.onDestroy();
        if (mEventListener != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mEventListener);
            mEventListener = null;
        }
    }

    private void setup() {
        if (mEventListener != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mEventListener);
        }
        // The receiver holds the fragment through a weak reference, so the registration alone
        // doesn't keep a discarded fragment from being collected.
        mEventListener = new EventListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.INTENT_ACTION_FAVORITE_UPDATED);
        intentFilter.addAction(AppConstants.INTENT_ACTION_RESERVATION_UPDATED);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mEventListener, intentFilter);
    }

    protected void refreshFavoritesFragment() {
        // Until the pager adapter exists, both refresh methods do nothing.
        if(mContentViewPagerAdapter != null) {
            mContentViewPagerAdapter.refreshFavoritesFragment();
        }
    }

    protected void refreshReservationFragment() {
        if(mContentViewPagerAdapter != null) {
            mContentViewPagerAdapter.refreshReservationFragment();
        }
    }

    /**
     * Static, so it holds no implicit reference to the fragment; each action reads the weak
     * reference and ignores the broadcast once the fragment is gone.
     */
    private final static class EventListener extends BroadcastReceiver {
        private WeakReference<MyKFitTabFragment> mReference;

        public EventListener(MyKFitTabFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (AppConstants.INTENT_ACTION_FAVORITE_UPDATED.equals(action)) {
                MyKFitTabFragment fragment = mReference.get();
                if (fragment != null) {
                    fragment.mUpdateFavoriteFragment = true;
                }
            } else if (AppConstants.INTENT_ACTION_RESERVATION_UPDATED.equals(action)) {
                MyKFitTabFragment fragment = mReference.get();
                if (fragment != null) {
                    // Reservations refresh immediately, but only when the adapter exists and the
                    // reservations page is added.
                    fragment.refreshReservationFragment();
                }
            }
        }
    }


    /**
     * Creates one instance of each tab up front, so the refresh methods act on the same objects
     * the pager returns. Position 1 is favourites and every other position is reservations. The
     * number of titles sets the page count.
     */
    public final static class ContentViewPagerAdapter extends FragmentStatePagerAdapter {

        private String[] mTitles;

        private ReservationsFragment mReservationsFragment;
        private FavouritesFragment mFavouritesFragment;

        public ContentViewPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            mReservationsFragment = ReservationsFragment.newInstance();
            mFavouritesFragment = FavouritesFragment.newInstance();
            mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 1) {
                return mFavouritesFragment;
            }
            return mReservationsFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }


        public void refreshFavoritesFragment() {
            // isAdded skips the refresh while the page fragment isn't added, such as before the
            // pager first shows it.
            if (mFavouritesFragment != null && mFavouritesFragment.isAdded()) {
                mFavouritesFragment.notifyDataSetChanged();
            }
        }

        public void refreshReservationFragment() {
            if (mReservationsFragment != null && mReservationsFragment.isAdded()) {
                mReservationsFragment.notifyDataSetChanged();
            }
        }
    }
}
