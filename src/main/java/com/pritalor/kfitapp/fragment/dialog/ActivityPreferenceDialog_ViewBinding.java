/*
 * Connects ActivityPreferenceDialog's next and tagsContainer fields to the views with ids
 * almost_done and tags_container in the given view tree. It fails if either view is missing or of
 * the wrong type, and clears both fields again on unbind.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class ActivityPreferenceDialog_ViewBinding implements Unbinder {
  private ActivityPreferenceDialog target;

  @UiThread
  public ActivityPreferenceDialog_ViewBinding(ActivityPreferenceDialog target, View source) {
    this.target = target;

    target.next = Utils.findRequiredViewAsType(source, R.id.almost_done, "field 'next'", Button.class);
    target.tagsContainer = Utils.findRequiredViewAsType(source, R.id.tags_container, "field 'tagsContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPreferenceDialog target = this.target;
    // A second unbind is an error, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next = null;
    target.tagsContainer = null;
  }
}
