/*
 * Holds typed references to the views of the activity_faq layout so callers can reach them
 * directly. The layout has no bound expressions, so the dirty-flag methods only track whether a
 * rebind was requested, and executeBindings changes no view. Instances come from the inflate and
 * bind overloads. Each of those ends in bind, which checks the root view's layout tag before
 * running the constructor.
 */
package com.pritalor.kfitapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.widget.RobotoBoldTextView;

public class ActivityFaqBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RobotoBoldTextView faqFaqAndTerms;
    @NonNull
    public final LinearLayout faqLlContainer;
    @NonNull
    public final RobotoBoldTextView faqMyTickets;
    @NonNull
    public final RobotoBoldTextView faqTalkToUs;
    @Nullable
    public final View toolBar;
    /**
     * Nonzero means a rebind is pending; the value 1 is the only flag used.
     */
    private long mDirtyFlags;

    public ActivityFaqBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Every bit stays set until invalidateAll below narrows the value to 1.
        this.mDirtyFlags = -1;
        // Five slots: the root at 0 plus the four id-mapped views at 1 to 4, matching the static
        // table.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.faqFaqAndTerms = (RobotoBoldTextView) bindings[2];
        this.faqLlContainer = (LinearLayout) bindings[0];
        // The root arrived carrying the layout marker tag that bind checked, and that tag is
        // cleared here.
        this.faqLlContainer.setTag(null);
        this.faqMyTickets = (RobotoBoldTextView) bindings[3];
        this.faqTalkToUs = (RobotoBoldTextView) bindings[4];
        this.toolBar = (View) bindings[1];
        // Stores this binding as the root view's tag.
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.faq_faq_and_terms, 2);
        sViewsWithIds.put(R.id.faq_my_tickets, 3);
        sViewsWithIds.put(R.id.faq_talk_to_us, 4);
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * There are no variables to set, so every id, known or not, is reported as handled.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags, which makes hasPendingBindings return false until the next
     * invalidateAll.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityFaqBinding) DataBindingUtil.inflate(inflater, R.layout.activity_faq, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the layout tag check still applies.
        return bind(inflater.inflate(R.layout.activity_faq, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityFaqBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFaqBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout. For example, a view tagged for another
        // layout, or an untagged one, throws with its actual tag in the message.
        if ("layout/activity_faq_0".equals(view.getTag())) {
            return new ActivityFaqBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
