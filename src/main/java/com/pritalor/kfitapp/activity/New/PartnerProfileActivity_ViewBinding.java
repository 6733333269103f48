/*
 * Binds the views of the partner profile screen to PartnerProfileActivity fields and clears them
 * again. The constructor first lets the ProgressEnabledActivity binding bind its own views, then
 * looks up each id under the root view and casts it to the field's type. unbind nulls the same
 * fields and then hands over to the base binding. The one-argument constructor searches the
 * activity's window decor view, so it can only succeed once the layout is set. The activity is the
 * binding's only state, and a second unbind is refused.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.widget.CustomListView;
import com.viewpagerindicator.CirclePageIndicator;

public class PartnerProfileActivity_ViewBinding extends ProgressEnabledActivity_ViewBinding {
  /**
   * The activity whose fields are bound; it is null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  private PartnerProfileActivity target;

  /**
   * The root is the activity window's decor view, which holds the whole content hierarchy, so
   * every id below is searched there.
   */
  @UiThread
  public PartnerProfileActivity_ViewBinding(PartnerProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view; every lookup is required, so a layout that lacks any of
   * these ids, or holds one as another view type, makes construction fail with a message naming
   * the quoted field.
   */
  @UiThread
  public PartnerProfileActivity_ViewBinding(PartnerProfileActivity target, View source) {
    // The base binding runs first, so the views declared for ProgressEnabledActivity are bound
    // before the ones on this screen.
    super(target, source);

    this.target = target;

    // The quoted description is used only in the error text, while the class argument sets the
    // cast, so a widget type changed in the layout must be matched both here and in the activity
    // field.
    target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.partner_profile_sv_content, "field 'contentScrollView'", ObservableScrollView.class);
    target.profileRelativeLayout = Utils.findRequiredViewAsType(source, R.id.partner_profile_rl_profile, "field 'profileRelativeLayout'", RelativeLayout.class);
    target.profileViewPager = Utils.findRequiredViewAsType(source, R.id.partner_profile_vp_profile, "field 'profileViewPager'", ViewPager.class);
    target.profilePageIndicator = Utils.findRequiredViewAsType(source, R.id.partner_profile_pi_profile, "field 'profilePageIndicator'", CirclePageIndicator.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.partner_profile_iv_logo, "field 'logoImageView'", SimpleDraweeView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.partner_profile_tv_name, "field 'nameTextView'", TextView.class);
    target.reviewRatingBar = Utils.findRequiredViewAsType(source, R.id.partner_profile_rb_review, "field 'reviewRatingBar'", RatingBar.class);
    target.ratingCountTextView = Utils.findRequiredViewAsType(source, R.id.partner_profile_tv_rating_count, "field 'ratingCountTextView'", TextView.class);
    target.reviewCountTextView = Utils.findRequiredViewAsType(source, R.id.partner_profile_tv_review_count, "field 'reviewCountTextView'", TextView.class);
    target.capTextView = Utils.findRequiredViewAsType(source, R.id.partner_profile_tv_cap, "field 'capTextView'", TextView.class);
    target.descriptionLinearLayout = Utils.findRequiredViewAsType(source, R.id.partner_profile_ll_description, "field 'descriptionLinearLayout'", LinearLayout.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.partner_profile_tv_description, "field 'descriptionTextView'", TextView.class);
    target.branchRelativeLayout = Utils.findRequiredViewAsType(source, R.id.partner_profile_rl_branch, "field 'branchRelativeLayout'", RelativeLayout.class);
    target.googleLinearLayout = Utils.findRequiredViewAsType(source, R.id.partner_profile_ll_google, "field 'googleLinearLayout'", LinearLayout.class);
    target.mapLinearLayout = Utils.findRequiredViewAsType(source, R.id.partner_profile_ll_map, "field 'mapLinearLayout'", LinearLayout.class);
    target.branchLinearLayout = Utils.findRequiredViewAsType(source, R.id.partner_profile_ll_branch, "field 'branchLinearLayout'", LinearLayout.class);
    target.branchViewPager = Utils.findRequiredViewAsType(source, R.id.partner_profile_vp_branch, "field 'branchViewPager'", ViewPager.class);
    target.branchPageIndicator = Utils.findRequiredViewAsType(source, R.id.partner_profile_pi_branch, "field 'branchPageIndicator'", CirclePageIndicator.class);
    target.reviewLinearLayout = Utils.findRequiredViewAsType(source, R.id.partner_profile_ll_review, "field 'reviewLinearLayout'", LinearLayout.class);
    target.allReviewLinearLayout = Utils.findRequiredViewAsType(source, R.id.partner_profile_ll_all_review, "field 'allReviewLinearLayout'", LinearLayout.class);
    target.reviewTextView = Utils.findRequiredViewAsType(source, R.id.partner_profile_tv_review, "field 'reviewTextView'", TextView.class);
    target.reviewListView = Utils.findRequiredViewAsType(source, R.id.partner_profile_lv_review, "field 'reviewListView'", CustomListView.class);
    target.socialListView = Utils.findRequiredViewAsType(source, R.id.partner_profile_lv_social, "field 'socialListView'", CustomListView.class);
    // Two schedule views are bound; the _2 id is cast only to TextView, so the layout may hold any
    // TextView subclass there.
    target.scheduleButton = Utils.findRequiredViewAsType(source, R.id.partner_profile_btn_view_schedule, "field 'scheduleButton'", Button.class);
    target.scheduleTextView = Utils.findRequiredViewAsType(source, R.id.partner_profile_btn_view_schedule_2, "field 'scheduleTextView'", TextView.class);
    // Ids without the partner_profile prefix are looked up in the same way and are just as
    // required; the binding fails if the root does not contain them.
    target.kfitGoPartnerLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_kfit_go_partner, "field 'kfitGoPartnerLinearLayout'", LinearLayout.class);
    target.partnerStartingPriceTextView = Utils.findRequiredViewAsType(source, R.id.partner_starting_price, "field 'partnerStartingPriceTextView'", TextView.class);
    target.kfitGoDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.kfit_go_tv_description, "field 'kfitGoDescriptionTextView'", TextView.class);
    // The layout id ends in ll_upgrade while the field is named
    // partnerProfileDescriptionLinearLayout, so search by the id, not by the field name, when
    // changing the layout.
    target.partnerProfileDescriptionLinearLayout = Utils.findRequiredViewAsType(source, R.id.partner_profile_cta_ll_upgrade, "field 'partnerProfileDescriptionLinearLayout'", LinearLayout.class);
    target.partnerProfileDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.partner_profile_cta_tv_upgrade_description, "field 'partnerProfileDescriptionTextView'", TextView.class);
    target.partnerProfileUpgradePriceTextView = Utils.findRequiredViewAsType(source, R.id.partner_profile_cta_tv_upgrade_price, "field 'partnerProfileUpgradePriceTextView'", TextView.class);
    target.partnerProfileSessionsPerMonthTextView = Utils.findRequiredViewAsType(source, R.id.partner_profile_cta_tv_sessions_per_month, "field 'partnerProfileSessionsPerMonthTextView'", TextView.class);
    target.partnerProfileRootLinearLayout = Utils.findRequiredViewAsType(source, R.id.partner_profile_ll_root, "field 'partnerProfileRootLinearLayout'", LinearLayout.class);
    target.scheduleReservationViewAllTotalPhotoTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_view_all_total_photo, "field 'scheduleReservationViewAllTotalPhotoTextView'", TextView.class);
    target.photoGalleryLinearLayout = Utils.findRequiredViewAsType(source, R.id.photo_gallery_ll, "field 'photoGalleryLinearLayout'", LinearLayout.class);
  }

  /**
   * Clears each bound field so the activity no longer holds its views, then lets the base binding
   * clear its own; a second call throws IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    PartnerProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this first drops the binding's own reference to the activity and makes any later
    // unbind hit the check above.
    this.target = null;

    // This list matches the constructor one for one; a field added there must be nulled here too,
    // or the activity keeps that view after unbinding.
    target.contentScrollView = null;
    target.profileRelativeLayout = null;
    target.profileViewPager = null;
    target.profilePageIndicator = null;
    target.logoImageView = null;
    target.nameTextView = null;
    target.reviewRatingBar = null;
    target.ratingCountTextView = null;
    target.reviewCountTextView = null;
    target.capTextView = null;
    target.descriptionLinearLayout = null;
    target.descriptionTextView = null;
    target.branchRelativeLayout = null;
    target.googleLinearLayout = null;
    target.mapLinearLayout = null;
    target.branchLinearLayout = null;
    target.branchViewPager = null;
    target.branchPageIndicator = null;
    target.reviewLinearLayout = null;
    target.allReviewLinearLayout = null;
    target.reviewTextView = null;
    target.reviewListView = null;
    target.socialListView = null;
    target.scheduleButton = null;
    target.scheduleTextView = null;
    target.kfitGoPartnerLinearLayout = null;
    target.partnerStartingPriceTextView = null;
    target.kfitGoDescriptionTextView = null;
    target.partnerProfileDescriptionLinearLayout = null;
    target.partnerProfileDescriptionTextView = null;
    target.partnerProfileUpgradePriceTextView = null;
    target.partnerProfileSessionsPerMonthTextView = null;
    target.partnerProfileRootLinearLayout = null;
    target.scheduleReservationViewAllTotalPhotoTextView = null;
    target.photoGalleryLinearLayout = null;

    // Called last, the reverse of the constructor: this screen's fields are cleared first, then
    // those of ProgressEnabledActivity.
    super.unbind();
  }
}
