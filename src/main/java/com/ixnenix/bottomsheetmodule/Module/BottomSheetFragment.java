/*
 * Shows a bottom sheet dialog that lists the entries of an Android menu resource under a title,
 * either as a three-column grid or as a vertical list. getInstance sets the title, menu resource
 * and mode. onSaveInstanceState and onCreate carry them across recreation, and setupDialog reads
 * them to build the content. Entries are read by inflating the menu into a throwaway PopupMenu,
 * then handed to RecyclerViewMenuItemAdapter together with the click listener found in onAttach.
 * After the first layout pass the sheet's behavior is configured so it opens at full height and
 * dismisses the dialog on one state change.
 */
package com.ixnenix.bottomsheetmodule.Module;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixnenix.bottomsheetmodule.Adapter.RecyclerViewMenuItemAdapter;
import com.ixnenix.bottomsheetmodule.LayoutManager.RtlGridLayoutManager;
import com.ixnenix.bottomsheetmodule.Listenr.OnMenuItemClickListener;
import com.ixnenix.bottomsheetmodule.Model.MenuItem;
import com.ixnenix.bottomsheetmodule.R;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class BottomSheetFragment extends BottomSheetDialogFragment {


    //region Variables
    //----------------
    private static final String RESTORE_KEY_TITLE = "RESTORE_KEY_TITLE";
    /**
     * Bundle keys under which the three settings below are saved and restored.
     */
    private static final String RESTORE_KEY_MENU_RESOURCE_ID = "RESTORE_KEY_MENU_RESOURCE_ID";
    private static final String RESTORE_KEY_IS_GRID = "RESTORE_KEY_IS_GRID";

    /**
     * Kept as plain fields rather than fragment arguments, so they survive recreation only through
     * onSaveInstanceState and onCreate.
     */
    private String title;
    private int menuResourceId;
    private boolean isGrid;
    //endregion

    //region Constructor & Override Methods
    //------------------------------------

    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The framework uses this when it recreates the fragment; the fields then hold defaults until
     * onCreate restores them from the saved bundle.
     */
    public BottomSheetFragment() {
        // Required empty public constructor
    }

    /**
     * Sets the fields directly on a new instance. Nothing is stored in the arguments bundle.
     */
    public static BottomSheetFragment getInstance(String title, int menuResourceId, boolean isGrid) {

        BottomSheetFragment fragment = new BottomSheetFragment();
        fragment.title = title;
        fragment.menuResourceId = menuResourceId;
        fragment.isGrid = isGrid;

        return fragment;
    }


    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Inflated with no parent; it gets its container once setContentView places it in the
        // dialog.
        final View contentView = View.inflate(getContext(), R.layout.main_bottom_sheet, null);

        dialog.setContentView(contentView);

        //Fill Menu
        PopupMenu popupMenu = new PopupMenu(getContext(), null);
        // The PopupMenu, created with no anchor, only supplies an empty Menu. The activity's
        // MenuInflater fills it from menuResourceId.
        Menu menu = popupMenu.getMenu();
        getActivity().getMenuInflater().inflate(menuResourceId, menu);
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        // Copies each entry's id, title and icon in menu order. Every item needs a title, because
        // getTitle() is converted with toString().
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = new MenuItem();
            item.id = menu.getItem(i).getItemId();
            item.label = menu.getItem(i).getTitle().toString();
            item.icon = menu.getItem(i).getIcon();
            menuItems.add(item);
        }

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.bottomSheetRecyclerView);
        // Tells RecyclerView that its own size does not depend on the adapter's contents.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager;
        // Grid mode uses three columns. For example, seven items fill rows of 3, 3 and 1.
        if (isGrid)
            layoutManager = new RtlGridLayoutManager(getContext(), 3);
        else
            layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);

        RecyclerViewMenuItemAdapter adapter = new RecyclerViewMenuItemAdapter(getContext(), menuItems,
                isGrid, onMenuItemClickListener);
        recyclerView.setAdapter(adapter);

        TextView txtTitle = (TextView) contentView.findViewById(R.id.txtBottomSheetTitle);
        txtTitle.setText(title);

        // Waits for the first global layout, when the sheet container exists and has a measured
        // height.
        final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The content's parent is the sheet container that carries the
                // BottomSheetBehavior.
                View view = (View) contentView.getParent();
                BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
                // A peek height equal to the container's full measured height makes the collapsed
                // state show the whole sheet.
                behavior.setPeekHeight(view.getMeasuredHeight());
                behavior.setHideable(false);
                ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;


                if (behavior != null) {
                    behavior.setBottomSheetCallback(bottomSheetBehaviorCallback);
                }
                // The listener removes itself so later layout passes do not reconfigure the
                // behavior. The older removal method covers API levels below 16.
                if (Build.VERSION.SDK_INT >= 16) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the three settings, since a recreated fragment is built through the empty
        // constructor and would otherwise lose them.
        outState.putString(RESTORE_KEY_TITLE, title);
        outState.putInt(RESTORE_KEY_MENU_RESOURCE_ID, menuResourceId);
        outState.putBoolean(RESTORE_KEY_IS_GRID, isGrid);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, when getInstance has already set the fields. Each
        // key is checked separately, so a missing entry keeps the current value.
        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey(RESTORE_KEY_TITLE))
                this.title = savedInstanceState.getString(RESTORE_KEY_TITLE);

            if (savedInstanceState.containsKey(RESTORE_KEY_MENU_RESOURCE_ID))
                this.menuResourceId = savedInstanceState.getInt(RESTORE_KEY_MENU_RESOURCE_ID);

            if (savedInstanceState.containsKey(RESTORE_KEY_IS_GRID))
                this.isGrid = savedInstanceState.getBoolean(RESTORE_KEY_IS_GRID);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Log.e("Alex", "onAttach");

        // The host activity is used as the listener if it implements the interface. Otherwise the
        // parent fragment is tried through onAttachFragment. With neither, attachment fails with a
        // ClassCastException.
        if (context instanceof OnMenuItemClickListener) {
            onMenuItemClickListener = (OnMenuItemClickListener) context;
        } else {
            Fragment fragment = getParentFragment();

            if (fragment != null) {
                onAttachFragment(getParentFragment());
            } else {
                throw new ClassCastException(context.toString()
                        + " must implement OnMenuItemClickListener");
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        Log.e("Alex", "onAttachFragment");
        // Accepts only an OnMenuItemClickListener and throws otherwise. It is called from onAttach
        // with the parent fragment, and also by the framework when a child fragment attaches, so
        // such a child has to implement the interface too.
        if (childFragment instanceof OnMenuItemClickListener) {
            onMenuItemClickListener = (OnMenuItemClickListener) childFragment;
        }else{
            throw new ClassCastException(childFragment.toString()
                    + " must implement OnMenuItemClickListener");
        }
    }



    //endregion

    //region Callback
    //---------------
    private BottomSheetBehavior.BottomSheetCallback bottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        // Dismisses the dialog fragment only when the new state is 5; every other state is
        // ignored.
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            switch (newState) {
                case 5:
                    dismiss();
                    break;
            }

        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };
    //endregion
}
