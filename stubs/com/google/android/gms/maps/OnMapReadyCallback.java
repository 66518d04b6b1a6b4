package com.google.android.gms.maps;

/**
 * Stand-in for play-services-maps (no registry serves it for the support library).
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
