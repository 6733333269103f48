/*
 * ButterKnife binding that finds FaqActivity's three TextViews by id, assigns them to its fields
 * and clears them in unbind. It extends the parent activity's binding, so the super calls also
 * bind and unbind the inherited views.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class FaqActivity_ViewBinding extends ProgressEnabledActivity_ViewBinding {
  private FaqActivity target;

  @UiThread
  public FaqActivity_ViewBinding(FaqActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaqActivity_ViewBinding(FaqActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view is not a
    // TextView, naming the field in the message.
    target.faqFaqAndTerms = Utils.findRequiredViewAsType(source, R.id.faq_faq_and_terms, "field 'faqFaqAndTerms'", TextView.class);
    target.faqMyTicketsTextView = Utils.findRequiredViewAsType(source, R.id.faq_my_tickets, "field 'faqMyTicketsTextView'", TextView.class);
    target.faqTalkToUsTextView = Utils.findRequiredViewAsType(source, R.id.faq_talk_to_us, "field 'faqTalkToUsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    FaqActivity target = this.target;
    // target is cleared right after this check, so a second unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faqFaqAndTerms = null;
    target.faqMyTicketsTextView = null;
    target.faqTalkToUsTextView = null;

    // This class's fields are cleared before the parent binding clears its own.
    super.unbind();
  }
}
