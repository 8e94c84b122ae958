/*
 * Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap: keeps the markers, the camera
 * position and the click listener of one map; the map area (MapArea) draws them and reports taps.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    final List<Marker> markers = new ArrayList<>();
    final UiSettings uiSettings = new UiSettings();
    CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    OnMapClickListener onMapClickListener;
    /** The map area showing this map, redrawn on every change; null until it is made. */
    View view;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        changed();
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        changed();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
        changed();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    private void changed() {
        if (view != null) {
            view.invalidate();
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}
