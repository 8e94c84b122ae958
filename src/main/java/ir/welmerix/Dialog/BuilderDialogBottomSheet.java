/*
 * A fluent builder for a bottom sheet that lists BottomSheetItem rows in a RecyclerView. build
 * sizes the sheet from the item count, copies each item into a ListItem for AdapterGeneral and
 * wires row clicks back to the original items. show, dismiss and dismissImmediately do nothing
 * until build has created the dialog.
 */
package ir.welmerix.Dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;

import com.rey.material.app.BottomSheetDialog;

import ir.welmerix.Adapter.AdapterGeneral;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.R;

import java.util.ArrayList;

public class BuilderDialogBottomSheet {

    public static final int MODE_LIST = 0;

    private int currentMode = MODE_LIST;
    private Context context;
    private Activity activity;
    private BottomSheetDialog bottomSheetDialog;
    private ArrayList<BottomSheetItem> bottomSheetItems = new ArrayList<>();
    private boolean cancelable = true;


    public BuilderDialogBottomSheet context(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Stores the activity and also uses it as the context for build.
     */
    public BuilderDialogBottomSheet activity(Activity activity) {
        this.activity = activity;
        this.context = activity;
        return this;
    }


    public BuilderDialogBottomSheet bottomSheetItems(ArrayList<BottomSheetItem> bottomSheetItems) {
        this.bottomSheetItems = bottomSheetItems;
        return this;
    }

    public BuilderDialogBottomSheet cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }


    public BuilderDialogBottomSheet show() {
        if (bottomSheetDialog != null) {
            // Lets the window resize when the soft keyboard appears.
            bottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            bottomSheetDialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
    }

    public void dismissImmediately() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismissImmediately();
        }
    }


    public BuilderDialogBottomSheet build() {

        // 48dp per item
        int height = ((bottomSheetItems.size() * 48));
        height = ManagerDisplay.dpToPx(context, height);

        bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.contentView(R.layout.dialog_bottom_sheet)
                .heightParam(height)
                .inDuration(500)
                .cancelable(cancelable);

        ArrayList<ListItem> listItems = new ArrayList<>();

        // ListItems are added in the same order as bottomSheetItems, so one adapter position
        // indexes both lists.
        for (BottomSheetItem bsi : bottomSheetItems) {
            ListItem item = new ListItem();
            item.title = bsi.label;
            item.imageResource = bsi.imageResource;
            item.onClickListener = bsi.onClickListener;
            listItems.add(item);

        }


        RecyclerView recyclerView = (RecyclerView) bottomSheetDialog.findViewById(R.id.recyclerViewBottomSheetList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        // A row click dismisses the sheet, then passes the original BottomSheetItem to that item's
        // own listener if it has one. The lookup reads the list this builder holds at click time.
        RecyclerView.Adapter adapter = new AdapterGeneral(context, listItems, new AdapterGeneral.OnListClickListener() {
            @Override
            public void onItemClick(int position) {
                bottomSheetDialog.dismiss();
                if (bottomSheetItems.get(position).onBottomSheetItemClickListener != null) {
                    bottomSheetItems.get(position).onBottomSheetItemClickListener.onBottomSheetItemClick(bottomSheetItems.get(position));
                }

            }
        });
        recyclerView.setAdapter(adapter);
        return this;
    }


}
