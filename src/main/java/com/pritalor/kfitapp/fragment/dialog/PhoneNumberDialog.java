/*
 * Collects a first name, last name, country calling code and phone number, pre-filling the code
 * from the SIM's country via PhoneUtil. The country code view opens a CountryCodeDialog as a child
 * fragment, and onCountryCodeSelected writes the picked code back as "+code". The save button
 * validates the inputs in order. When all checks pass, it gives them to the listener resolved in
 * onAttach, with the leading "+" removed from the code.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.PhoneUtil;
import com.pritalor.kfitapp.util.Utils;

import java.lang.ref.WeakReference;

public class PhoneNumberDialog extends DialogFragment implements CountryCodeDialog.ICountryCodeDialogListener {

    @BindView(R.id.first_name)
    EditText firstNameET;
    @BindView(R.id.last_name)
    EditText lastNameET;
    @BindView(R.id.phone)
    EditText phoneET;
    @BindView(R.id.country_code_select_button)
    TextView countryCodeSelectTV;
    @BindView(R.id.phone_save_button)
    Button saveUserDetails;

    /**
     * Held weakly so the dialog does not keep its host alive. After onAttach it wraps either the
     * host or null, and is never null itself.
     */
    private WeakReference<IPhoneNumberDialogListener> mReference;
    private static final String FRAGMENT_DIALOG_COUNTRY_CODE_TAG = "fragment_dialog_country_code";

    /**
     * The public no-argument constructor lets the framework recreate the dialog after a
     * configuration change or process restart.
     */
    public PhoneNumberDialog() {
    }

    public static PhoneNumberDialog newInstance() {
        return new PhoneNumberDialog();
    }

    private static final String TAG = "PhoneNumberDialog";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is returned unattached, and DialogFragment places it into the dialog itself.
        View view = inflater.inflate(R.layout.fragment_dialog_phone_number, container, false);
        ButterKnife.bind(this, view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches no longer close the dialog, but cancelling with the back button is still
        // allowed.
        getDialog().setCanceledOnTouchOutside(false);

        setup();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The width is the screen width less a size_20 margin on each side. For example, 1080
            // px with a 40 px margin gives 1000 px.
            int screenWidth = Utils.getScreenDimension(getActivity()).widthPixels - 2 * (int) getResources().getDimension(R.dimen.size_20);
            dialog.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final Fragment parentFragment = getParentFragment();
        // The activity wins over the parent fragment when both implement the listener. With
        // neither, the reference wraps null, so mReference.get() can be called without a null
        // check.
        if (context instanceof IPhoneNumberDialogListener) {
            mReference = new WeakReference<>((IPhoneNumberDialogListener) context);
        } else if (parentFragment instanceof IPhoneNumberDialogListener) {
            mReference = new WeakReference<>((IPhoneNumberDialogListener) parentFragment);
        } else {
            mReference = new WeakReference<>(null);
        }
    }

    private void setup() {
        // All four inputs get the same white-filled small_border shape as their background.
        firstNameET.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getContext(), R.drawable.small_border), 0, 0, ContextCompat.getColor(getContext(), R.color.white)));
        lastNameET.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getContext(), R.drawable.small_border), 0, 0, ContextCompat.getColor(getContext(), R.color.white)));
        countryCodeSelectTV.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getContext(), R.drawable.small_border), 0, 0, ContextCompat.getColor(getContext(), R.color.white)));
        phoneET.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getContext(), R.drawable.small_border), 0, 0, ContextCompat.getColor(getContext(), R.color.white)));

        saveUserDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePhoneAndName();
            }
        });

        Context context = getContext();
        if (context != null) {
            final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String countryISO = manager.getSimCountryIso();
            // A null ISO code leaves the layout's text in place. Otherwise a result of 60, for
            // example, shows "+60", while 0 is treated like the not-found -1 and shows "Select".
            if (countryISO != null) {
                int countryCode = PhoneUtil.getCodeFromCountry(countryISO);
                // -1 means no country code was found
                if ((countryCode != -1) && (countryCode != 0)) {
                    Logger.debug(TAG, "Country code for " + countryISO + " : " + countryCode);
                    countryCodeSelectTV.setText("+" + countryCode);
                } else {
                    countryCodeSelectTV.setText("Select");
                }
            }
        }

        countryCodeSelectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryCodeDialog();
            }
        });
    }

    private void savePhoneAndName() {
        String firstName = firstNameET.getText().toString();
        String lastName = lastNameET.getText().toString();
        String phoneNumber = phoneET.getText().toString();
        // The code is read back from the view's text, which holds "+<digits>" once a code is known
        // from the SIM or the picker.
        String countryCode = countryCodeSelectTV.getText().toString();


        // The checks run in order and stop at the first failure, so only one error shows at a
        // time. Nothing is sent until all of them pass.
        if (TextUtils.isEmpty(firstName)) {
            firstNameET.setError(getString(R.string.msg_first_name_validation_error));
        } else if (TextUtils.isEmpty(lastName)) {
            lastNameET.setError(getString(R.string.msg_last_name_validation_error));
        } else if (TextUtils.isEmpty(phoneNumber)) {
            phoneET.setError(getString(R.string.msg_phone_validation_error));
        } else if (!countryCode.contains("+")) {
            phoneET.setError(getString(R.string.msg_country_code_validation_error));
        } else {

            // Drops the leading "+", so "+60" becomes "60".
            countryCode = countryCode.substring(1);
            final IPhoneNumberDialogListener listener = mReference.get();
            // This method does not dismiss the dialog after submitting.
            if (listener != null) {
                listener.onSubmit(firstName, lastName, countryCode, phoneNumber);
            }
        }
    }

    public interface IPhoneNumberDialogListener {
        public void onSubmit(String firstName, String lastName, String countryCode, String phoneNumber);
    }

    public void showCountryCodeDialog() {
        // The child fragment manager makes the picker a child of this dialog.
        final FragmentManager fragmentManager = getChildFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Removing any earlier picker in the same transaction that shows the new one keeps at most
        // one CountryCodeDialog under this tag.
        final Fragment existingFragment = fragmentManager.findFragmentByTag(FRAGMENT_DIALOG_COUNTRY_CODE_TAG);
        if (existingFragment != null) {
            fragmentTransaction.remove(existingFragment);
        }
        CountryCodeDialog dialogFragment = CountryCodeDialog.newInstance();
        dialogFragment.show(fragmentTransaction, FRAGMENT_DIALOG_COUNTRY_CODE_TAG);
    }


    @Override
    public void onCountryCodeSelected(int countryCode) {
        // Adds the "+" prefix that savePhoneAndName checks for and strips, so 44 becomes "+44".
        countryCodeSelectTV.setText("+" + countryCode);
    }
}
