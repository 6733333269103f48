/*
 * Connects AccountSettingsActivity's nine view fields to the views in its layout and releases them
 * again. The constructor finds each view by id under a root view, checks its type and stores it in
 * the field. unbind nulls those fields so the activity stops holding its views.
 * AccountSettingsActivity's setup dereferences these fields, so binding must happen before it
 * runs.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.widget.CustomListView;

public class AccountSettingsActivity_ViewBinding implements Unbinder {
    private AccountSettingsActivity target;

    @UiThread
    public AccountSettingsActivity_ViewBinding(AccountSettingsActivity target) {
        // Binds from the window's decor view, which only contains the views once the activity's
        // layout has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountSettingsActivity_ViewBinding(AccountSettingsActivity target, View source) {
        this.target = target;

        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.account_setting_tv_name, "field 'nameTextView'", TextView.class);
        target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.account_setting_tv_phone, "field 'phoneTextView'", TextView.class);
        target.phoneLinearLayout = Utils.findRequiredViewAsType(source, R.id.account_setting_ll_phone, "field 'phoneLinearLayout'", LinearLayout.class);
        target.emailTextView = Utils.findRequiredViewAsType(source, R.id.account_setting_tv_email, "field 'emailTextView'", TextView.class);
        target.cityTextView = Utils.findRequiredViewAsType(source, R.id.account_setting_tv_city, "field 'cityTextView'", TextView.class);
        target.reminderSwitch = Utils.findRequiredViewAsType(source, R.id.account_setting_swt_reminder, "field 'reminderSwitch'", Switch.class);
        target.citySelectionLinearLayout = Utils.findRequiredViewAsType(source, R.id.account_setting_ll_city_selection, "field 'citySelectionLinearLayout'", LinearLayout.class);
        // The found view must be a CustomListView, not just any list view, or the lookup throws.
        target.citySelectionListView = Utils.findRequiredViewAsType(source, R.id.account_setting_lv_city_selection, "field 'citySelectionListView'", CustomListView.class);
        target.logoutTextView = Utils.findRequiredViewAsType(source, R.id.account_setting_tv_logout, "field 'logoutTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountSettingsActivity target = this.target;
        // A repeated unbind throws here, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTextView = null;
        target.phoneTextView = null;
        target.phoneLinearLayout = null;
        target.emailTextView = null;
        target.cityTextView = null;
        target.reminderSwitch = null;
        target.citySelectionLinearLayout = null;
        // Every field bound in the constructor is nulled here, so a field added to one place must
        // also be added to the other.
        target.citySelectionListView = null;
        target.logoutTextView = null;
    }
}
