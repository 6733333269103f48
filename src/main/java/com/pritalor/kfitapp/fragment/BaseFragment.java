/*
 * Base for screen fragments that inflates the subclass's layout without attaching it, then binds
 * annotated views and starts the shared spice manager with the host activity once the view exists.
 * onDestroyView stops the manager, so requests made through mSpiceManager run only while a view is
 * alive. The manager is taken from the DataController singleton when the fragment is constructed.
 */
package com.pritalor.kfitapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.network.UnifiedSpiceManager;
import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
    protected abstract int getLayoutResource();

    protected UnifiedSpiceManager mSpiceManager = DataController.getInstance().getUnifiedSpiceManager();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mSpiceManager.start(getActivity());
    }

    @Override
    public void onDestroyView() {
        mSpiceManager.stop();
        super.onDestroyView();
    }
}
