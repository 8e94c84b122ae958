/*
 * Shows one brand's details and a two-column grid of that brand's models loaded from the local
 * database. The brand arrives as a serialized Brand under ARG_BRAND. onCreate reads that extra,
 * then uses the same Brand to fill both the grid and the text and logo views. Tapping a model
 * passes it on to ActivitySeriesList. Without the extra, the layout is shown but nothing is filled
 * in.
 */
package ir.welmerix.Activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.squareup.picasso.Picasso;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Adapter.RecyclerViewModelListAdapter;
import ir.welmerix.AdapterListener.OnItemSelectListener;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Helper.IntentHelper;
import com.ixnenix.bottomsheetmodule.LayoutManager.RtlGridLayoutManager;
import ir.welmerix.Model.DatabaseModel.Brand;
import ir.welmerix.Model.DatabaseModel.Model;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityBrandDetails extends BaseActivity {

    /**
     * Extra key under which callers such as ActivityBrandList put the serialized Brand.
     */
    public static final String ARG_BRAND = "ARG_BRAND";
    private Brand brand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_details);

        Bundle bundle = getIntent().getExtras();
        // Both checks are needed: getExtras returns null when the intent carries no extras at all,
        // and the key check skips launches that carry other extras.
        if ((bundle != null) && bundle.containsKey(ARG_BRAND)) {
            brand = (Brand) bundle.getSerializable(ARG_BRAND);
            setTitle(brand.getPersianName());
            initializeRecyclerView(ManagerDatabase.getModels(brand.id));
            final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
            // Posting defers the scroll until after the pending layout pass that includes the
            // model grid, so the page opens at its top rather than wherever the added content left
            // it.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            });
            initializeUiComponent(brand);
        }
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * models is final because the click listener reads it later to map a tapped adapter position
     * back to its Model.
     */
    private void initializeRecyclerView(final ArrayList<Model> models) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new RtlGridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // Turned off so the grid does not scroll on its own inside the enclosing ScrollView, and
        // the whole page scrolls as one.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new RecyclerViewModelListAdapter(this, models, new OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                Bundle bundle = new Bundle();
                // The model is sent under the literal key ARG_MODEL, which the next screen has to
                // use to read it back.
                bundle.putSerializable("ARG_MODEL", (Serializable) models.get(position));
                IntentHelper.openActivity(ActivityBrandDetails.this, ActivitySeriesList.class, bundle);
            }
        }));
    }

    private void initializeUiComponent(Brand brandModel) {
        MainTextView txtBrandName = (MainTextView) findViewById(R.id.txtBrandName);
        MainTextView txtBrandWebSite = (MainTextView) findViewById(R.id.txtBrandWebSite);
        MainTextView txtBrandDateOfEstablishment = (MainTextView) findViewById(R.id.txtBrandDateOfEstablishment);
        MainTextView txtBrandDescription = (MainTextView) findViewById(R.id.txtBrandDescription);
        MainTextView txtBrandCountry = (MainTextView) findViewById(R.id.txtBrandCountry);
        ImageView imgBrandLogo = (ImageView) findViewById(R.id.imgBrandLogo);

        txtBrandName.setText(brandModel.persianName);
        txtBrandWebSite.setText("وبسایت : " + brandModel.website);
        txtBrandDateOfEstablishment.setText("تاریخ تاسیس : " + brandModel.dateOfEstablishment);
        txtBrandDescription.setText(brandModel.description);
        txtBrandCountry.setText("کشور : " + brandModel.countryName);
        // Picasso loads the logo from the URL asynchronously and sets it on the ImageView when it
        // arrives.
        Picasso.with(this).load(brandModel.getLogoUrl()).into(imgBrandLogo);
    }
}
