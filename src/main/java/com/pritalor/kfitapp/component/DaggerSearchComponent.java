/*
 * Builds the search screen's object graph and injects a SearchMapTabFragment with a Retrofit
 * instance and a SearchEventsAnalytics. The Builder collects a SearchModule, which defaults to a
 * new one, and a required ApplicationComponent. build() passes the Builder to the constructor,
 * which wires the providers once in initialize(). Each inject() call then fills the fragment
 * through a members injector that pulls from those providers.
 */
package com.pritalor.kfitapp.component;

import com.pritalor.kfitapp.analytics.SearchEventsAnalytics;
import com.pritalor.kfitapp.fragment.SearchMapTabFragment;
import com.pritalor.kfitapp.fragment.SearchMapTabFragment_MembersInjector;
import com.pritalor.kfitapp.module.SearchModule;
import com.pritalor.kfitapp.module.SearchModule_ProvideSearchEventsFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerSearchComponent implements SearchComponent {
	/**
	 * Delegates to the ApplicationComponent on every get(), so the Retrofit instance's lifetime is
	 * set by that component, not by this one.
	 */
	private Provider<Retrofit> getKFITRetrofitProvider;

	private Provider<SearchEventsAnalytics> provideSearchEventsProvider;

	private MembersInjector<SearchMapTabFragment> searchMapTabFragmentMembersInjector;

	private DaggerSearchComponent(Builder builder) {
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	private void initialize(final Builder builder) {
		this.getKFITRetrofitProvider = new Factory<Retrofit>() {
			// Captured when initialize runs; build() has already refused a null component.
			private final ApplicationComponent applicationComponent = builder.applicationComponent;

			@Override
			public Retrofit get() {
				// A null from the parent component fails here with a NullPointerException carrying
				// this message, instead of being injected into the fragment.
				return Preconditions.checkNotNull(applicationComponent.getKFITRetrofit(),
						"Cannot return null from a non-@Nullable component method");
			}
		};

		this.provideSearchEventsProvider = SearchModule_ProvideSearchEventsFactory.create(builder.searchModule);

		// Both providers must be assigned before this line, because the injector is created from
		// them; reordering would pass nulls.
		this.searchMapTabFragmentMembersInjector = SearchMapTabFragment_MembersInjector.create(getKFITRetrofitProvider,
				provideSearchEventsProvider);
	}

	@Override
	public void inject(SearchMapTabFragment fragment) {
		searchMapTabFragmentMembersInjector.injectMembers(fragment);
	}

	public static final class Builder {
		private SearchModule searchModule;

		private ApplicationComponent applicationComponent;

		private Builder() {
		}

		public SearchComponent build() {
			// A missing SearchModule is silently replaced, while a missing ApplicationComponent
			// below is an error, since only the module can be built here with no arguments.
			if (searchModule == null) {
				this.searchModule = new SearchModule();
			}
			if (applicationComponent == null) {
				throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
			}
			return new DaggerSearchComponent(this);
		}

		public Builder searchModule(SearchModule searchModule) {
			// Passing null throws at once rather than deferring the failure to build().
			this.searchModule = Preconditions.checkNotNull(searchModule);
			return this;
		}

		public Builder applicationComponent(ApplicationComponent applicationComponent) {
			this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
			return this;
		}
	}
}
