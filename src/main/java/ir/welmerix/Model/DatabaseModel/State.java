/*
 * State record with coordinates; getLatLng builds a new Google Maps LatLng from them on each call.
 */
package ir.welmerix.Model.DatabaseModel;

import com.google.android.gms.maps.model.LatLng;

public class State  {
    public int id;
    public String name;
    public int countryID;
    public double latitude;
    public double longitude;

    public LatLng getLatLng(){
        return new LatLng(latitude,longitude);
    }


}
