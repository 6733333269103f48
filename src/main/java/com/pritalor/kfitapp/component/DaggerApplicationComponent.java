/*
 * Builds and holds the app's object graph with Dagger. The Builder collects the two modules, and
 * the constructor runs initialize once to chain module factories into providers. The getters and
 * inject methods then read from those providers. Most API, network and fetcher objects are wrapped
 * in DoubleCheck, so each is created on first request and then reused for the life of this
 * component. The few unwrapped factories build a new value on every request. plus creates a child
 * component for the home fragment that reuses this component's providers.
 */
package com.pritalor.kfitapp.component;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.DataController_MembersInjector;
import com.pritalor.kfitapp.activity.LaunchActivity;
import com.pritalor.kfitapp.activity.LaunchActivity_MembersInjector;
import com.pritalor.kfitapp.activity.New.AccountSettingsActivity;
import com.pritalor.kfitapp.activity.New.AccountSettingsActivity_MembersInjector;
import com.pritalor.kfitapp.activity.New.CitySelectionActivity;
import com.pritalor.kfitapp.activity.New.CitySelectionActivity_MembersInjector;
import com.pritalor.kfitapp.activity.New.FaqActivity;
import com.pritalor.kfitapp.activity.New.FaqActivity_MembersInjector;
import com.pritalor.kfitapp.activity.New.LoginActivity;
import com.pritalor.kfitapp.activity.New.LoginActivity_MembersInjector;
import com.pritalor.kfitapp.activity.New.NewCategoryIntroductionActivity;
import com.pritalor.kfitapp.activity.New.NewCategoryIntroductionActivity_MembersInjector;
import com.pritalor.kfitapp.activity.New.PartnerProfileActivity;
import com.pritalor.kfitapp.activity.New.PartnerProfileActivity_MembersInjector;
import com.pritalor.kfitapp.activity.New.PartnerScheduleActivity;
import com.pritalor.kfitapp.activity.New.PartnerScheduleActivity_MembersInjector;
import com.pritalor.kfitapp.activity.New.PaymentReceiptActivity;
import com.pritalor.kfitapp.activity.New.PaymentReceiptActivity_MembersInjector;
import com.pritalor.kfitapp.activity.New.ScheduleReservationActivity;
import com.pritalor.kfitapp.activity.New.ScheduleReservationActivity_MembersInjector;
import com.pritalor.kfitapp.activity.New.SignUpActivity;
import com.pritalor.kfitapp.activity.New.SignUpActivity_MembersInjector;
import com.pritalor.kfitapp.activity.New.SubscriptionActivity;
import com.pritalor.kfitapp.activity.New.SubscriptionActivity_MembersInjector;
import com.pritalor.kfitapp.fragment.DiscoveryTabFragment;
import com.pritalor.kfitapp.fragment.DiscoveryTabFragment_MembersInjector;
import com.pritalor.kfitapp.fragment.MoreTabFragment;
import com.pritalor.kfitapp.fragment.MoreTabFragment_MembersInjector;
import com.pritalor.kfitapp.fragment.SearchMapTabFragment;
import com.pritalor.kfitapp.fragment.SearchMapTabFragment_OutletLiteMapFragment_MembersInjector;
import com.pritalor.kfitapp.fragment.pagination.PaginatedDiscoveryFragment;
import com.pritalor.kfitapp.fragment.pagination.PaginatedDiscoveryFragment_MembersInjector;
import com.pritalor.kfitapp.fragment.schedule_reservation.HomeFragment;
import com.pritalor.kfitapp.fragment.schedule_reservation.HomeFragment_MembersInjector;
import com.pritalor.kfitapp.logic.ChatDepartmentFetcher;
import com.pritalor.kfitapp.logic.DisplayDateFormatter;
import com.pritalor.kfitapp.logic.DisplayDateFormatter_Factory;
import com.pritalor.kfitapp.logic.ZopimChatComposer;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.module.ApplicationModule;
import com.pritalor.kfitapp.module.ApplicationModule_GetApplicationContextFactory;
import com.pritalor.kfitapp.module.ApplicationModule_GetLatLngParamsGeneratorFactory;
import com.pritalor.kfitapp.module.ApplicationModule_ProvideApplicationFactory;
import com.pritalor.kfitapp.module.ApplicationModule_ProvideChatDepartmentFetcherFactory;
import com.pritalor.kfitapp.module.ApplicationModule_ProvideCityApiFactory;
import com.pritalor.kfitapp.module.ApplicationModule_ProvideCityFetcherFactory;
import com.pritalor.kfitapp.module.ApplicationModule_ProvideGsonFactory;
import com.pritalor.kfitapp.module.ApplicationModule_ProvideReservationApiFactory;
import com.pritalor.kfitapp.module.ApplicationModule_ProvideRoboSpiceCacheManagerFactory;
import com.pritalor.kfitapp.module.ApplicationModule_ProvideSubscriptionAPIFactory;
import com.pritalor.kfitapp.module.ApplicationModule_ProvideSubscriptionPlanFetcherFactory;
import com.pritalor.kfitapp.module.ApplicationModule_ProvideUpdateUserLocationAPIFactory;
import com.pritalor.kfitapp.module.ApplicationModule_ProvideUserApiFactory;
import com.pritalor.kfitapp.module.ApplicationModule_ProvideUserFetcherFactory;
import com.pritalor.kfitapp.module.ApplicationModule_ProvideUserLocationSenderFactory;
import com.pritalor.kfitapp.module.ApplicationModule_ProvideZopimChatComposerFactory;
import com.pritalor.kfitapp.module.HomeFeaturesModule;
import com.pritalor.kfitapp.module.HomeFeaturesModule_ProvideHomeFeatureApiFactory;
import com.pritalor.kfitapp.module.HomeFeaturesModule_ProvideHomeFeatureFetcherFactory;
import com.pritalor.kfitapp.module.NetworkModule;
import com.pritalor.kfitapp.module.NetworkModule_ProvideCacheFactory;
import com.pritalor.kfitapp.module.NetworkModule_ProvideFAVERetrofitFactory;
import com.pritalor.kfitapp.module.NetworkModule_ProvideKFITRetrofitFactory;
import com.pritalor.kfitapp.module.NetworkModule_ProvideOkHttpClientFactory;
import com.pritalor.kfitapp.network.CitySelectionFetcher;
import com.pritalor.kfitapp.network.CitySelectionFetcher_Factory;
import com.pritalor.kfitapp.network.HomeFeatureApi;
import com.pritalor.kfitapp.network.HomeFeaturesFetcher;
import com.pritalor.kfitapp.network.KFRetrofitSpiceService;
import com.pritalor.kfitapp.network.KFRetrofitSpiceService_MembersInjector;
import com.pritalor.kfitapp.network.SubscriptionPlanFetcher;
import com.pritalor.kfitapp.network.api.CityAPI;
import com.pritalor.kfitapp.network.api.ReservationAPI;
import com.pritalor.kfitapp.network.api.SubscriptionAPI;
import com.pritalor.kfitapp.network.api.UpdateUserLocationAPI;
import com.pritalor.kfitapp.network.api.UserAPI;
import com.pritalor.kfitapp.network.pojo.response.UpdateUserLocationResponse;
import com.pritalor.kfitapp.service.ClassReminderService;
import com.pritalor.kfitapp.service.ClassReminderService_MembersInjector;
import com.pritalor.kfitapp.util.UserFetcher;
import com.octo.android.robospice.persistence.CacheManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Instances come only through builder(), because the constructor is private. Every field below is
 * assigned exactly once inside initialize and never reassigned, so the getters and inject methods
 * rely on initialize having finished in the constructor.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Backed by a DoubleCheck wrapper, so getApplication and every dependent that asks for a
   * DataController get the same object from this component.
   */
  private Provider<DataController> provideApplicationProvider;
  /**
   * Not wrapped in DoubleCheck, so every get() calls the module's context method again, using the
   * cached DataController as input.
   */
  private Provider<Context> getApplicationContextProvider;
  private Provider<Cache> provideCacheProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  /**
   * Two Retrofit providers share one type, so they are told apart only by field; each API provider
   * below is bound to one of them explicitly.
   */
  private Provider<Retrofit> provideKFITRetrofitProvider;
  private Provider<Retrofit> provideFAVERetrofitProvider;
  private Provider<Gson> provideGsonProvider;
  private Provider<CityAPI> provideCityApiProvider;
  /**
   * Function from a String to an Observable list of City objects; it is built from the CityAPI and
   * Gson providers and shared by several activities.
   */
  private Provider<Func1<String, Observable<List<City>>>> provideCityFetcherProvider;
  private Provider<Func2<Location, City, LatLng>> getLatLngParamsGeneratorProvider;
  private Provider<UserAPI> provideUserApiProvider;
  private Provider<UserFetcher> provideUserFetcherProvider;
  private Provider<UpdateUserLocationAPI> provideUpdateUserLocationAPIProvider;
  private Provider<Func1<Location, Observable<UpdateUserLocationResponse>>>
      provideUserLocationSenderProvider;
  private Provider<CacheManager> provideRoboSpiceCacheManagerProvider;
  /**
   * Each MembersInjector holds the providers for its target type's injected fields and sets them
   * only when the matching inject method calls injectMembers.
   */
  private MembersInjector<DataController> dataControllerMembersInjector;
  private MembersInjector<SearchMapTabFragment.OutletLiteMapFragment>
      outletLiteMapFragmentMembersInjector;
  private Provider<CitySelectionFetcher> citySelectionFetcherProvider;
  private MembersInjector<CitySelectionActivity> citySelectionActivityMembersInjector;
  private Provider<DisplayDateFormatter> displayDateFormatterProvider;
  private MembersInjector<PaginatedDiscoveryFragment> paginatedDiscoveryFragmentMembersInjector;
  private MembersInjector<AccountSettingsActivity> accountSettingsActivityMembersInjector;
  private MembersInjector<LoginActivity> loginActivityMembersInjector;
  private MembersInjector<SignUpActivity> signUpActivityMembersInjector;
  private MembersInjector<LaunchActivity> launchActivityMembersInjector;
  private MembersInjector<DiscoveryTabFragment> discoveryTabFragmentMembersInjector;
  private MembersInjector<PartnerScheduleActivity> partnerScheduleActivityMembersInjector;
  private Provider<SubscriptionAPI> provideSubscriptionAPIProvider;
  private Provider<SubscriptionPlanFetcher> provideSubscriptionPlanFetcherProvider;
  private MembersInjector<PartnerProfileActivity> partnerProfileActivityMembersInjector;
  private MembersInjector<NewCategoryIntroductionActivity>
      newCategoryIntroductionActivityMembersInjector;
  private Provider<ChatDepartmentFetcher> provideChatDepartmentFetcherProvider;
  private Provider<ZopimChatComposer> provideZopimChatComposerProvider;
  private MembersInjector<PaymentReceiptActivity> paymentReceiptActivityMembersInjector;
  private MembersInjector<FaqActivity> faqActivityMembersInjector;
  private MembersInjector<MoreTabFragment> moreTabFragmentMembersInjector;
  private MembersInjector<ScheduleReservationActivity>
      scheduleReservationActivityMembersInjector;
  private MembersInjector<SubscriptionActivity> subscriptionActivityMembersInjector;
  private Provider<ReservationAPI> provideReservationApiProvider;
  private MembersInjector<ClassReminderService> classReminderServiceMembersInjector;
  private MembersInjector<KFRetrofitSpiceService> kFRetrofitSpiceServiceMembersInjector;

  /**
   * Reached only through Builder.build, which guarantees applicationModule is non-null and that
   * networkModule is filled before initialize reads either of them.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of assignments matters: each factory is handed the provider fields as they are at
   * that moment. Moving a line above the providers it depends on would pass a null provider, which
   * would fail on first use.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck caches the first value returned by the module, so the DataController is produced
    // once per component even when requested from several threads.
    this.provideApplicationProvider =
        DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));

    // Depends on the DataController provider above; the context it returns is what the cache, HTTP
    // client, location sender, subscription plan fetcher and date formatter are built from.
    this.getApplicationContextProvider =
        ApplicationModule_GetApplicationContextFactory.create(
            builder.applicationModule, provideApplicationProvider);

    // The HTTP cache is a single cached instance, so every request through the client below uses
    // the same on-disk cache.
    this.provideCacheProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideCacheFactory.create(
                builder.networkModule, getApplicationContextProvider));

    // The client receives the cache provider rather than a cache object; because both are
    // DoubleCheck-wrapped, the first client request builds the cache, and later requests reuse
    // both.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideOkHttpClientFactory.create(
                builder.networkModule, getApplicationContextProvider, provideCacheProvider));

    // Both Retrofit instances take the same cached OkHttpClient, so they share its cache and
    // settings while differing in whatever the module configures for each.
    this.provideKFITRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideKFITRetrofitFactory.create(
                builder.networkModule, provideOkHttpClientProvider));

    // Only the chat department fetcher further down is built on this second Retrofit; every other
    // API provider here uses the KFIT one.
    this.provideFAVERetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideFAVERetrofitFactory.create(
                builder.networkModule, provideOkHttpClientProvider));

    // A single cached Gson is passed to the city fetcher, the RoboSpice cache manager and the
    // child component's home feature fetcher, so they all parse with the same configuration.
    this.provideGsonProvider =
        DoubleCheck.provider(ApplicationModule_ProvideGsonFactory.create(builder.applicationModule));

    // API providers must be assigned after provideKFITRetrofitProvider, since each module factory
    // calls get on it to create the interface.
    this.provideCityApiProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideCityApiFactory.create(
                builder.applicationModule, provideKFITRetrofitProvider));

    // Needs both CityAPI and Gson, so it must come after both; LoginActivity, LaunchActivity,
    // AccountSettingsActivity and CitySelectionFetcher all receive this same cached function.
    this.provideCityFetcherProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideCityFetcherFactory.create(
                builder.applicationModule, provideCityApiProvider, provideGsonProvider));

    // Takes no dependency but the module, so its position in the sequence could move without
    // breaking anything it needs.
    this.getLatLngParamsGeneratorProvider =
        DoubleCheck.provider(
            ApplicationModule_GetLatLngParamsGeneratorFactory.create(builder.applicationModule));

    this.provideUserApiProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideUserApiFactory.create(
                builder.applicationModule, provideKFITRetrofitProvider));

    // One cached UserFetcher serves DataController, the login, sign-up, launch, category
    // introduction and payment receipt activities, and the getUserFetcher getter.
    this.provideUserFetcherProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideUserFetcherFactory.create(
                builder.applicationModule, provideUserApiProvider));

    this.provideUpdateUserLocationAPIProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideUpdateUserLocationAPIFactory.create(
                builder.applicationModule, provideKFITRetrofitProvider));

    // Combines the application context with the location API; it is reachable only through
    // getUserLocationSender, since no injector here takes it.
    this.provideUserLocationSenderProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideUserLocationSenderFactory.create(
                builder.applicationModule,
                getApplicationContextProvider,
                provideUpdateUserLocationAPIProvider));

    // Built from the DataController and Gson providers, and then shared by the DataController
    // injector and the RoboSpice service injector.
    this.provideRoboSpiceCacheManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideRoboSpiceCacheManagerFactory.create(
                builder.applicationModule, provideApplicationProvider, provideGsonProvider));

    // Injectors are created after all the providers they take. DataController is both produced by
    // the module and, through inject(DataController), given these two fields.
    this.dataControllerMembersInjector =
        DataController_MembersInjector.create(
            provideUserFetcherProvider, provideRoboSpiceCacheManagerProvider);

    // The map fragment is handed the KFIT Retrofit itself rather than a specific API interface.
    this.outletLiteMapFragmentMembersInjector =
        SearchMapTabFragment_OutletLiteMapFragment_MembersInjector.create(provideKFITRetrofitProvider);

    // CitySelectionFetcher_Factory is not wrapped, so each CitySelectionActivity injection builds
    // a new fetcher around the shared city function.
    this.citySelectionFetcherProvider =
        CitySelectionFetcher_Factory.create(provideCityFetcherProvider);

    this.citySelectionActivityMembersInjector =
        CitySelectionActivity_MembersInjector.create(citySelectionFetcherProvider);

    // Also unwrapped: every PaginatedDiscoveryFragment injection gets its own DisplayDateFormatter
    // built from the application context.
    this.displayDateFormatterProvider =
        DisplayDateFormatter_Factory.create(getApplicationContextProvider);

    this.paginatedDiscoveryFragmentMembersInjector =
        PaginatedDiscoveryFragment_MembersInjector.create(displayDateFormatterProvider);

    this.accountSettingsActivityMembersInjector =
        AccountSettingsActivity_MembersInjector.create(provideCityFetcherProvider);

    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(
            provideCityFetcherProvider, provideUserFetcherProvider);

    this.signUpActivityMembersInjector =
        SignUpActivity_MembersInjector.create(provideUserFetcherProvider);

    this.launchActivityMembersInjector =
        LaunchActivity_MembersInjector.create(
            provideCityFetcherProvider, provideUserFetcherProvider);

    // Discovery tab and partner schedule screens share the same cached function that maps a
    // Location and a City to a LatLng.
    this.discoveryTabFragmentMembersInjector =
        DiscoveryTabFragment_MembersInjector.create(getLatLngParamsGeneratorProvider);

    this.partnerScheduleActivityMembersInjector =
        PartnerScheduleActivity_MembersInjector.create(getLatLngParamsGeneratorProvider);

    this.provideSubscriptionAPIProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSubscriptionAPIFactory.create(
                builder.applicationModule, provideKFITRetrofitProvider));

    // The plan fetcher needs the context and the subscription API, so both must already be
    // assigned. It is shared by five injectors here and by the child component's home fragment.
    this.provideSubscriptionPlanFetcherProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSubscriptionPlanFetcherFactory.create(
                builder.applicationModule, getApplicationContextProvider, provideSubscriptionAPIProvider));

    this.partnerProfileActivityMembersInjector =
        PartnerProfileActivity_MembersInjector.create(provideSubscriptionPlanFetcherProvider);

    this.newCategoryIntroductionActivityMembersInjector =
        NewCategoryIntroductionActivity_MembersInjector.create(provideUserFetcherProvider);

    // The chat department fetcher is the one consumer of the FAVE Retrofit, which is why that
    // Retrofit provider is kept as its own field.
    this.provideChatDepartmentFetcherProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideChatDepartmentFetcherFactory.create(
                builder.applicationModule, provideFAVERetrofitProvider));

    // The composer is built from the cached department fetcher. FaqActivity receives both, so the
    // fetcher it gets is the same instance the composer's provider was given.
    this.provideZopimChatComposerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideZopimChatComposerFactory.create(
                builder.applicationModule, provideChatDepartmentFetcherProvider));

    // PaymentReceiptActivity takes three cached providers, so the user fetcher, plan fetcher and
    // composer it gets are the same objects other screens receive.
    this.paymentReceiptActivityMembersInjector =
        PaymentReceiptActivity_MembersInjector.create(
            provideUserFetcherProvider,
            provideSubscriptionPlanFetcherProvider,
            provideZopimChatComposerProvider);

    this.faqActivityMembersInjector =
        FaqActivity_MembersInjector.create(
            provideZopimChatComposerProvider, provideChatDepartmentFetcherProvider);

    this.moreTabFragmentMembersInjector =
        MoreTabFragment_MembersInjector.create(provideSubscriptionPlanFetcherProvider);

    this.scheduleReservationActivityMembersInjector =
        ScheduleReservationActivity_MembersInjector.create(provideSubscriptionPlanFetcherProvider);

    this.subscriptionActivityMembersInjector =
        SubscriptionActivity_MembersInjector.create(provideSubscriptionPlanFetcherProvider);

    // The reservation API is only consumed by ClassReminderService. It is safe this late because
    // it depends on the KFIT Retrofit alone.
    this.provideReservationApiProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideReservationApiFactory.create(
                builder.applicationModule, provideKFITRetrofitProvider));

    this.classReminderServiceMembersInjector =
        ClassReminderService_MembersInjector.create(provideReservationApiProvider);

    // Last assignment; the RoboSpice service gets the same cache manager that DataController
    // received.
    this.kFRetrofitSpiceServiceMembersInjector =
        KFRetrofitSpiceService_MembersInjector.create(provideRoboSpiceCacheManagerProvider);
  }

  @Override
  public DataController getApplication() {
    // Getters delegate to providers. The first call to a cached one builds its whole chain: for
    // example, the first getKFITRetrofit creates the cache, then the client, then the Retrofit,
    // and later calls return that Retrofit directly.
    return provideApplicationProvider.get();
  }

  @Override
  public Retrofit getKFITRetrofit() {
    return provideKFITRetrofitProvider.get();
  }

  @Override
  public Retrofit getFAVERetrofit() {
    return provideFAVERetrofitProvider.get();
  }

  @Override
  public Context getApplicationContext() {
    // Unlike most getters, this one calls the module again on every request, because its provider
    // is not cached.
    return getApplicationContextProvider.get();
  }

  @Override
  public Gson getGson() {
    return provideGsonProvider.get();
  }

  @Override
  public Func1<String, Observable<List<City>>> getCityFetcher() {
    // Returns the same function object that the login, launch and account settings activities
    // receive.
    return provideCityFetcherProvider.get();
  }

  @Override
  public Func2<Location, City, LatLng> getLatLngParamsGenerator() {
    return getLatLngParamsGeneratorProvider.get();
  }

  @Override
  public UserFetcher getUserFetcher() {
    return provideUserFetcherProvider.get();
  }

  @Override
  public Func1<Location, Observable<UpdateUserLocationResponse>> getUserLocationSender() {
    // The only route to the location sender, since no members injector in this component depends
    // on it.
    return provideUserLocationSenderProvider.get();
  }

  @Override
  public void inject(DataController controller) {
    // Each inject method only fills the target's injected fields from the providers set in
    // initialize. It creates no new component state, and calling it again on the same object
    // reassigns those fields.
    dataControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(SearchMapTabFragment.OutletLiteMapFragment fragment) {
    // The argument type is the nested OutletLiteMapFragment, not SearchMapTabFragment itself, so
    // only that inner fragment is covered here.
    outletLiteMapFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CitySelectionActivity activity) {
    citySelectionActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PaginatedDiscoveryFragment fragment) {
    paginatedDiscoveryFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AccountSettingsActivity activity) {
    accountSettingsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SignUpActivity activity) {
    signUpActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LaunchActivity activity) {
    launchActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DiscoveryTabFragment fragment) {
    discoveryTabFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PartnerScheduleActivity activity) {
    partnerScheduleActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PartnerProfileActivity activity) {
    partnerProfileActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NewCategoryIntroductionActivity activity) {
    newCategoryIntroductionActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PaymentReceiptActivity activity) {
    paymentReceiptActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FaqActivity activity) {
    faqActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MoreTabFragment fragment) {
    moreTabFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ScheduleReservationActivity activity) {
    scheduleReservationActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SubscriptionActivity activity) {
    subscriptionActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ClassReminderService service) {
    // Services are injected the same way as activities; ClassReminderService gets only the
    // reservation API.
    classReminderServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(KFRetrofitSpiceService service) {
    kFRetrofitSpiceServiceMembersInjector.injectMembers(service);
  }

  @Override
  public HomeFragmentComponent plus(HomeFeaturesModule homeFeaturesModule) {
    // Each call builds a new child component bound to the given module. Objects cached in this
    // parent are shared, while the child's own providers create fresh objects on each request.
    return new HomeFragmentComponentImpl(homeFeaturesModule);
  }

  /**
   * Collects the modules for build; setters return this so calls can be chained, and each module
   * can be replaced until build runs.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;
    private NetworkModule networkModule;

    private Builder() {}

    /**
     * applicationModule is mandatory and causes an IllegalStateException if missing. networkModule
     * is optional and defaults to a new NetworkModule, because it has no required constructor
     * input here.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // checkNotNull makes a null module fail here with a NullPointerException, rather than later
      // inside initialize.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      // Supplying a module overrides the default NetworkModule that build would otherwise create.
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }

  /**
   * A non-static inner class, so its initialize reads the enclosing component's Retrofit, Gson,
   * plan fetcher and composer providers directly, sharing their cached instances.
   */
  private final class HomeFragmentComponentImpl implements HomeFragmentComponent {
    private Provider<HomeFeatureApi> provideHomeFeatureApiProvider;
    private Provider<HomeFeaturesFetcher> provideHomeFeatureFetcherProvider;
    private MembersInjector<HomeFragment> homeFragmentMembersInjector;
    private final HomeFeaturesModule homeFeaturesModule;

    private HomeFragmentComponentImpl(HomeFeaturesModule homeFeaturesModule) {
      // The module is checked for null before initialize runs, because every factory below passes
      // it to its module methods.
      this.homeFeaturesModule = Preconditions.checkNotNull(homeFeaturesModule);
      initialize();
    }

    private void initialize() {

      // Not wrapped in DoubleCheck, so each request for the home feature fetcher asks the module
      // for a new HomeFeatureApi, built from the parent's cached KFIT Retrofit.
      this.provideHomeFeatureApiProvider =
          HomeFeaturesModule_ProvideHomeFeatureApiFactory.create(
              homeFeaturesModule, provideKFITRetrofitProvider);

      // The fetcher combines this child's unscoped API provider with the parent's cached Gson.
      // Every HomeFragment injection therefore gets a new fetcher, while the Gson stays shared.
      this.provideHomeFeatureFetcherProvider =
          HomeFeaturesModule_ProvideHomeFeatureFetcherFactory.create(
              homeFeaturesModule, provideHomeFeatureApiProvider, provideGsonProvider);

      // Mixes the child's own fetcher provider with two parent providers, so a HomeFragment shares
      // its plan fetcher and composer with activities injected by the parent.
      this.homeFragmentMembersInjector =
          HomeFragment_MembersInjector.create(
              provideHomeFeatureFetcherProvider,
              provideSubscriptionPlanFetcherProvider,
              provideZopimChatComposerProvider);
    }

    @Override
    public void inject(HomeFragment fragment) {
      // Fills a HomeFragment's fields. The fragment must be injected through a component returned
      // by plus, since the parent has no inject method for it.
      homeFragmentMembersInjector.injectMembers(fragment);
    }
  }
}
