/*
 * Lists every brand from the local database in a two-column grid and opens ActivityBrandDetails
 * for the tapped one. The selected Brand is passed serialized under
 * ActivityBrandDetails.ARG_BRAND, the key that screen checks for before filling itself.
 */
package ir.welmerix.Activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Adapter.RecyclerViewBrandListAdapter;
import ir.welmerix.AdapterListener.OnItemSelectListener;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Model.DatabaseModel.Brand;
import ir.welmerix.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityBrandList extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list);
        initializeRecyclerView(ManagerDatabase.getBrands());
        setTitle("لیست برندها");
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * brands is final so the click listener can index it later; the adapter is given this same
     * list, so the position it reports is used directly as an index into it.
     */
    public void initializeRecyclerView(final ArrayList<Brand> brands) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecyclerViewBrandListAdapter(this, brands, new OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                Bundle bundle = new Bundle();
                // putSerializable needs the cast to Serializable, which throws at runtime if the
                // Brand object does not implement it.
                bundle.putSerializable(ActivityBrandDetails.ARG_BRAND, (Serializable) brands.get(position));
                IntentHelper.openActivity(ActivityBrandList.this, ActivityBrandDetails.class, bundle);
            }
        }));
    }
}
