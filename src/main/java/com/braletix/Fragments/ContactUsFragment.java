/*
 * Contact screen: four buttons each start an external app through an implicit intent (dialer, a
 * messaging app, email, maps), and an embedded map shows a fixed location with a titled marker.
 * onCreateView builds the layout, wires the buttons and requests the map asynchronously, and
 * onMapReady places the marker and camera. MapView needs its own lifecycle calls, so onStart,
 * onResume, onPause, onStop and onDestroyView each forward to it.
 */
package com.braletix.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.braletix.R;
import com.braletix.ui.objects.CoolButton;
import com.braletix.ui.objects.CustomMapView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class ContactUsFragment extends BaseFragment implements OnMapReadyCallback {
    private CustomMapView mapView;

    /**
     * ACTION_DIAL only fills in the number in the dialer, so no call permission is needed. If no
     * app can handle the intent, the tap does nothing.
     */
    private void callPhone(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:+15550100000"));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivity(intent); //App exists and will resolve
        }
    }

    /**
     * The intent is limited to one app package through setPackage. When that app is not installed,
     * resolveActivity returns null and nothing starts.
     */
    private void openWhatsApp(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setPackage("com.whatsapp");
            String url = "https://api.whatsapp.com/send?phone=" + "+15550100000";
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                startActivity(intent); //App exists and will resolve
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendEmail(View v) {
        String recipientList = "support@mail.example";
        // Splitting on commas lets the recipient string hold several addresses.
        String[] recipients = recipientList.split(",");

        // ACTION_SENDTO with a bare "mailto:" URI limits the choice to email apps, while the
        // extras fill in the recipients and subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, "פניה ל- Haflaa");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivity(intent); //App exists and will resolve
        }
    }

    private void openMap(View v) {
        final String location = "1 Example Street, Sample City";
        // A geo URI with 0,0 and a q parameter asks the maps app to search for the address text
        // instead of going to a coordinate.
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + location);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
            startActivity(mapIntent); //App exists and will resolve
        }
    }

    private void setHebrewLocale() {
        Locale locale = new Locale("he");
        // Locale.setDefault changes the process-wide default locale, which affects later
        // locale-dependent formatting everywhere in the app, not just on this screen.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        activity.createConfigurationContext(config);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach has to run first so that activity is set. The host must implement
        // graphicsSetUp and onFragmentLoaded, or these casts throw ClassCastException.
        graphicsListener = (graphicsSetUp) context;
        fragmentLoadedListener = (onFragmentLoaded) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ConstraintLayout backgroundLayout;
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        backgroundLayout = view.findViewById(R.id.contact_us_background_layout);
        // The top padding is the saved rec height plus a fixed margin, so the content starts below
        // that panel; when no height was saved, only the margin is applied.
        int rootPadding = getRecHeight() + (int) activity.getResources().getDimension(R.dimen.padding_very_large);
        backgroundLayout.setPadding(0, rootPadding, 0, 0);

        graphicsListener.showInfoPanel(0);
        graphicsListener.setFragmentTitle(true,activity.getResources().getString(R.string.title_contact_us));
        setHebrewLocale();

        CoolButton callButton = view.findViewById(R.id.call_button);
        CoolButton callWhatsappButton = view.findViewById(R.id.whatsapp_button);
        CoolButton sendEmailButton = view.findViewById(R.id.email_button);
        CoolButton openMapButton = view.findViewById(R.id.open_map_button);

        callButton.setOnClickListener(this::callPhone);
        callWhatsappButton.setOnClickListener(this::openWhatsApp);
        sendEmailButton.setOnClickListener(this::sendEmail);
        openMapButton.setOnClickListener(this::openMap);

        mapView = view.findViewById(R.id.map_view);
        // MapView needs onCreate with the saved state before getMapAsync, and the map then arrives
        // in onMapReady.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        return view;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        map.getUiSettings().setMapToolbarEnabled(false);

        LatLng position = new LatLng(31.98870087578351,34.79215945615388);

        MarkerOptions markerObject = new MarkerOptions()
                .position(position)
                .title("HAFLAA!");
        // showInfoWindow opens the marker's title right away instead of waiting for a tap.
        map.addMarker(markerObject).showInfoWindow();

        // moveCamera centers the map immediately, and animateCamera then zooms to level 16 on the
        // same point.
        map.moveCamera(CameraUpdateFactory.newLatLng(position));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(position,16));
    }

    @Override
    public void onResume() {
        super.onResume();
        // super.onResume logs the screen view first. The tag sent next is this class's full name,
        // and the rec panel is hidden on this screen.
        mapView.onResume();
        fragmentLoadedListener.updateCurrentFragTag("com.braletix.Fragments.ContactUsFragment");
        graphicsListener.toggleToRecVisibility(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onPause() {
        // The map is paused before super.onPause, which runs ApiClient.cancelAll.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The MapView belongs to the view hierarchy, which onCreateView rebuilds each time, so it
        // is destroyed with the view and not in onDestroy.
        mapView.onDestroy();
        super.onDestroyView();
    }
}
