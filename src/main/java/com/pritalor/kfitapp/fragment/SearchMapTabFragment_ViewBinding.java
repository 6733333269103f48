/*
 * Binds the search screen's views onto SearchMapTabFragment: the map and list shadows, the content
 * and listing containers, the query field, the switch icon, the three sort buttons, the results
 * list, a transparent layer and the empty-result text. It builds on
 * ProgressEnabledFragment_ViewBinding, which binds the shared loading, error and retry views.
 * Unbind clears this class's fields and then calls the parent's unbind.
 */
package com.pritalor.kfitapp.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class SearchMapTabFragment_ViewBinding extends ProgressEnabledFragment_ViewBinding {
  private SearchMapTabFragment target;

  @UiThread
  public SearchMapTabFragment_ViewBinding(SearchMapTabFragment target, View source) {
    // The parent binds the shared views first; a missing loading, error or retry id throws before
    // any field here is set.
    super(target, source);

    // This class keeps its own typed reference, since the parent's target field is private.
    this.target = target;

    target.mapShadowLinearLayout = Utils.findRequiredViewAsType(source, R.id.search_map_ll_map_shadow, "field 'mapShadowLinearLayout'", LinearLayout.class);
    target.listShadowLinearLayout = Utils.findRequiredViewAsType(source, R.id.search_map_ll_list_shadow, "field 'listShadowLinearLayout'", LinearLayout.class);
    // This lookup has no class argument, so no type check is made for this field, unlike the
    // others.
    target.contentRelativeLayout = Utils.findRequiredView(source, R.id.search_map_rl_content, "field 'contentRelativeLayout'");
    target.listingLinearLayout = Utils.findRequiredViewAsType(source, R.id.search_map_ll_listing, "field 'listingLinearLayout'", LinearLayout.class);
    target.queryEditText = Utils.findRequiredViewAsType(source, R.id.search_map_et_query, "field 'queryEditText'", EditText.class);
    target.switchImageView = Utils.findRequiredViewAsType(source, R.id.search_map_iv_switch, "field 'switchImageView'", ImageView.class);
    target.trendingButton = Utils.findRequiredViewAsType(source, R.id.search_map_btn_trending, "field 'trendingButton'", Button.class);
    target.ratingButton = Utils.findRequiredViewAsType(source, R.id.search_map_btn_rating, "field 'ratingButton'", Button.class);
    target.distanceButton = Utils.findRequiredViewAsType(source, R.id.search_map_btn_distance, "field 'distanceButton'", Button.class);
    target.contentListView = Utils.findRequiredViewAsType(source, R.id.search_map_lv_content, "field 'contentListView'", ListView.class);
    target.transparentLinearLayout = Utils.findRequiredViewAsType(source, R.id.search_map_ll_transparent, "field 'transparentLinearLayout'", LinearLayout.class);
    // This id uses a different prefix from the other search ids, so a layout change must keep it
    // present alongside them.
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_search_outlet_tv_content, "field 'emptyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchMapTabFragment target = this.target;
    // A second unbind throws here, before any of these fields is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapShadowLinearLayout = null;
    target.listShadowLinearLayout = null;
    target.contentRelativeLayout = null;
    target.listingLinearLayout = null;
    target.queryEditText = null;
    target.switchImageView = null;
    target.trendingButton = null;
    target.ratingButton = null;
    target.distanceButton = null;
    target.contentListView = null;
    target.transparentLinearLayout = null;
    target.emptyTextView = null;

    // The parent's unbind comes last and clears the shared views and the retry listener.
    super.unbind();
  }
}
