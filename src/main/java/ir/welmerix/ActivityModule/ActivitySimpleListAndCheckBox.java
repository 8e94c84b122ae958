/*
 * Shows a checkable list of SimpleListItem taken from the extras, with items pre-checked from a
 * second list, and returns the checked list as the result. The adapter reports each check change
 * through the listener. The listener adds or removes entries of checkedItems by matching id. The
 * adapter and the result therefore share the same checkedItems object, so what the select button
 * returns is exactly the live checked state.
 */
package ir.welmerix.ActivityModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.welmerix.Adapter.AdapterSimpleTextAndCheckBoxList;
import ir.welmerix.AdapterListener.OnCheckListCheckedChangeListener;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class ActivitySimpleListAndCheckBox extends BaseActivity {

    /**
     * KEY_CHECKED_ARRAY is used both for the incoming pre-checked list and for the returned
     * result.
     */
    public static final String KEY_TOOLBAR_TITLE = "toolbarTitle";
    public static final String KEY_MAIN_ARRAY = "mainArray";
    public static final String KEY_CHECKED_ARRAY = "checkedArray";
    
    private String toolbarTitle;

    private RecyclerView recyclerView;
    private AdapterSimpleTextAndCheckBoxList adapter;
    private RecyclerView.LayoutManager layoutManager;

    private Context context = this;
    private Activity activity = this;

    /**
     * Both lists start empty, so the adapter gets a non-null list when extras or keys are missing
     * or hold null.
     */
    private ArrayList<SimpleListItem> mainItems = new ArrayList<>();
    private ArrayList<SimpleListItem> checkedItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_with_check_box);

        Bundle bundle;
        if ((bundle = getIntent().getExtras()) != null) {

            if (bundle.containsKey(KEY_MAIN_ARRAY)) {
                // A present key with a null value keeps the empty default list.
                if(bundle.getSerializable(KEY_MAIN_ARRAY) != null){
                    mainItems = (ArrayList<SimpleListItem>) bundle.getSerializable(KEY_MAIN_ARRAY);
                }
            }

            if (bundle.containsKey(KEY_CHECKED_ARRAY)) {
                if(bundle.getSerializable(KEY_CHECKED_ARRAY) != null){
                    checkedItems = (ArrayList<SimpleListItem>) bundle.getSerializable(KEY_CHECKED_ARRAY);
                }
            }
            if (bundle.containsKey(KEY_TOOLBAR_TITLE)) {
                toolbarTitle = bundle.getString(KEY_TOOLBAR_TITLE);
            }
        }

        // Builds the adapter from whichever lists the extras supplied or the empty defaults.
        initializingRecyclerView();
        setTitle(toolbarTitle);
        
        MainTextView txtSelect = (MainTextView) findViewById(R.id.txtSelect);
        txtSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the same checkedItems list the listener has been editing.
                gaveBackParameters(checkedItems);
            }
        });

    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    public void initializingRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the same checkedItems object that this activity edits and later
        // returns.
        adapter = new AdapterSimpleTextAndCheckBoxList(ActivitySimpleListAndCheckBox.this, mainItems, checkedItems, new OnCheckListCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, boolean checked) {
                if (checked) {
                    // Duplicates are avoided by id: checking an item with id 7 when id 7 is
                    // already present adds nothing.
                    if (!isItemInArray(mainItems.get(position), checkedItems)) {
                        checkedItems.add(mainItems.get(position));
                    }
                } else {
                    // Removes every checked entry whose id matches the unchecked row's item.
                    if (isItemInArray(mainItems.get(position), checkedItems)) {
                        for (int i = 0; i < checkedItems.size(); i++) {
                            if (checkedItems.get(i).id == mainItems.get(position).id)
                                checkedItems.remove(i);
                        }
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Puts the list under KEY_CHECKED_ARRAY with RESULT_OK and closes the activity.
     */
    public void gaveBackParameters(ArrayList<SimpleListItem> simpleListItems) {
        Intent intent = new Intent();
        intent.putExtra(KEY_CHECKED_ARRAY, simpleListItems);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Linear scan comparing ids. A null list yields false, and item must be non-null. For example,
     * for list ids [3, 7] and item id 7, it matches on the second element and returns true.
     */
    public boolean isItemInArray(SimpleListItem item, ArrayList<SimpleListItem> arrayList) {
        boolean result = false;
        if (arrayList != null) {
            for (SimpleListItem simpleListItem : arrayList) {
                if (simpleListItem.id == item.id) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


}
