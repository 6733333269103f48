/*
 * Dagger generates the app-wide object graph from this interface, wiring bindings from
 * ApplicationModule and NetworkModule under the @Singleton scope, so scoped objects are shared for
 * as long as one component instance lives. Its getter methods hand ready-built objects, such as
 * the two qualified Retrofit clients and RxJava function objects, to code outside the graph. The
 * inject methods fill the @Inject members of activities, fragments, services and the application
 * class. A child component for home features comes from plus and can use every binding here. Each
 * built instance holds its own singletons, so two builds give two separate graphs.
 */
package com.pritalor.kfitapp.component;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.activity.LaunchActivity;
import com.pritalor.kfitapp.activity.New.AccountSettingsActivity;
import com.pritalor.kfitapp.activity.New.CitySelectionActivity;
import com.pritalor.kfitapp.activity.New.FaqActivity;
import com.pritalor.kfitapp.activity.New.LoginActivity;
import com.pritalor.kfitapp.activity.New.NewCategoryIntroductionActivity;
import com.pritalor.kfitapp.activity.New.PartnerProfileActivity;
import com.pritalor.kfitapp.activity.New.PartnerScheduleActivity;
import com.pritalor.kfitapp.activity.New.PaymentReceiptActivity;
import com.pritalor.kfitapp.activity.New.ScheduleReservationActivity;
import com.pritalor.kfitapp.activity.New.SignUpActivity;
import com.pritalor.kfitapp.activity.New.SubscriptionActivity;
import com.pritalor.kfitapp.fragment.DiscoveryTabFragment;
import com.pritalor.kfitapp.fragment.MoreTabFragment;
import com.pritalor.kfitapp.fragment.SearchMapTabFragment;
import com.pritalor.kfitapp.fragment.pagination.PaginatedDiscoveryFragment;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.module.ApplicationModule;
import com.pritalor.kfitapp.module.HomeFeaturesModule;
import com.pritalor.kfitapp.module.NetworkModule;
import com.pritalor.kfitapp.network.KFRetrofitSpiceService;
import com.pritalor.kfitapp.network.pojo.response.UpdateUserLocationResponse;
import com.pritalor.kfitapp.service.ClassReminderService;
import com.pritalor.kfitapp.util.UserFetcher;

import dagger.Component;

import java.util.List;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit2.Retrofit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

@Singleton
@Component(modules = {ApplicationModule.class, NetworkModule.class})
public interface ApplicationComponent {

    Context getApplicationContext();

    DataController getApplication();

    UserFetcher getUserFetcher();

    Gson getGson();

    // The @Named value must match the qualifier on a module's provider; without it Dagger could
    // not tell the two Retrofit bindings apart and would fail at compile time.
    @Named("kfit") Retrofit getKFITRetrofit();

    @Named("fave") Retrofit getFAVERetrofit();

    Func1<String, Observable<List<City>>> getCityFetcher();

    Func1<Location, Observable<UpdateUserLocationResponse>> getUserLocationSender();

    Func2<Location, City, LatLng> getLatLngParamsGenerator();

    HomeFragmentComponent plus(HomeFeaturesModule module);

    // Members injection goes by the declared parameter type: a subclass passed here gets only this
    // class's @Inject members filled, so each injected class needs its own method.
    void inject(PartnerScheduleActivity activity);

    void inject(PartnerProfileActivity activity);

    void inject(ScheduleReservationActivity activity);

    void inject(DiscoveryTabFragment fragment);

    void inject(MoreTabFragment fragment);

    void inject(NewCategoryIntroductionActivity activity);

    void inject(PaymentReceiptActivity activity);

    void inject(SignUpActivity activity);

    void inject(LoginActivity activity);

    void inject(CitySelectionActivity activity);

    void inject(SubscriptionActivity activity);

    void inject(FaqActivity activity);

    void inject(AccountSettingsActivity activity);

    void inject(LaunchActivity activity);

    void inject(ClassReminderService service);

    void inject(PaginatedDiscoveryFragment fragment);

    // DataController's @Inject fields stay null until this is called on it.
    void inject(DataController dataController);

    void inject(KFRetrofitSpiceService service);

    void inject(SearchMapTabFragment.OutletLiteMapFragment fragment);
}
