/*
 * Attaches CountryCodeDialog's list field to the ListView with id list in the given view,
 * requiring the view to exist with that type, and detaches it again on unbind.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class CountryCodeDialog_ViewBinding implements Unbinder {
  private CountryCodeDialog target;

  @UiThread
  public CountryCodeDialog_ViewBinding(CountryCodeDialog target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodeDialog target = this.target;
    // Calling unbind twice throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
