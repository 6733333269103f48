/*
 * Shows a partner company and one of its outlets for a schedule or a reservation: logo, name,
 * branch, address, distance, description and a monthly cap line, with call and direction actions
 * and a static map. onAttach stores the context. onViewCreated then calls setup, which registers
 * the click handlers, styles the backgrounds, reads a ScheduleInfo or ReservationInfo and a view
 * type from the arguments, and fills the views. setupGoogleMap then adds a lite-mode map fragment
 * when Play services are available. onMapReady later reads the coordinates field that setupContent
 * filled, places a marker there and reveals the map container.
 */
package com.pritalor.kfitapp.fragment.schedule_reservation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.PartnerProfileActivity;
import com.pritalor.kfitapp.activity.New.ScheduleReservationActivity;
import com.pritalor.kfitapp.fragment.ProgressEnabledFragment;
import com.pritalor.kfitapp.model.Company;
import com.pritalor.kfitapp.model.Coordinates;
import com.pritalor.kfitapp.model.Outlet;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.LocationUtil;
import com.pritalor.kfitapp.util.Utils;

import java.util.Locale;

/**
 * The fragment itself is the click listener for the logo, name, direction and call views. It is
 * also the touch listener for the map layout and the map-ready callback.
 */
public class ScheduleReservationCompanyFragment extends ProgressEnabledFragment implements View.OnClickListener, View.OnTouchListener, OnMapReadyCallback {

    @BindView(R.id.schedule_reservation_ll_google)
    LinearLayout googleLinearLayout;

    @BindView(R.id.schedule_reservation_ll_map)
    LinearLayout mapLinearLayout;

    @BindView(R.id.schedule_reservation_rl_map_branch)
    RelativeLayout branchRelativeLayout;

    @BindView(R.id.schedule_reservation_iv_company_logo)
    SimpleDraweeView logoImageView;

    @BindView(R.id.schedule_reservation_tv_map_company_name)
    TextView nameTextView;

    @BindView(R.id.schedule_reservation_tv_map_branch)
    TextView branchTextView;

    @BindView(R.id.schedule_reservation_tv_map_address)
    TextView addressTextView;

    @BindView(R.id.schedule_reservation_tv_map_distance)
    TextView distanceTextView;

    @BindView(R.id.schedule_reservation_tv_get_direction)
    TextView getDirectionTextView;

    @BindView(R.id.schedule_reservation_tv_call)
    TextView callTextView;

    @BindView(R.id.schedule_reservation_tv_company_description)
    TextView descriptionTextView;

