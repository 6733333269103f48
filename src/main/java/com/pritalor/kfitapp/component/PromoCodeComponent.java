/*
 * Declares an activity-scoped component that needs an ApplicationComponent plus PromoCodeModule
 * and injects a PromoCodeActivity's dependencies.
 */
package com.pritalor.kfitapp.component;

import com.pritalor.kfitapp.activity.New.PromoCodeActivity;
import com.pritalor.kfitapp.module.PromoCodeModule;

import dagger.Component;

@ActivityScope
@Component(dependencies = {ApplicationComponent.class}, modules = {PromoCodeModule.class})
public interface PromoCodeComponent {

	void inject(PromoCodeActivity promoCodeActivity);
}
