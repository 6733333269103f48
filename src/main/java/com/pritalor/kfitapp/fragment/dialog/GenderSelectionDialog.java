/*
 * Collects a gender and a date of birth in a non-cancelable dialog. The host activity must
 * implement IGenderDialogHelper, which stores the chosen date and receives the gender. setup shows
 * any date the host already holds, opens the nested DatePickerFragment from the date field, and
 * makes the two gender layouts act as one single choice. The next button is enabled through the
 * helper once a gender is picked and a date is stored. The picker finds this dialog by the
 * FRAGMENT_DIALOG_GENDER tag, so it must be shown under that tag for onDateSet to reach the helper
 * and updateUserSelection.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.Utils;

import hirondelle.date4j.DateTime;

public class GenderSelectionDialog extends DialogFragment {

    public static final String FRAGMENT_DIALOG_GENDER = "fragment_dialog_gender";
    private static final String MALE = "male";
    private static final String FEMALE = "female";
    private static final String FRAGMENT_DIALOG_DATE_PICKER = "fragment_dialog_date_picker";
    private static final String KEY_FROM_SIGNUP = "from_signup";

    @BindView(R.id.dob)
    TextView dobTv;

    @BindView(R.id.next_gender)
    Button next;

    @BindView(R.id.male_iv)
    ImageView maleIV;

    @BindView(R.id.female_iv)
    ImageView femaleIV;

    @BindView(R.id.welcome_text)
    TextView welcomeText;

    @BindView(R.id.kfit_personalization_text)
    TextView kfitPersonizationText;

    @BindView(R.id.male_ll)
    LinearLayout maleLL;

    @BindView(R.id.female_ll)
    LinearLayout femaleLL;

    /**
     * Read from the arguments in onCreate, defaulting to false; when false, the texts are swapped
     * for the returning-user wording.
     */
    private boolean fromSignup;

    /**
     * Set in onAttach; onAttach throws if the host is not a FragmentActivity that also implements
     * IGenderDialogHelper.
     */
    private FragmentActivity mContext;
    IGenderDialogHelper mIGenderDialogHelper;

    public GenderSelectionDialog() {
        // Required empty public constructor
    }

    public static GenderSelectionDialog newInstance(boolean fromSignup) {
        GenderSelectionDialog fragment = new GenderSelectionDialog();
        Bundle extras = new Bundle();
        extras.putBoolean(KEY_FROM_SIGNUP, fromSignup);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromSignup = getArguments().getBoolean(KEY_FROM_SIGNUP, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dialog_gender, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        ButterKnife.bind(this, view);
        setup();
        return view;
    }

    private void setup() {

        // Shows a date of birth already stored by the host; this has to run after ButterKnife.bind
        // because it writes dobTv, and a null date leaves the field as it is.
        updateUserSelection(mIGenderDialogHelper.getSelectedDOBRFC3339Date());
        dobTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });

        dobTv.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(mContext, R.drawable.small_border), 0, 0,
                ContextCompat.getColor(mContext, R.color.white)));

        // The layout's texts are the signup ones, so only the non-signup case changes the button
        // label and the header texts.
        if (!fromSignup) {
            next.setText(getString(R.string.done));
            welcomeText.setText(getString(R.string.welcome_back));
            kfitPersonizationText.setText(getString(R.string.personalize_kfit));
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onNext receives null when neither gender layout is selected.
                String gender = null;
                if (maleLL.isSelected()) {
                    gender = MALE;
                } else if (femaleLL.isSelected()) {
                    gender = FEMALE;
                }
                mIGenderDialogHelper.onNext(gender);
            }
        });

        maleLL.setOnClickListener(genderClickListener);
        femaleLL.setOnClickListener(genderClickListener);

        // Freshly inflated layouts start unselected, so on first setup the next button is disabled
        // through the helper.
        if (!maleLL.isSelected() && !femaleLL.isSelected()) {
            mIGenderDialogHelper.enableButton(false, next);
        } else {
            mIGenderDialogHelper.enableButton(true, next);
        }

    }

    /**
     * Clears both choices and resets both icons, then selects the tapped layout and swaps in its
     * selected icon. Next is enabled only if a date is already stored; otherwise
     * updateUserSelection enables it once a date arrives.
     */
    private View.OnClickListener genderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            maleLL.setSelected(false);
            maleIV.setImageResource(R.drawable.male_unselected);
            femaleLL.setSelected(false);
            femaleIV.setImageResource(R.drawable.female_unselected);
            view.setSelected(true);
            if (view.getId() == R.id.male_ll) {
                maleIV.setImageResource(R.drawable.male_selected);
            } else {
                femaleIV.setImageResource(R.drawable.female_selected);
            }

            if (mIGenderDialogHelper.getSelectedDOBRFC3339Date() != null) {
                mIGenderDialogHelper.enableButton(true, next);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The margin size_20 is taken off both sides, so with a 1080 px screen and size_20 at
            // 60 px the window is 960 px wide.
            int width = Utils.getScreenDimension(getActivity()).widthPixels - 2 * (int) getResources().getDimension(R.dimen.size_20);
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a FragmentActivity or lacks IGenderDialogHelper fails at once, with
        // the activity's description as the message.
        try {
            mContext = (FragmentActivity) activity;
            mIGenderDialogHelper = ((IGenderDialogHelper) activity);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }

    public interface IGenderDialogHelper {
        void onNext(String gender);

        void setSelectedDOBRFC3339Date(String date);

        String getSelectedDOBRFC3339Date();

        void enableButton(boolean enable, Button button);
    }

    private void showDateDialog() {
        showDatePickerDialog();
    }

    /**
     * Called from setup and from DatePickerFragment.onDateSet; it enables next only when a gender
     * is already selected, which mirrors the date check in genderClickListener.
     */
    public void updateUserSelection(String dobSelected) {
        if (dobSelected != null) {
            dobTv.setText(DateTimeUtil.formatRFC3339DateTimeForDisplay(dobSelected, getString(R.string.display_date_format_date_short)));
            if (maleLL.isSelected() || femaleLL.isSelected()) {
                mIGenderDialogHelper.enableButton(true, next);
            }
        }
    }

    public void showDatePickerDialog() {
        // Before onAttach, mContext is null and nothing is shown.
        if (mContext != null) {
            FragmentManager fragmentManager = mContext.getSupportFragmentManager();
            // A new picker fragment is created on each tap; it finds the helper by itself through
            // the tag lookup in onCreateDialog.
            DialogFragment newFragment = new DatePickerFragment();
            newFragment.show(fragmentManager, FRAGMENT_DIALOG_DATE_PICKER);
        }
    }

    /**
     * A static nested class, so the system can recreate it; it reaches the helper through the
     * gender dialog found by tag rather than holding a reference passed in.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        IGenderDialogHelper genderDialogHelper;
        private FragmentActivity mContext;
        private DatePickerDialog mDatePickerDialog;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            DateTime date = null;
            if (mContext != null) {
                Fragment fragment = mContext.getSupportFragmentManager()
                        .findFragmentByTag(GenderSelectionDialog.FRAGMENT_DIALOG_GENDER);
                if (fragment != null) {
                    genderDialogHelper = ((GenderSelectionDialog) fragment).mIGenderDialogHelper;
                }
            }

            // Default to 1990-01-01 when no date of birth has been selected yet
            if (genderDialogHelper != null) {
                // When no date is stored, the picker opens at the 1990-01-01 default; otherwise
                // the stored RFC 3339 string is parsed into a date4j DateTime.
                if (genderDialogHelper.getSelectedDOBRFC3339Date() == null) {
                    date = DateTime.forDateOnly(1990, 1, 1);
                } else {
                    date = new DateTime(genderDialogHelper.getSelectedDOBRFC3339Date());
                }
            }

            // Create a new DatePickerDialog instance and return it
            if (mDatePickerDialog == null) {
                // DatePickerDialog months run from 0 to 11 while date4j months run from 1 to 12,
                // so the default 1990-01-01 opens at year 1990, month index 0, day 1.
                mDatePickerDialog = new DatePickerDialog(getActivity(), this, date.getYear(), date.getMonth() - 1, date.getDay());
            }
            return mDatePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Converts back to 1-based months; for example, a picker month of 11 with day 25
            // becomes the components 12 and 25.
            String rfc3339DateOnly = DateTimeUtil.getRFC3339DateOnlyFromComponents(year, month + 1, day);
            // Keeps the cached picker on the chosen date in case onCreateDialog returns it again
            // for this fragment.
            mDatePickerDialog.updateDate(year, month, day);
            if (genderDialogHelper != null) {
                genderDialogHelper.setSelectedDOBRFC3339Date(rfc3339DateOnly);
            }
            // The gender dialog is looked up again rather than cached; the instanceof check skips
            // the update when it is no longer present.
            Fragment fragment = mContext.getSupportFragmentManager()
                    .findFragmentByTag(GenderSelectionDialog.FRAGMENT_DIALOG_GENDER);
            if (fragment instanceof GenderSelectionDialog) {
                ((GenderSelectionDialog) fragment).updateUserSelection(rfc3339DateOnly);
            }
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // onCreateDialog and onDateSet rely on this to reach the fragment manager.
            mContext = (FragmentActivity) activity;
        }
    }
}
