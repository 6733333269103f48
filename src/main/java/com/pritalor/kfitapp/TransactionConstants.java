package com.pritalor.kfitapp;

import com.pritalor.kfitapp.model.Activity;
import com.pritalor.kfitapp.model.DiscoveryActivity;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.model.User;

/**
 * Schedule view types: how a class is offered to the user, pay per class (transactional), through
 * the all-access subscription, or both. Screens pick their price, upgrade and reserve views by it.
 */
public final class TransactionConstants {

    /** Unknown: nothing to show, screens leave their views as they are. */
    public static final int VIEW_TYPE_NONE = 0;
    /** Basic user, class sold per class only. */
    public static final int VIEW_TYPE_BASIC_TRANSACTION = 1;
    /** Basic user, class in the all-access plan only: offer the upgrade. */
    public static final int VIEW_TYPE_BASIC_UPGRADE = 2;
    /** Basic user, class sold per class and in the all-access plan. */
    public static final int VIEW_TYPE_BASIC_TRANSACTION_UPGRADE = 3;
    /** All-access user, class sold per class only. */
    public static final int VIEW_TYPE_ALL_ACCESS_TRANSACTION = 4;
    /** All-access user, class in the plan only: reserving stops at the partner's monthly cap. */
    public static final int VIEW_TYPE_ALL_ACCESS = 5;
    /** All-access user, class in the plan and sold per class: past the cap it is bought. */
    public static final int VIEW_TYPE_ALL_ACCESS_EXTRA_PURCHASE = 6;

    private TransactionConstants() {}

    /**
     * The view type of a class session for the user; VIEW_TYPE_NONE without a session or activity.
     */
    public static int getScheduleViewType(ScheduleInfo scheduleInfo, User user) {
        Activity activity = scheduleInfo == null ? null : scheduleInfo.getActivity();
        if (activity == null) {
            return VIEW_TYPE_NONE;
        }
        return getScheduleViewType(activity.isAll_access(), activity.isPurchasable(), user);
    }

    /**
     * The view type of a discovery activity for the user; VIEW_TYPE_NONE without an activity.
     */
    public static int getScheduleViewType(DiscoveryActivity discoveryActivity, User user) {
        if (discoveryActivity == null) {
            return VIEW_TYPE_NONE;
        }
        return getScheduleViewType(discoveryActivity.isAll_access(), discoveryActivity.isPurchasable(), user);
    }

    /**
     * A null user counts as basic. A class neither in the plan nor for sale gives VIEW_TYPE_NONE.
     */
    private static int getScheduleViewType(boolean allAccess, boolean purchasable, User user) {
        boolean allAccessUser = user != null && user.isAllAccessUser();
        if (allAccess && purchasable) {
            return allAccessUser ? VIEW_TYPE_ALL_ACCESS_EXTRA_PURCHASE : VIEW_TYPE_BASIC_TRANSACTION_UPGRADE;
        } else if (allAccess) {
            return allAccessUser ? VIEW_TYPE_ALL_ACCESS : VIEW_TYPE_BASIC_UPGRADE;
        } else if (purchasable) {
            return allAccessUser ? VIEW_TYPE_ALL_ACCESS_TRANSACTION : VIEW_TYPE_BASIC_TRANSACTION;
        }
        return VIEW_TYPE_NONE;
    }
}
