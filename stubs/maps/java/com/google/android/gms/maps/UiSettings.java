/*
 * Stand-in for Google Maps' com.google.android.gms.maps.UiSettings: whether the user may move
 * the map by dragging. Taps reach the click listener either way, as in the library.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    boolean allGesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