    @BindView(R.id.schedule_reservation_tv_cap)
    TextView capTextView;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_schedule_reservation_company;
    }

    /**
     * Zoom passed to newLatLngZoom when the camera is centred on the outlet marker.
     */
    private static final int DEFAULT_MAP_ZOOM_LEVEL = 16;

    /**
     * Set in onAttach. setup, hasGoogleMap, the toast and the marker padding all read it, so they
     * must run after attach.
     */
    private Context mContext;

    private ScheduleInfo scheduleInfo;

    private ReservationInfo reservationInfo;

    /**
     * Stays 0 when the argument is missing, and 0 falls to the default branch of the cap switch.
     */
    private int mScheduleViewType;

    /**
     * Null unless the outlet has a non-empty coordinates string. Its value decides whether the
     * direction action is shown and whether onMapReady places a marker.
     */
    private Coordinates coordinates;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup must run first: it reads the arguments and sets coordinates before the map
        // callback can use them.
        setup();
        setupGoogleMap();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch event unconsumed, so the map layout's normal touch
        // handling still runs.
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the call and direction views have their own cases. Every other registered view,
        // that is the logo and the name, falls through to the partner profile.
        switch (view.getId()) {
            case R.id.schedule_reservation_tv_call:
                Intent callIntent = new Intent(Intent.ACTION_DIAL);

                String telephone = null;
                // The schedule's outlet number is tried first, then the reservation's. If neither
                // has a non-empty number, a toast is shown and nothing is dialed.
                if (scheduleInfo != null && scheduleInfo.getOutlet() != null && !TextUtils.isEmpty(scheduleInfo.getOutlet().getTelephone())){
                    telephone = scheduleInfo.getOutlet().getTelephone();
                } else if (reservationInfo != null && reservationInfo.getClass_session().getOutlet() != null && !TextUtils.isEmpty(reservationInfo.getClass_session().getOutlet().getTelephone())) {
                    telephone = reservationInfo.getClass_session().getOutlet().getTelephone();
                } else {
                    Toast.makeText(mContext, R.string.msg_invalid_phone_number, Toast.LENGTH_SHORT).show();
                    return;
                }

                // ACTION_DIAL opens the dialer pre-filled with the number and does not place the
                // call. The number is trimmed, so " 12 34 " becomes "tel:12 34".
                callIntent.setData(Uri.parse("tel:" + (telephone == null ? "" : telephone.trim())));
                startActivity(callIntent);
                break;
            case R.id.schedule_reservation_tv_get_direction:
                Outlet outlet = null;

                // When scheduleInfo is present its outlet is used even if that outlet is null, and
                // the reservation is then not consulted. With no outlet, the tap does nothing.
                if (scheduleInfo != null) {
                    outlet = scheduleInfo.getOutlet();
                } else if (reservationInfo != null) {
                    outlet = reservationInfo.getClass_session().getOutlet();
                }

                if (outlet != null) {
                    Coordinates outletCoordinates = LocationUtil.fromCoordinatesString(outlet.getCoordinates());
                    LocationUtil.startDirectionIntent(mContext, outletCoordinates.getLat(), outletCoordinates.getLng(), outlet.getAddress());
                }
                break;
            default:
                // CLEAR_TOP brings back an existing PartnerProfileActivity in the task by clearing
                // the activities above it. Both ids are sent as strings, and scheduleInfo is
                // preferred over the reservation.
                Intent intent = new Intent(getActivity(), PartnerProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (scheduleInfo != null) {
                    intent.putExtra(PartnerProfileActivity.EXTRA_COMPANY_ID, String.valueOf(scheduleInfo.getCompany().getId()));
                    intent.putExtra(PartnerProfileActivity.EXTRA_OUTLET_ID, String.valueOf(scheduleInfo.getOutlet().getId()));
                } else {
                    intent.putExtra(PartnerProfileActivity.EXTRA_COMPANY_ID, String.valueOf(reservationInfo.getClass_session().getCompany().getId()));
                    intent.putExtra(PartnerProfileActivity.EXTRA_OUTLET_ID, String.valueOf(reservationInfo.getClass_session().getOutlet().getId()));
                }
                getActivity().startActivity(intent);
        }
    }

    private void setup() {
        mapLinearLayout.setOnTouchListener(this);
        logoImageView.setOnClickListener(this);
        nameTextView.setOnClickListener(this);
        getDirectionTextView.setOnClickListener(this);
        callTextView.setOnClickListener(this);

        // The logo gets the medium_border shape recoloured to white. The branch panel gets a
        // top-to-bottom gradient from transparent to white.
        logoImageView.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(mContext, R.drawable.medium_border), 0, 0, ContextCompat.getColor(mContext, R.color.white)));
        branchRelativeLayout.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 0, 0, ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.white)));

        Bundle args = getArguments();
        // With no arguments, both infos stay null, setupContent returns at once and the views keep
        // their layout defaults.
        if (args != null) {
            scheduleInfo = args.getParcelable(ScheduleReservationActivity.EXTRA_SCHEDULE_INFO);
            reservationInfo = args.getParcelable(ScheduleReservationActivity.EXTRA_RESERVATION_INFO);
            mScheduleViewType = args.getInt(ScheduleReservationActivity.EXTRA_SCHEDULE_VIEW_TYPE, 0);
        }

        // Content prefers the reservation's class session over scheduleInfo, while the onClick
        // branches check scheduleInfo first.
        if (reservationInfo != null) {
            setupContent(reservationInfo.getClass_session());
        } else {
            setupContent(scheduleInfo);
        }
    }

    /**
     * The parameter shadows the field. When it is called with a reservation's class session, the
     * scheduleInfo field stays as read from the arguments.
     */
    private void setupContent(ScheduleInfo scheduleInfo) {
        if (scheduleInfo == null) return;

        // coordinates is only assigned when the string is non-empty. Otherwise it keeps its
        // earlier value, which is null on first use.
        if (!TextUtils.isEmpty(scheduleInfo.getOutlet().getCoordinates())) {
            coordinates = LocationUtil.fromCoordinatesString(scheduleInfo.getOutlet().getCoordinates());
        }

        if (!TextUtils.isEmpty(scheduleInfo.getCompany().getProfile_icon_image()))
            logoImageView.setImageURI(Uri.parse(scheduleInfo.getCompany().getProfile_icon_image()));

        // The name is upper-cased with the device's default locale.
        if (!TextUtils.isEmpty(scheduleInfo.getCompany().getName()))
            nameTextView.setText(scheduleInfo.getCompany().getName().toUpperCase(Locale.getDefault()));

        if (!TextUtils.isEmpty(scheduleInfo.getOutlet().getName()))
            branchTextView.setText(scheduleInfo.getOutlet().getName());

        if (!TextUtils.isEmpty(scheduleInfo.getOutlet().getAddress()))
            addressTextView.setText(scheduleInfo.getOutlet().getAddress());

        // The distance is always shown and inserted as String.valueOf of the number, so 2.5 goes
        // into the km string as "2.5".
        distanceTextView.setText(getString(R.string.km, String.valueOf(scheduleInfo.getOutlet().getDistance_in_kms())));

        // The direction action appears only when coordinates were parsed, which matches the check
        // that onMapReady makes before it adds a marker.
        if (coordinates == null) {
            getDirectionTextView.setVisibility(View.GONE);
        } else {
            getDirectionTextView.setVisibility(View.VISIBLE);
        }

        // The call action is hidden when the outlet has no telephone. The onClick handler still
        // checks again before dialing.
        if (TextUtils.isEmpty(scheduleInfo.getOutlet().getTelephone())) {
            callTextView.setVisibility(View.GONE);
        } else {
            callTextView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(scheduleInfo.getCompany().getDescription())) {
            descriptionTextView.setText(scheduleInfo.getCompany().getDescription());
            descriptionTextView.setVisibility(View.VISIBLE);
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }

        // The cap line depends on the schedule view type passed in the arguments
        switch (mScheduleViewType) {
            // View types 1, 3, 4 and 7 hide the cap line. Types 2, 5 and 6 show the remaining
            // count. Every other value, including the default 0, shows only the cap.
            case 1:
            case 3:
            case 4:
            case 7:
                capTextView.setVisibility(View.GONE);
                break;
            case 2:
            case 5:
            case 6:
                Company company = scheduleInfo.getCompany();
                // Remaining = monthly cap minus the user's reservations, so a cap of 4 with 1
                // reservation gives "3" of "4". If reservations exceed the cap, the negative
                // number is shown as is.
                int value = company.getKfit_monthly_cap() - company.getUser_reservations_count();

                capTextView.setVisibility(View.VISIBLE);
                capTextView.setText(getString(R.string.title_cap_user, String.valueOf(value), String.valueOf(scheduleInfo.getCompany().getKfit_monthly_cap()), scheduleInfo.getCompany().getName()));
                break;
            default:
                capTextView.setVisibility(View.VISIBLE);
                capTextView.setText(getString(R.string.title_cap, String.valueOf(scheduleInfo.getCompany().getKfit_monthly_cap()), scheduleInfo.getCompany().getName()));
                break;
        }
    }

    /**
     * True only when Play services report SUCCESS. Any other status, such as one needing an
     * update, counts as unavailable.
     */
    private boolean hasGoogleMap() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS;
    }

    private void setupGoogleMap() {
        // Without Play services no map fragment is added, and googleLinearLayout is never made
        // visible by this code.
        if (!hasGoogleMap()) {
            return;
        }

        GoogleMapOptions options = new GoogleMapOptions();

        // Lite mode draws a static map image. All gestures, the toolbar and the zoom controls are
        // off, so the map only displays the outlet.
        options.ambientEnabled(false)
                .compassEnabled(false)
                .mapToolbarEnabled(false)
                .rotateGesturesEnabled(false)
                .scrollGesturesEnabled(false)
                .tiltGesturesEnabled(false)
                .zoomControlsEnabled(false)
                .zoomGesturesEnabled(false)
                .mapType(GoogleMap.MAP_TYPE_NORMAL)
                .liteMode(true);

        SupportMapFragment mapFragment = SupportMapFragment.newInstance(options);

        FragmentTransaction mapFragmentTransaction = getChildFragmentManager().beginTransaction();
        mapFragmentTransaction.replace(R.id.schedule_reservation_ll_google, mapFragment);
        // commitAllowingStateLoss lets the replace go through even after the fragment's state was
        // saved, at the cost that the transaction may be lost if that state is restored.
        mapFragmentTransaction.commitAllowingStateLoss();

        // onMapReady runs later, once the map is initialised, and not during this call.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {

            googleMap.getUiSettings().setAllGesturesEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);

            // Returning true consumes marker taps, which stops the default info window and camera
            // movement.
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }
            });

            // With no coordinates there is no marker and the camera stays at its default, but the
            // container is still shown below.
            if (coordinates != null) {
                LatLng latLng = new LatLng(coordinates.getLat(), coordinates.getLng());
                // 100dp of bottom padding moves the centre of the camera up, so the marker sits
                // above the bottom 100dp of the map area.
                googleMap.setPadding(0, 0, 0, Utils.dpToPx(mContext, 100));

                googleMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_default))
                        .position(latLng));

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_MAP_ZOOM_LEVEL));
            }

            // The map container becomes visible only here, after the map is ready, so it stays
            // hidden while loading or if the map never arrives.
            googleLinearLayout.setVisibility(View.VISIBLE);
        }
    }
}
