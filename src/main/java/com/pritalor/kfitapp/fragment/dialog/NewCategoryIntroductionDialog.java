/*
 * Shows a modal introduction to the new categories, with wording that depends on whether the user
 * is all access and a credit amount filled into the basic users' text. The flag and credit travel
 * in the fragment arguments; onCreateView reads them and setup applies them. Tapping the close
 * icon or the start area calls onProceed on a listener found in onAttach, the activity first and
 * otherwise the parent fragment.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritalor.kfitapp.R;

import java.lang.ref.WeakReference;

/**
 * A modal dialog introducing the new categories, worded for all access or basic users.
 */
public class NewCategoryIntroductionDialog extends DialogFragment {

    @BindView(R.id.new_category_introduction_iv_close)
    ImageView closeImageView;

    @BindView(R.id.new_category_introduction_tv_all_access)
    TextView allAccessTextView;

    @BindView(R.id.new_category_introduction_tv_basic)
    TextView basicTextView;

    @BindView(R.id.new_category_introduction_tv_basic_notes)
    TextView basicNotesTextView;

    /**
     * Both argument keys share this prefix, built from NoShowDialog's class name.
     */
    private static final String EXTRA_PREFIX =  NoShowDialog.class.getName() + ".";
    public static final String EXTRA_IS_ALL_ACCESS = EXTRA_PREFIX + "EXTRA_IS_ALL_ACCESS";
    public static final String EXTRA_BASIC_USER_CREDIT = EXTRA_PREFIX + "EXTRA_BASIC_USER_CREDIT";

    public static final String TAG = "NewCategoryIntroductionDialog";

    /**
     * Held weakly, so the dialog keeps no strong hold on the host; onProceed does nothing once the
     * reference is cleared or when no host implemented the listener.
     */
    private WeakReference<INewCategoryIntroductionDialogListener> mReference;

    private boolean mIsAllAccessUser;
    private String mBasicUserMigrationCredit;

    /**
     * Values go into the arguments bundle so they are available again when the fragment is
     * recreated.
     */
    public static NewCategoryIntroductionDialog newInstance(boolean isAllAccessUser, String basicUserCredit){
        NewCategoryIntroductionDialog newCategoryIntroductionDialog = new NewCategoryIntroductionDialog();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_ALL_ACCESS, isAllAccessUser);
        args.putString(EXTRA_BASIC_USER_CREDIT, basicUserCredit);
        newCategoryIntroductionDialog.setArguments(args);
        return newCategoryIntroductionDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // getDialog can be null when the fragment isn't shown as a dialog; the title is removed
        // before the content is set.
        if(null != dialog){
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View rootView = inflater.inflate(R.layout.layout_new_category_introduction_dialog, container, false);
        ButterKnife.bind(this,rootView);
        Bundle args = getArguments();
        // Without arguments, the user counts as basic and the credit stays null.
        if(null != args){
            mIsAllAccessUser = args.getBoolean(EXTRA_IS_ALL_ACCESS);
            mBasicUserMigrationCredit = args.getString(EXTRA_BASIC_USER_CREDIT);
        }
        setup();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final Fragment parentFragment = getParentFragment();
        if (context instanceof INewCategoryIntroductionDialogListener) {
            mReference = new WeakReference<>((INewCategoryIntroductionDialogListener) context);
        } else if (parentFragment instanceof INewCategoryIntroductionDialogListener) {
            mReference = new WeakReference<>((INewCategoryIntroductionDialogListener) parentFragment);
        } else {
            mReference = new WeakReference<>(null);
        }
    }

    /**
     * Close and start both proceed the same way; this method doesn't dismiss the dialog itself.
     */
    @OnClick({
        R.id.new_category_introduction_iv_close,
        R.id.new_category_introduction_ll_start
    }) void onProceed(){
        final INewCategoryIntroductionDialogListener listener = mReference.get();
        if(null != listener){
            listener.onProceed();
        }
    }

    private void setup(){
        final Activity activity = getActivity();
        // The basic notes are shown only in the basic branch; for all access users their
        // visibility is left as the layout sets it.
        if(mIsAllAccessUser){
            allAccessTextView.setVisibility(View.VISIBLE);
            basicTextView.setVisibility(View.GONE);
        } else {
            allAccessTextView.setVisibility(View.GONE);
            basicTextView.setVisibility(View.VISIBLE);
            basicNotesTextView.setVisibility(View.VISIBLE);

            // The credit is substituted into the basic text's format string.
            basicTextView.setText(activity.getString(R.string.new_category_introduction_detail_basic_text, mBasicUserMigrationCredit));
        }

    }

    public interface INewCategoryIntroductionDialogListener {
        void onProceed();
    }
}
