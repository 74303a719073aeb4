/* Stand-in for play-services-maps (see SupportMapFragment): the map's control settings. */
package com.google.android.gms.maps;

public class UiSettings {

    private boolean mZoomControlsEnabled;
    private boolean mCompassEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }
}
