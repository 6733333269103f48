/*
 * Connects a HomeFragment to the views under a given root: it fills eleven view fields and routes
 * clicks on eleven views to the fragment's handler methods, then undoes both in unbind. The
 * constructor runs the parent binding first, looks up each view by id, assigns fields, and
 * attaches a DebouncingOnClickListener to each clickable view, which drops clicks that follow one
 * another too closely. Each clickable view is kept in its own field so that unbind can remove its
 * listener later. Calling unbind a second time throws IllegalStateException, and the parent's
 * unbind runs last.
 */
package com.pritalor.kfitapp.fragment.schedule_reservation;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.fragment.ProgressEnabledFragment_ViewBinding;
import com.viewpagerindicator.CirclePageIndicator;

public class HomeFragment_ViewBinding extends ProgressEnabledFragment_ViewBinding {
  /**
   * Holds the bound fragment until unbind. A null value means the bindings were already cleared.
   */
  private HomeFragment target;

  /**
   * Each view field like this one keeps a clickable view only so that unbind can remove its
   * listener. These fields have no other readers.
   */
  private View view2131362790;

  private View view2131362693;

  private View view2131362817;

  private View view2131362818;

  private View view2131362868;

  private View view2131362849;

  private View view2131362035;

  private View view2131362036;

  private View view2131362037;

  private View view2131362038;

  private View view2131362039;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    // The parent binding fills its own fields first, before this class binds the
    // HomeFragment-specific views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception that carries the quoted description when the
    // id is missing or the view has another type, so the layout must contain every one of these
    // ids.
    target.homeLayout = Utils.findRequiredViewAsType(source, R.id.content_root, "field 'homeLayout'", LinearLayout.class);
    target.discoverCardView = Utils.findRequiredViewAsType(source, R.id.discover_cardview, "field 'discoverCardView'", CardView.class);
    target.fitnessPassCardView = Utils.findRequiredViewAsType(source, R.id.fitness_pass_cardview, "field 'fitnessPassCardView'", CardView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.slider, "field 'viewPager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_page_indicator, "field 'circleIndicator'", CirclePageIndicator.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.discoverImageView4 = Utils.findRequiredViewAsType(source, R.id.discover_image_4, "field 'discoverImageView4'", SimpleDraweeView.class);
    target.discoveryContent = Utils.findRequiredViewAsType(source, R.id.discovery_content, "field 'discoveryContent'", LinearLayout.class);
    target.discoverMoreNumber = Utils.findRequiredViewAsType(source, R.id.discover_more_number, "field 'discoverMoreNumber'", TextView.class);
    // talkToUsContainer is both a field and a click target. It is found once with findRequiredView
    // and then cast, and the description names both uses so a failure points at both.
    view = Utils.findRequiredView(source, R.id.talkToUsContainer, "field 'talkToUsContainer' and method 'onTalkToUs'");
    target.talkToUsContainer = Utils.castView(view, R.id.talkToUsContainer, "field 'talkToUsContainer'", CardView.class);
    view2131362790 = view;
    // The anonymous listener captures target. Until unbind removes it, the view keeps a reference
    // to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTalkToUs();
      }
    });
    target.priceDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.price_description_tv, "field 'priceDescriptionTextView'", TextView.class);
    // The search view has no field on the fragment and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.search_map_et_query, "method 'onSearch'");
    view2131362693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    // today, tomorrow and week all call onSchedule with the clicked view p0, so the handler can
    // tell the three apart by that view.
    view = Utils.findRequiredView(source, R.id.today, "method 'onSchedule'");
    view2131362817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSchedule(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tomorrow, "method 'onSchedule'");
    view2131362818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSchedule(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.week, "method 'onSchedule'");
    view2131362868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSchedule(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upgradeRoot, "method 'upgradeToAllAccess'");
    view2131362849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeToAllAccess();
      }
    });
    // The five discover sections, numbered 0 to 4, share onDiscover and pass the tapped view, in
    // the same way as the schedule buttons.
    view = Utils.findRequiredView(source, R.id.discover_section_ll_0, "method 'onDiscover'");
    view2131362035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscover(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.discover_section_ll_1, "method 'onDiscover'");
    view2131362036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscover(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.discover_section_ll_2, "method 'onDiscover'");
    view2131362037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscover(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.discover_section_ll_3, "method 'onDiscover'");
    view2131362038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscover(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.discover_section_ll_4, "method 'onDiscover'");
    view2131362039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscover(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // This guard makes a second unbind fail instead of dereferencing the null fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the instance reads as unbound from this point on.
    this.target = null;

    target.homeLayout = null;
    target.discoverCardView = null;
    target.fitnessPassCardView = null;
    target.viewPager = null;
    target.circleIndicator = null;
    target.price = null;
    target.discoverImageView4 = null;
    target.discoveryContent = null;
    target.discoverMoreNumber = null;
    target.talkToUsContainer = null;
    target.priceDescriptionTextView = null;

    // Removing each listener drops the captured fragment reference from the view, and nulling the
    // field releases the view from this binding.
    view2131362790.setOnClickListener(null);
    view2131362790 = null;
    view2131362693.setOnClickListener(null);
    view2131362693 = null;
    view2131362817.setOnClickListener(null);
    view2131362817 = null;
    view2131362818.setOnClickListener(null);
    view2131362818 = null;
    view2131362868.setOnClickListener(null);
    view2131362868 = null;
    view2131362849.setOnClickListener(null);
    view2131362849 = null;
    view2131362035.setOnClickListener(null);
    view2131362035 = null;
    view2131362036.setOnClickListener(null);
    view2131362036 = null;
    view2131362037.setOnClickListener(null);
    view2131362037 = null;
    view2131362038.setOnClickListener(null);
    view2131362038 = null;
    view2131362039.setOnClickListener(null);
    view2131362039 = null;

    // The parent's unbind runs after this class's own fields and listeners are cleared, which
    // mirrors the order of the constructor.
    super.unbind();
  }
}
