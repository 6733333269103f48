/*
 * Builds the dependency graph behind PromoCodeComponent and uses it to fill a PromoCodeActivity's
 * injected members. The Builder collects a PromoCodeModule, which is defaulted when absent, and an
 * ApplicationComponent, which is required. initialize then chains providers: the application
 * Context and Retrofit feed the cookie provider and the two API providers, and those together with
 * analytics feed the presenter provider. inject only delegates to the members injector built last
 * from that presenter provider. Every provider field is therefore set before inject can run, which
 * the private constructor guarantees.
 */
package com.pritalor.kfitapp.component;

import android.content.Context;

import com.pritalor.kfitapp.activity.New.PromoCodeActivity;
import com.pritalor.kfitapp.activity.New.PromoCodeActivity_MembersInjector;
import com.pritalor.kfitapp.analytics.PromoCodeAnalytics;
import com.pritalor.kfitapp.module.PromoCodeModule;
import com.pritalor.kfitapp.module.PromoCodeModule_CookieFactory;
import com.pritalor.kfitapp.module.PromoCodeModule_ProvideApplyPromoCodeAPIFactory;
import com.pritalor.kfitapp.module.PromoCodeModule_ProvidePromoCodeAPIFactory;
import com.pritalor.kfitapp.module.PromoCodeModule_ProvidePromoCodeAnalyticsFactory;
import com.pritalor.kfitapp.module.PromoCodeModule_ProvidePromoCodePresenterFactory;
import com.pritalor.kfitapp.network.api.ApplyPromoCodeAPI;
import com.pritalor.kfitapp.network.api.PromoCodeAPI;
import com.pritalor.kfitapp.presenter.PromoCodePresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerPromoCodeComponent implements PromoCodeComponent {
	private Provider<String> cookieProvider;

	private Provider<Context> getApplicationContextProvider;

	private Provider<Retrofit> getKFITRetrofitProvider;

	private Provider<ApplyPromoCodeAPI> provideApplyPromoCodeAPIProvider;

	private Provider<PromoCodeAPI> providePromoCodeAPIProvider;

	private Provider<PromoCodeAnalytics> providePromoCodeAnalyticsProvider;

	private Provider<PromoCodePresenter> providePromoCodePresenterProvider;

	private MembersInjector<PromoCodeActivity> promoCodeActivityMembersInjector;

	/**
	 * Only Builder.build calls this, after checking its inputs, so initialize always sees a module
	 * and an application component.
	 */
	private DaggerPromoCodeComponent(Builder builder) {
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Order matters: each create call receives the current value of a provider field, so a
	 * provider must be assigned before any provider built from it. Moving the Retrofit assignment
	 * below the API factories, for example, would hand them null.
	 */
	private void initialize(final Builder builder) {
		// Asks the application component for its Context on every get and rejects a null result
		// with the message below instead of passing it on.
		this.getApplicationContextProvider = new Factory<Context>() {
			// Captured once here, so later changes to the builder do not reach this provider.
			private final ApplicationComponent applicationComponent = builder.applicationComponent;

			@Override
			public Context get() {
				return Preconditions.checkNotNull(applicationComponent.getApplicationContext(),
						"Cannot return null from a non-@Nullable component method");
			}
		};

		this.cookieProvider = PromoCodeModule_CookieFactory.create(builder.promoCodeModule,
				getApplicationContextProvider);

		this.getKFITRetrofitProvider = new Factory<Retrofit>() {
			private final ApplicationComponent applicationComponent = builder.applicationComponent;

			@Override
			public Retrofit get() {
				return Preconditions.checkNotNull(applicationComponent.getKFITRetrofit(),
						"Cannot return null from a non-@Nullable component method");
			}
		};

		this.providePromoCodeAPIProvider = PromoCodeModule_ProvidePromoCodeAPIFactory.create(builder.promoCodeModule,
				getKFITRetrofitProvider);

		this.provideApplyPromoCodeAPIProvider = PromoCodeModule_ProvideApplyPromoCodeAPIFactory.create(
				builder.promoCodeModule, getKFITRetrofitProvider);

		this.providePromoCodeAnalyticsProvider = PromoCodeModule_ProvidePromoCodeAnalyticsFactory
				.create(builder.promoCodeModule);

		// The presenter depends on the cookie, both API providers and analytics, so it is wired
		// after all four.
		this.providePromoCodePresenterProvider = PromoCodeModule_ProvidePromoCodePresenterFactory.create(builder.promoCodeModule,
				cookieProvider, providePromoCodeAPIProvider, provideApplyPromoCodeAPIProvider,
				providePromoCodeAnalyticsProvider);

		// Built last because it needs the finished presenter provider.
		this.promoCodeActivityMembersInjector = PromoCodeActivity_MembersInjector.create(providePromoCodePresenterProvider);
	}

	@Override
	public void inject(PromoCodeActivity activity) {
		promoCodeActivityMembersInjector.injectMembers(activity);
	}

	public static final class Builder {
		private PromoCodeModule promoCodeModule;

		private ApplicationComponent applicationComponent;

		private Builder() {
		}

		/**
		 * A missing module is replaced with a new PromoCodeModule, but a missing application
		 * component cannot be defaulted and fails with an IllegalStateException naming its class.
		 */
		public PromoCodeComponent build() {
			if (promoCodeModule == null) {
				this.promoCodeModule = new PromoCodeModule();
			}
			if (applicationComponent == null) {
				throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
			}
			return new DaggerPromoCodeComponent(this);
		}

		/**
		 * Rejects null immediately rather than at build time.
		 */
		public Builder promoCodeModule(PromoCodeModule promoCodeModule) {
			this.promoCodeModule = Preconditions.checkNotNull(promoCodeModule);
			return this;
		}

		public Builder applicationComponent(ApplicationComponent applicationComponent) {
			this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
			return this;
		}
	}
}
