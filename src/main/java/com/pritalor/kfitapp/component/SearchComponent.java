/*
 * Declares an activity-scoped component that needs an ApplicationComponent plus SearchModule and
 * injects a SearchMapTabFragment's dependencies.
 */
package com.pritalor.kfitapp.component;

import com.pritalor.kfitapp.fragment.SearchMapTabFragment;
import com.pritalor.kfitapp.module.SearchModule;

import dagger.Component;

@ActivityScope
@Component(dependencies = {ApplicationComponent.class}, modules = {SearchModule.class})
public interface SearchComponent {
    void inject(SearchMapTabFragment searchMapTabFragment);
}
