/*
 * Declares an activity-scoped subcomponent, backed by HomeFeaturesModule, whose inject method
 * supplies a HomeFragment's dependencies.
 */
package com.pritalor.kfitapp.component;

import com.pritalor.kfitapp.fragment.schedule_reservation.HomeFragment;
import com.pritalor.kfitapp.module.HomeFeaturesModule;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = HomeFeaturesModule.class)
public interface HomeFragmentComponent {
    void inject(HomeFragment homeFragment);

}
