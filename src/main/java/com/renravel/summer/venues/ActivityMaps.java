/*
 * Shows one venue on a map. onCreate sets the title and asks the map fragment for its map, and
 * onMapReady, called later on the main thread, places the marker and the camera. The geo extra is
 * read only once the map is ready.
 */
package com.renravel.summer.venues;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renravel.summer.R;

/**
 * A venue on the map (extras name and geo, "lat,lng"): a marker titled with its name, centred.
 */
public class ActivityMaps extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        setTitle(getIntent().getStringExtra("name"));
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // geo must be "lat,lng" with dot decimals: "12.5, 34.25" splits into two parts that are
        // trimmed and parsed. A missing comma throws ArrayIndexOutOfBoundsException, and text that
        // isn't a number throws NumberFormatException.
        String[] geo = getIntent().getStringExtra("geo").split(",");
        LatLng point = new LatLng(Double.parseDouble(geo[0].trim()), Double.parseDouble(geo[1].trim()));
        map.addMarker(new MarkerOptions().position(point).title(getIntent().getStringExtra("name")));
        // Zoom level 15 shows streets; moveCamera jumps there without animation.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
    }
}
