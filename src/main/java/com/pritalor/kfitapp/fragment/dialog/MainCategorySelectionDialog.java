/*
 * Shows a dialog grid where the user picks one or more main categories from the host's filter
 * settings, with a leading "everything" cell that selects them all. The host activity is cast in
 * onAttach and must implement the helper interface: it supplies the settings, enables or disables
 * the Next button and receives the result. Grid clicks toggle 0-based category indices in a shared
 * set, where -1 marks "everything". The select and unselect helpers paint each cell, and the
 * adapter repaints recycled cells from the same set. Next hands the host that set without -1, plus
 * the dialog's current height.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.analytics.analytics_builders.OnBoardingAnalyticsBuilder;
import com.pritalor.kfitapp.network.pojo.response.FilterSettings;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UIUtil;
import com.pritalor.kfitapp.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MainCategorySelectionDialog extends DialogFragment {

    private static final String TAG =com.pritalor.kfitapp.fragment.dialog.MainCategorySelectionDialog.class.getName();

    /**
     * Sentinel kept in the selection set while "everything" is chosen; it can't clash with a
     * category because category indices start at 0.
     */
    public static final int EVERYTHING_DUMMY_INDEX_VALUE = -1;
    final int EVERYTHING_INDEX = 0;

    /**
     * Both views are filled by ButterKnife.bind in onCreateView, and setup reads them, so setup
     * must run after binding.
     */
    @BindView(R.id.grid) GridView mGridView;
    @BindView(R.id.next) Button nextButton;

    /*
     * Using Set instead of list because it won't allow duplicate values
     */
    Set<Integer> selectedMainCategoriesIndices = new HashSet<>();
    private FragmentActivity mContext;
    /**
     * Host activity cast in onAttach; setup asks it for the filter settings, and the fragment
     * lifecycle runs onAttach before onCreateView, so it is set by then.
     */
    private IFitSelectionDialogHelper mIFitSelectionDialogHelper;
    private GridViewAdapter adapter;

    /**
     * Takes no arguments; all data comes from the host through the helper.
     */
    public static MainCategorySelectionDialog newInstance() {
        MainCategorySelectionDialog fragment = new MainCategorySelectionDialog();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_fit_selection, container, false);
        // The no-title feature is requested before the dialog's content is set, and taps outside
        // the window don't cancel the dialog.
        getDialog().requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        ButterKnife.bind(this, view);
        setup();
        return view;
    }

    private void setup() {
        // Each new view starts from an empty selection, so a recreated view shows nothing chosen.
        selectedMainCategoriesIndices.clear();
        final FilterSettings filterSettings = mIFitSelectionDialogHelper.getFilterSettings();
        // With no settings or an empty category array, the grid gets no adapter or click listener
        // and only Next is wired.
        if (filterSettings != null && filterSettings.getCategories() != null && filterSettings.getCategories().length > 0) {
            List<FilterSettings.CategorySettings> fitTypeList = new ArrayList<>(Arrays.asList(filterSettings.getCategories()));
            // A blank CategorySettings is put first for the "everything" cell, so grid position p
            // maps to category index p - 1; for categories [A, B] the grid is [everything, A, B],
            // and a click on position 2 means index 1.
            fitTypeList.add(0, new FilterSettings.CategorySettings());
            adapter = new GridViewAdapter(getActivity(), fitTypeList);
            mGridView.setAdapter(adapter);

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    Logger.debug(TAG, "Clicked : " + position);
                    Logger.debug(TAG, "State before - " + selectedMainCategoriesIndices.toString());
                    /**
                     * Since position 0 is our dummy "everything" category
                     * we will convert other positions to 0 base index.
                     */
                    final int positionIndex = (position - 1);
                    final ImageView iconImg = (ImageView) view.findViewById(R.id.icon_x_fit);
                    final TextView title = (TextView) view.findViewById(R.id.title);
                    final TextView description = (TextView) view.findViewById(R.id.description);

                    // Position 0 toggles the "everything" item, which selects or clears all categories
                    if (position == 0) { /* 0 is base index and it is on top of the list */
                        // A second tap on "everything" empties the whole set, which leaves Next
                        // disabled; only this cell is repainted grey here.
                        if (selectedMainCategoriesIndices.contains(EVERYTHING_DUMMY_INDEX_VALUE)) {
                            selectedMainCategoriesIndices.clear();
                            UIUtil.setUnSelectedBoundary(getActivity(), view);
                            UIUtil.convertToGreyScale(iconImg);
                            title.setTextColor(Color.parseColor(getString(R.string.greyish_brown)));
                            description.setTextColor(Color.parseColor(getString(R.string.greyish_brown)));
                        } else {
                            // Visible cells are greyed first so the highlight painted below on
                            // this cell survives; then -1 and every index 0..n-1 are added, so
                            // with three categories the set ends as {-1, 0, 1, 2} whatever it held
                            // before.
                            unSelectAll();
                            long countBeforeClear = selectedMainCategoriesIndices.size();
                            if (countBeforeClear == filterSettings.getCategories().length) {
                                selectedMainCategoriesIndices.clear();
                            }
                            // Highlight selected element
                            UIUtil.removeGreyScale(iconImg);
                            String color = getString(R.string.everything_color);
                            UIUtil.setSelectedBoundary(getActivity(), view, color);
                            selectedMainCategoriesIndices.add(EVERYTHING_DUMMY_INDEX_VALUE);
                            title.setTextColor(Color.parseColor(color));
                            description.setTextColor(Color.parseColor(color));
                            for (int i = 0; i < filterSettings.getCategories().length; i++) {
                                selectedMainCategoriesIndices.add(i);
                            }
                        }
                    } else {
                        /**
                         * More entries than categories means "everything" is selected,
                         * so clear the selection and unselect the "everything" item.
                         */
                        if (selectedMainCategoriesIndices.size() > filterSettings.getCategories().length) {
                            // Example with three categories: {-1, 0, 1, 2} has size 4 > 3, so a
                            // tap on position 2 empties the set, greys cell 0 and then selects
                            // index 1 alone below.
                            selectedMainCategoriesIndices.clear();
                            // Hardcoding 0 to unselect "EVERYTHING"
                            setUnselectedState(getChildAt(0), null);
                        }

                        // If user has already selected view then de-select
                        if (selectedMainCategoriesIndices.contains(positionIndex)) {
                            Logger.debug(TAG, "already selected");
                            // Removes positionIndex from the set as well as greying the cell.
                            setUnselectedState(view, positionIndex);
                        } else {
                            Logger.debug(TAG, "not selected");
                            // Paints the cell in its category's colour and adds positionIndex to
                            // the set.
                            setSelectedState(view, positionIndex);
                        }
                    }
                    Logger.debug(TAG, selectedMainCategoriesIndices.toString());
                    /**
                     * Check if nextButton can be enable or disable according
                     * to user selected item size
                     */
                    refreshNextButtonState();
                }
            });
            // Sets the button's first state; the set was just cleared, so Next starts disabled
            // until something is picked.
            refreshNextButtonState();
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works on a copy, so dropping the -1 sentinel leaves the dialog's own selection
                // as it was; {-1, 0, 1, 2} is sent as {0, 1, 2}.
                Set<Integer> finalList = new HashSet<>();
                for (Integer integer : selectedMainCategoriesIndices) {
                    finalList.add(integer);
                }
                if (finalList.contains(-1)) {
                    finalList.remove(-1);
                }
                // The host gets only category indices and the height from getDialogHeight, and the
                // same set goes to the analytics event along with the settings.
                mIFitSelectionDialogHelper.mainCategoryDialogNext(finalList, getDialogHeight());
                OnBoardingAnalyticsBuilder.sendParentCategoriesSelectionEvent(NewCacheManager.getUser(), finalList, filterSettings);
            }
        });
    }

    private void refreshNextButtonState() {
        // Any entry counts as a selection, including the -1 sentinel; the helper decides how the
        // button looks.
        if (selectedMainCategoriesIndices.size() > 0) {
            mIFitSelectionDialogHelper.enableButton(true, nextButton);
        } else {
            mIFitSelectionDialogHelper.enableButton(false, nextButton);
        }
    }

    private void unSelectAll() {
        Logger.debug(TAG, "Un selecting all");
        // Only cells currently attached to the grid are repainted, each with a null index so the
        // set is left untouched; the caller rebuilds the set itself.
        int childCount = mGridView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final ViewGroup child = (ViewGroup) mGridView.getChildAt(i);
            setUnselectedState(child, null);
        }
    }

    @Override public void onStart() {
        super.onStart();
        Dialog dialogView = getDialog();
        if(dialogView != null){
            // Width is the screen width less twice the size_20 dimension; for example, 1080 px
            // minus 2 × 40 px gives 1000 px. The height wraps the content.
            int width =  Utils.getScreenDimension(getActivity()).widthPixels -
                    (2 * (int)getResources().getDimension(R.dimen.size_20));
            dialogView.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent window background lets only the layout's own background show.
            dialogView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must be both a FragmentActivity and an IFitSelectionDialogHelper; otherwise a
        // ClassCastException carrying the context's toString is thrown.
        try{
            mContext = (FragmentActivity)context;
            mIFitSelectionDialogHelper = (IFitSelectionDialogHelper) context;
        }catch (ClassCastException cse){
            throw new ClassCastException(context.toString());
        }

    }

    /**
     * Returns the decor view's pixel height, or 0 when there is no dialog or reading it throws; a
     * view not yet laid out also reports 0.
     */
    private int getDialogHeight(){
        final Dialog dialogView = getDialog();
        if(dialogView == null)return 0;
        int height;
        try {
            height =  dialogView.getWindow().getDecorView().getHeight();
        } catch (Exception e) {
            Logger.locallyLogException(e);
            height = 0;
        }
        return height;
    }

    /**
     * Returns viewGroup from grid view if at
     * specific index it exists
     *
     * @param index position of child in grid view
     * @return null if no child exists at index else
     * view which implement View Interface.
     */
    public View getChildAt(int index) {
        // The index counts attached child views, so it matches an adapter position only while the
        // grid shows its first cell at the top.
        int childCount = mGridView.getChildCount();
        if (index < childCount) {
            final ViewGroup child = (ViewGroup) mGridView.getChildAt(index);
            return child;
        }
        return null;
    }

    /**
     * If the set already holds as many entries as there are categories, it is cleared before the
     * new index goes in. The colour comes from the category at that 0-based position, so position
     * must lie in 0..n-1.
     */
    public void setSelectedState(View view,
                                 int position) {
        Logger.debug(TAG, "selecting");
        final FilterSettings filterSettings = mIFitSelectionDialogHelper.getFilterSettings();
        if (selectedMainCategoriesIndices.size() == filterSettings.getCategories().length) {
            selectedMainCategoriesIndices.clear();
        }
        showSelected(view, filterSettings.getCategories()[position].getColor());
        selectedMainCategoriesIndices.add(position);
    }

    /**
     * Removes the grey from the cell's icon and, when the colour parses, paints its border and
     * texts in that colour.
     */
    private void showSelected(View view, String color) {
        final ImageView iconImg = (ImageView) view.findViewById(R.id.icon_x_fit);
        final TextView title = (TextView) view.findViewById(R.id.title);
        final TextView description = (TextView) view.findViewById(R.id.description);
        UIUtil.removeGreyScale(iconImg);

        // If the colour is empty or Color.parseColor rejects it, the icon still loses its grey but
        // the border and texts keep their look; a parse failure is logged locally.
        if(!TextUtils.isEmpty(color)) {
            try {
                int colorValue = Color.parseColor(color.trim());
                UIUtil.setSelectedBoundary(getActivity(), view, color);
                title.setTextColor(colorValue);
                description.setTextColor(colorValue);
            } catch (IllegalArgumentException e) {
                Logger.locallyLogException(e);
            }
        }
    }

    public void setUnselectedState(View view, Integer positionIndex) {
        Logger.debug(TAG, "unselecting");
        final ImageView iconImg = (ImageView) view.findViewById(R.id.icon_x_fit);
        final TextView title = (TextView) view.findViewById(R.id.title);
        final TextView description = (TextView) view.findViewById(R.id.description);
        // positionIndex is an Integer, so Set.remove drops that value; null repaints the cell
        // without changing the selection.
        if(null != positionIndex) selectedMainCategoriesIndices.remove(positionIndex);
        UIUtil.setUnSelectedBoundary(getActivity(), view);
        UIUtil.convertToGreyScale(iconImg);
        title.setTextColor(Color.parseColor(getString(R.string.greyish_brown)));
        description.setTextColor(Color.parseColor(getString(R.string.greyish_brown)));
    }

    /**
     * Backs the grid with the list built in setup, where element 0 stands for "everything" and
     * element p for category p - 1.
     */
    public class GridViewAdapter extends BaseAdapter {

        List<FilterSettings.CategorySettings> fitTypes;
        private Context mContext;

        public GridViewAdapter(Context c, List<FilterSettings.CategorySettings> fitTypes) {
            mContext = c;
            this.fitTypes = fitTypes;
        }

        @Override
        public int getCount() {
            return fitTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // create or reuse the grid item view for each category referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterSettings.CategorySettings categorySettings = fitTypes.get(position);
            View grid;

            // Reuses convertView when the grid offers one; otherwise it inflates the cell without
            // a parent.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                grid = inflater.inflate(R.layout.item__fit_type_on_boarding, null);
            } else {
                grid = convertView;
            }
            final ViewGroup container = (LinearLayout) grid.findViewById(R.id.type_container);
            final TextView title = (TextView) grid.findViewById(R.id.title);
            final TextView description = (TextView) grid.findViewById(R.id.description);
            final SimpleDraweeView iconImage = (SimpleDraweeView) grid.findViewById(R.id.icon_x_fit);
            // The container background is rebuilt on every bind, from small_border through
            // DrawableUtils.updateShapeDrawable with the white colour.
            Drawable selectedBoundary = ContextCompat.getDrawable(getContext(),
                                                                  R.drawable.small_border);
            selectedBoundary = DrawableUtils.updateShapeDrawable(selectedBoundary,
                                                                 0,
                                                                 0,
                                                                 ContextCompat.getColor(getContext(),
                                                                                        R.color.white));
            container.setBackground(selectedBoundary);
            // Cell 0 ignores its blank settings object and uses the built-in title, description
            // and bundled icon.
            if (position == 0) {
                title.setText(getString(R.string.everything_on_boarding).toUpperCase(Locale.getDefault()));
                description.setText(getString(R.string.everything_description_on_boarding));
                iconImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_everything));
            } else {
                title.setText(categorySettings.getName().toUpperCase(Locale.getDefault()));
                description.setText(categorySettings.getDescription());
                String icon_url = categorySettings.getIcon_url();
                if (!TextUtils.isEmpty(icon_url)) {
                    iconImage.setImageURI(Uri.parse(icon_url));
                } else {
                    iconImage.setImageURI((Uri) null);
                }
            }
            // A recycled cell is redrawn from the selection: with "everything" chosen only its cell
            // shows as selected, otherwise the chosen categories do.
            setUnselectedState(grid, null);
            boolean everythingSelected = selectedMainCategoriesIndices.contains(EVERYTHING_DUMMY_INDEX_VALUE);
            // For example, with set {0, 2} the cells at positions 1 and 3 are coloured and cell 0
            // stays grey; with {-1, 0, 1, 2} only cell 0 is coloured.
            if (position == 0 && everythingSelected) {
                showSelected(grid, getString(R.string.everything_color));
            } else if (position > 0 && !everythingSelected
                    && selectedMainCategoriesIndices.contains(position - 1)) {
                showSelected(grid, categorySettings.getColor());
            }
            return grid;
        }
    }

    /**
     * Implemented by the host activity: it supplies the filter settings, styles the Next button
     * when enabled or disabled, and receives the chosen 0-based category indices with the dialog
     * height.
     */
    public interface IFitSelectionDialogHelper {
        void mainCategoryDialogNext(final Set<Integer> mainCategoryIndices, final int height);
        FilterSettings getFilterSettings();
        void enableButton(boolean enable, Button button);
    }
}
