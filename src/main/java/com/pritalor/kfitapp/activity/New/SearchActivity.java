/*
 * Hosts SearchMapTabFragment and passes it the launch intent's extras unchanged.
 */
package com.pritalor.kfitapp.activity.New;

import android.os.Bundle;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.fragment.SearchMapTabFragment;

/**
 * Hosts the partner search (list and map), with the sort extras of its intent.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after recreation, the fragment manager restores the fragment on
        // its own, and a new one would replace it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_fragment_container, SearchMapTabFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }
}
