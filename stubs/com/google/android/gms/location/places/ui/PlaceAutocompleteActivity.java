// Stand-in for the places service's search screen (play-services-places is not served): a place
// name, latitude and longitude are typed in, and OK returns them as the result.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Shows a plain form of three text fields and an OK button instead of searching the places service
 * as the Google screen does. It finishes with RESULT_OK only once the name is not blank and both
 * numbers parse, and it never returns the library's RESULT_ERROR.
 */
public class PlaceAutocompleteActivity extends Activity {
    private EditText mName;
    private EditText mLatitude;
    private EditText mLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Intent intent = getIntent();
        mName = field(root, "Place", InputType.TYPE_CLASS_TEXT);
        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED;
        mLatitude = field(root, "Latitude", number);
        mLongitude = field(root, "Longitude", number);
        if (intent.hasExtra(PlaceAutocomplete.EXTRA_LATITUDE)) {
            mLatitude.setText(String.valueOf(
                    intent.getDoubleExtra(PlaceAutocomplete.EXTRA_LATITUDE, 0)));
            mLongitude.setText(String.valueOf(
                    intent.getDoubleExtra(PlaceAutocomplete.EXTRA_LONGITUDE, 0)));
        }
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPlace();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private EditText field(LinearLayout root, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        root.addView(field);
        return field;
    }

    /**
     * Finishes with the typed place; an empty name or an unreadable number is marked instead.
     */
    private void returnPlace() {
        String name = mName.getText().toString().trim();
        if (name.isEmpty()) {
            mName.setError("Required");
            return;
        }
        Double latitude = parse(mLatitude);
        Double longitude = parse(mLongitude);
        if (latitude == null || longitude == null) {
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_NAME, name)
                .putExtra(PlaceAutocomplete.EXTRA_LATITUDE, latitude.doubleValue())
                .putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, longitude.doubleValue()));
        finish();
    }

    private static Double parse(EditText field) {
        try {
            return Double.valueOf(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            field.setError("Not a number");
            return null;
        }
    }
}
