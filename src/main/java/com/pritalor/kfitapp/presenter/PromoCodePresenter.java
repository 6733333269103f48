/*
 * Drives the promo code screen: it enables the apply button as text changes, loads the active
 * promo codes and applies a typed code. Each method builds an Rx chain whose side effects call the
 * PromoCodeView, so setView must run before any chain emits. Applying a code refreshes the list
 * from the response, then picks the code that matches the typed one ignoring case; success
 * notifies the view, sends a local broadcast and records analytics and tracking events, while
 * failure shows the server's reason when one is given, else a generic message.
 */
package com.pritalor.kfitapp.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.pritalor.kfitapp.AppConstants;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.analytics.PromoCodeAnalytics;
import com.pritalor.kfitapp.model.ActivePromoCodeInfo;
import com.pritalor.kfitapp.model.ActivePromoCodeListing;
import com.pritalor.kfitapp.model.Meta;
import com.pritalor.kfitapp.network.api.ApplyPromoCodeAPI;
import com.pritalor.kfitapp.network.api.PromoCodeAPI;
import com.pritalor.kfitapp.network.pojo.request.ApplyPromoCodeRequest;
import com.pritalor.kfitapp.network.pojo.response.ApplyPromoCodeResponse;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.view.PromoCodeView;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PromoCodePresenter implements Presenter<PromoCodeView> {

    private final PromoCodeAPI mPromoCodeAPI;
    private final ApplyPromoCodeAPI mApplyPromoCodeAPI;
    private final PromoCodeAnalytics mPromoCodeAnalytics;
    /**
     * Null until setView; every callback in this class dereferences it.
     */
    private PromoCodeView mPromoCodeView;
    private String mCookie;

    public PromoCodePresenter(String cookie,
                              PromoCodeAPI promoCodeAPI,
                              ApplyPromoCodeAPI applyPromoCodeAPI,
                              PromoCodeAnalytics promoCodeAnalytics) {
        this.mCookie = cookie;
        this.mPromoCodeAPI = promoCodeAPI;
        this.mApplyPromoCodeAPI = applyPromoCodeAPI;
        this.mPromoCodeAnalytics = promoCodeAnalytics;
    }

    @Override
    public void setView(PromoCodeView view) {
        this.mPromoCodeView = view;
    }

    /**
     * Subscribes at once and keeps no Subscription, so it lasts as long as the source; errors go
     * to the logger.
     */
    @SuppressLint("RxLeakedSubscription")
    public void setTextChanges(Observable<CharSequence> textChanges) {
        textChanges.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // Any non-empty text enables the button, including whitespace such as " " (length
                // 1).
                mPromoCodeView.onApplyButtonEnableChanges(charSequence.length() != 0);
            }
        }, Logger.logException());
    }

    /**
     * Cold stream: no request is made until the caller subscribes, and onLoading fires on the
     * subscribing thread at that moment.
     */
    public Observable<ActivePromoCodeListing> loadPromoCodes() {
        return mPromoCodeAPI.getActivePromoCodes(mCookie)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    mPromoCodeView.onLoading();
                }
            })
            .doOnNext(new Action1<ActivePromoCodeListing>() {
                @Override
                public void call(ActivePromoCodeListing activePromoCodeInfoListResponse) {
                    mPromoCodeView.onPromoCodeListReceived(activePromoCodeInfoListResponse.getPromo_codes());
                    // Meta can be absent; the header count is then left unchanged.
                    Meta meta = activePromoCodeInfoListResponse.getMeta();
                    if (meta != null) {
                        mPromoCodeView.onHeaderChanges(meta.getResults());
                    }
                }
            }).doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    mPromoCodeView.onError(throwable);
                }
            });
    }

    public Observable<ActivePromoCodeInfo> applyPromoCode(final String promoCode) {
        final Action1<ActivePromoCodeInfo> onSucceedAction = new Action1<ActivePromoCodeInfo>() {
            @Override
            public void call(ActivePromoCodeInfo activePromoCodeInfo) {
                mPromoCodeView.onApplySucceed();
                mPromoCodeView.onDialogPopup(activePromoCodeInfo, false);
                Intent intent = new Intent(AppConstants.INTENT_ACTION_PROMO_APPLIED);
                // Tells receivers in the same app that a promo code was applied.
                LocalBroadcastManager.getInstance(DataController.getInstance().getApplicationContext()).sendBroadcast(intent);
                mPromoCodeAnalytics.sendPromoCodeApplied(activePromoCodeInfo);
                
                //Track event using appsflyer
                AppsFlyerLib.getInstance().trackEvent(DataController.getInstance().getApplicationContext(), "Promo Code Applied", null);

            }
        };
        final Action1<Throwable> onFailedAction = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only an InvalidPromoCodeError with a non-empty reason shows the server text;
                // network errors, a missing match from first(), or an empty reason show the
                // generic string resource.
                if (throwable instanceof InvalidPromoCodeError) {
                    InvalidPromoCodeError invalidPromoCodeError = (InvalidPromoCodeError)throwable;
                    if (!TextUtils.isEmpty(invalidPromoCodeError.getInvalidPromoCodeReason())) {
                        mPromoCodeView.onAppliedFailed(invalidPromoCodeError.getInvalidPromoCodeReason());
                        return;
                    }
                }
                mPromoCodeView.onAppliedFailed(R.string.promo_code_apply_failed_text);
            }
        };
        final Action0 onSubscribedAction = new Action0() {
            @Override
            public void call() {
                mPromoCodeView.onApplyingPromoCode();
            }
        };

        // Maps a response to the one applied code, or to an InvalidPromoCodeError carrying the
        // server reason, which may be null.
        final Func1<ApplyPromoCodeResponse, Observable<ActivePromoCodeInfo>> toPromoCodeInfoObservable = new Func1<ApplyPromoCodeResponse, Observable<ActivePromoCodeInfo>>() {
            @Override
            public Observable<ActivePromoCodeInfo> call(ApplyPromoCodeResponse applyPromoCodeInfoListResponse) {
                // Success needs both status 200 and a non-null list.
                if (applyPromoCodeInfoListResponse.getStatus() == 200 && applyPromoCodeInfoListResponse.getPromo_codes() != null) {
                    return Observable.from(applyPromoCodeInfoListResponse.getPromo_codes())
                            .filter(new Func1<ActivePromoCodeInfo, Boolean>() {
                                @Override
                                public Boolean call(ActivePromoCodeInfo promoCodeInfo) {
                                    return StringUtils.equalsIgnoreCase(promoCodeInfo.getCode(), promoCode);
                                }
                            })
                            .first();
                } else {
                    return Observable.error(new InvalidPromoCodeError(applyPromoCodeInfoListResponse.getReason()));
                }
            }
        };

        final Action1<ApplyPromoCodeResponse> onResponse = new Action1<ApplyPromoCodeResponse>() {
            @Override
            public void call(ApplyPromoCodeResponse applyPromoCodeInfoListResponse) {
                // Same success test as above, so the list is refreshed even when the typed code is
                // then not found in it; the header shows the list size, e.g. 3 codes give 3.
                if (applyPromoCodeInfoListResponse.getStatus() == 200 && applyPromoCodeInfoListResponse.getPromo_codes() != null) {
                    mPromoCodeView.onPromoCodeListReceived(applyPromoCodeInfoListResponse.getPromo_codes());
                    mPromoCodeView.onHeaderChanges(applyPromoCodeInfoListResponse.getPromo_codes().size());
                }
            }
        };

        // Order matters: onResponse runs before flatMap so the list updates on any successful
        // response; doOnSubscribe still fires at subscription despite its place; onSucceedAction
        // only sees the matched code, and onFailedAction sees request errors as well as errors
        // from flatMap.
        return mApplyPromoCodeAPI.applyPromoCodes(mCookie, new ApplyPromoCodeRequest(promoCode, false))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(onResponse)
            .flatMap(toPromoCodeInfoObservable)
            .doOnSubscribe(onSubscribedAction)
            .doOnNext(onSucceedAction)
            .doOnError(onFailedAction);
    }

    /**
     * Carries the server's rejection reason from toPromoCodeInfoObservable to onFailedAction.
     */
    private static final class InvalidPromoCodeError extends Throwable {

        private final String mInvalidPromoCodeReason;

        public InvalidPromoCodeError(String invalidPromoCodeReason) {
            mInvalidPromoCodeReason = invalidPromoCodeReason;
        }

        public String getInvalidPromoCodeReason() {
            return mInvalidPromoCodeReason;
        }

        private static final long serialVersionUID = -1831913491280678831L;
    }
}
