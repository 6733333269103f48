/*
 * Resolves data binding for three layouts. getDataBinder turns a layout id into the matching
 * binding for an inflated view. getLayoutId turns a root view's tag into that layout id, and
 * convertBrIdToString turns a BR id into its property name. Unknown ids and tags give null or 0
 * rather than throwing, so callers must check the result.
 */
package android.databinding;

import com.pritalor.kfitapp.BR;

/**
 * Written by hand in the style the data binding compiler generates: maps the app's three data
 * binding layouts to their generated *Binding classes for DataBindingUtil.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        // Each case binds the view with the given component; any other layout id falls through to
        // return null.
        switch(layoutId) {
                case com.pritalor.kfitapp.R.layout.activity_faq:
                    return com.pritalor.kfitapp.databinding.ActivityFaqBinding.bind(view, bindingComponent);
                case com.pritalor.kfitapp.R.layout.partner_outlet_listing_item:
                    return com.pritalor.kfitapp.databinding.PartnerOutletListingItemBinding.bind(view, bindingComponent);
                case com.pritalor.kfitapp.R.layout.promo_code_listing_item:
                    return com.pritalor.kfitapp.databinding.PromoCodeListingItemBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * Only layouts whose root is a merge tag bind several root views; none of the three does.
     */
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        switch(layoutId) {
        }
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The switch compares hash codes first, and each case then checks the full tag with
        // equals, because different strings can share a hash. A tag must match exactly, including
        // its "_0" suffix, or the method returns 0.
        final int code = tag.hashCode();
        switch(code) {
            case -1655356004: {
                if(tag.equals("layout/activity_faq_0")) {
                    return com.pritalor.kfitapp.R.layout.activity_faq;
                }
                break;
            }
            case 402968117: {
                if(tag.equals("layout/partner_outlet_listing_item_0")) {
                    return com.pritalor.kfitapp.R.layout.partner_outlet_listing_item;
                }
                break;
            }
            case -1675283748: {
                if(tag.equals("layout/promo_code_listing_item_0")) {
                    return com.pritalor.kfitapp.R.layout.promo_code_listing_item;
                }
                break;
            }
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // The bounds check turns a negative id or an id past the table into null instead of an
        // ArrayIndexOutOfBoundsException. With two keys, id 1 gives "viewModel" and id 2 gives
        // null.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        /**
         * The index of each name must equal its BR constant (_all = 0, viewModel = 1). A new BR id
         * needs its name at the same position.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"viewModel"};
    }
}
