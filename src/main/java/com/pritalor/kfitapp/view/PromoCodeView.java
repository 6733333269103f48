/*
 * Callbacks a promo code screen implements: loading, the list of active codes, applying progress,
 * success or failure (as a string resource or text), button enablement, header changes and dialog
 * requests.
 */
package com.pritalor.kfitapp.view;

import com.pritalor.kfitapp.model.ActivePromoCodeInfo;

import java.util.List;

public interface PromoCodeView {
    void onAppliedFailed(int messageRef);

    void onAppliedFailed(String message);

    void onApplySucceed();

    void onApplyButtonEnableChanges(boolean isEnable);

    void onError(Throwable error);

    void onLoading();

    void onPromoCodeListReceived(List<ActivePromoCodeInfo> activePromoCodeInfoList);

    void onApplyingPromoCode();

    void onHeaderChanges(int headerType);
    
    void onDialogPopup(ActivePromoCodeInfo activePromoCodeInfo, boolean isApply);
}
