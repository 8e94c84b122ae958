/*
 * Lists the series of one car model, passed in the intent, in a two-column right-to-left grid
 * loaded from the local database. Tapping a cell opens ActivitySeriesDetails with that series' id.
 */
package ir.welmerix.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Adapter.RecyclerViewSeriesListAdapter;
import ir.welmerix.AdapterListener.OnItemSelectListener;
import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Helper.IntentHelper;
import com.ixnenix.bottomsheetmodule.LayoutManager.RtlGridLayoutManager;
import ir.welmerix.Model.DatabaseModel.Model;
import ir.welmerix.Model.DatabaseModel.Series;
import ir.welmerix.R;

import java.util.ArrayList;

public class ActivitySeriesList extends BaseActivity{

    public static final String ARG_MODEL = "ARG_MODEL";

    /**
     * Holds this activity as a Context for the adapter.
     */
    private Context context = this;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private Model model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_list);

        Bundle arguments = getIntent().getExtras();
        // Without the model extra, the title and list are left unset.
        if (arguments != null && arguments.containsKey(ARG_MODEL)) {
            model = (Model) arguments.getSerializable(ARG_MODEL);
            setTitle(model.persianName);
            initializeRecyclerView(ManagerDatabase.getSeriesUnderModel(model.id));
        }
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    public void initializeRecyclerView(final ArrayList<Series> series) {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two columns laid out from right to left.
        layoutManager = new RtlGridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerViewSeriesListAdapter(context, series, new OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                Bundle bundle = new Bundle();
                // The id is taken from the same list the adapter shows, so the position maps
                // straight to the tapped series.
                bundle.putSerializable(ActivitySeriesDetails.ARG_SERIES_ID , series.get(position).id);

                IntentHelper.openActivity(ActivitySeriesList.this , ActivitySeriesDetails.class , bundle);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
