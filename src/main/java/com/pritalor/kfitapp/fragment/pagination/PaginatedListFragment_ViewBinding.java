/*
 * Binds the list view and the empty-state text view of a PaginatedListFragment from an inflated
 * view, after the parent binding has bound the ProgressEnabledFragment views. unbind clears both
 * fields and then calls the parent's unbind. It may run only once, since a second call throws
 * IllegalStateException.
 */
package com.pritalor.kfitapp.fragment.pagination;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.fragment.ProgressEnabledFragment_ViewBinding;

public class PaginatedListFragment_ViewBinding extends ProgressEnabledFragment_ViewBinding {
  private PaginatedListFragment target;

  @UiThread
  public PaginatedListFragment_ViewBinding(PaginatedListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Fails when the id is missing or is of another type, and the quoted field name is used in
    // that error.
    target.contentListView = Utils.findRequiredViewAsType(source, R.id.paginated_list_lv_content, "field 'contentListView'", ListView.class);
    target.mListEmptyView = Utils.findRequiredViewAsType(source, R.id.listEmptyView, "field 'mListEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    PaginatedListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentListView = null;
    target.mListEmptyView = null;

    super.unbind();
  }
}
