/*
 * Shows a gallery's contact details and its location on a map. getInstance stores the Gallery in
 * the fragment arguments, and onCreateView reads it back and fills four labelled text fields. It
 * then asks the nested map fragment for its map, which arrives asynchronously and gets a marker
 * and camera centred on the gallery when a location exists.
 */
package ir.welmerix.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ir.welmerix.Model.WebServiceModel.Roll.Gallery;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

public class GalleryDetailsFragment extends Fragment {

    private static final String ARG_GALLERY = "ARG_GALLERY";
    private Gallery gallery;
    private GoogleMap mMap;

    /**
     * The gallery goes into the arguments Bundle, so a fragment re-created by the system still has
     * it in onCreateView.
     */
    public static Fragment getInstance(Gallery gallery){
        GalleryDetailsFragment galleryDetailsFragment = new GalleryDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_GALLERY, gallery);
        galleryDetailsFragment.setArguments(args);
        return galleryDetailsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on the arguments set by getInstance; a fragment created another way has no
        // arguments bundle to read.
        gallery = (Gallery) getArguments().getSerializable(ARG_GALLERY);
        View layout = inflater.inflate(R.layout.fragment_details, container, false);
        initializeUiComponent(layout, gallery);
        initializeMap(gallery);
        return layout;
    }

    private void initializeUiComponent(View layout, Gallery gallery) {
        // All four text views must exist in fragment_details, since each is used without a null
        // check.
        MainTextView
                txtManagerName = (MainTextView) layout.findViewById(R.id.txtManagerName),
                txtTel = (MainTextView) layout.findViewById(R.id.txtTel),
                txtCellphone = (MainTextView) layout.findViewById(R.id.txtCellphone),
                txtAddress = (MainTextView) layout.findViewById(R.id.txtAddress);

        // Each field shows a fixed Persian label followed by the gallery's value, such as "نام
        // مدیر : " (manager name) before the manager's name.
        txtManagerName.setText("نام مدیر : " + gallery.getManagerName());
        txtTel.setText("شماره تماس : " + gallery.getTel());
        txtCellphone.setText("موبایل : " + gallery.getCellPhone());
        txtAddress.setText("آدرس : " + gallery.getAddress());
    }

    private void initializeMap(final Gallery gallery) {

        // The map fragment is nested in this fragment's layout, so it is found through the child
        // fragment manager after inflation.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // The callback runs later, once the map is ready, so the final gallery parameter is
        // captured for use there.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                // A gallery saved without a location gets no marker, as on its page.
                LatLng location = gallery.getLatLng();
                if (location == null)
                    return;
                mMap.addMarker(new MarkerOptions().position(location).title(gallery.getGalleryName()));
                // The camera jumps without animation to zoom level 15, centred on the marker.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(location).zoom(15).build();
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });
    }
}
