/*
 * Builds a titled dialog that lists strings in a RecyclerView and reports which row was tapped.
 * build wraps each string in a ListItem and hands the items to an AdapterGeneral, unless a custom
 * adapter was supplied. That default adapter's row click dismisses the dialog and then forwards
 * the position. The shared layout's positive and negative buttons are hidden, so a row tap is the
 * only way to pick. build must run before show or dismiss, since the dialog is created only there.
 */
package ir.welmerix.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ir.welmerix.Adapter.AdapterGeneral;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.R;

import java.util.ArrayList;

public class BuilderDialogList {

    /**
     * Instance variables
     */

    private Dialog dialog;
    private Context context;
    private String title;

    /**
     * Starts empty so build works without calling list(). Passing null makes the loop in build
     * throw NullPointerException.
     */
    private ArrayList<String> list = new ArrayList<>();
    private boolean cancelable = true;

    private OnDialogListClickListener onDialogListClickListener;
    private OnDismissListener onDismissListener;
    /**
     * Optional adapter. When one is set, build installs it unchanged, and this class then routes
     * neither the strings nor onDialogListClickListener into it.
     */
    private RecyclerView.Adapter adapter;



    /**
     * Setters
     */

    public BuilderDialogList context(Context context) {
        this.context = context;
        return this;
    }

    public BuilderDialogList list(ArrayList<String> list){
        this.list = list;
        return this;
    }

    public BuilderDialogList title( String title){
        this.title = title;
        return this;
    }

    public BuilderDialogList cancelable( boolean cancelable){
        this.cancelable = cancelable;
        return this;
    }

    public BuilderDialogList onDialogListClickListener(OnDialogListClickListener onDialogListClickListener){
        this.onDialogListClickListener = onDialogListClickListener;
        return this;
    }


    /**
     * Public method
     */

    public BuilderDialogList build (){
        buildDialogList();
        return this;
    }

    public BuilderDialogList show (){
        dialog.show();
        return this;
    }

    public void dismiss (){
        dialog.dismiss();
    }

    public BuilderDialogList onDismissListener(OnDismissListener onDismissListener){
        this.onDismissListener = onDismissListener;
        return this;
    }


    /**
     * dialog Builder
     */

    private void buildDialogList(){
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_list);
        dialog.setCancelable(cancelable);

        // Runs on every dismissal: a row tap, a dismiss() call, or a cancel when cancelable is
        // true. The check lets callers skip setting a dismiss listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) onDismissListener.onDismiss();
            }
        });

        // Each string becomes one ListItem with the same title, so row positions equal indexes in
        // list.
        ArrayList<ListItem> listItems = new ArrayList<>();
        for (String str : list) {
            ListItem item = new ListItem();
            item.title = str;
            listItems.add(item);
        }

        RecyclerView recyclerViewDialogList = (RecyclerView) dialog.findViewById(R.id.recyclerViewDialogList);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(context);
        recyclerViewDialogList.setLayoutManager(manager);
        // Only builds the default adapter when none was supplied, so a custom adapter keeps its
        // own click handling.
        if (adapter == null) {
            adapter = new AdapterGeneral(context, listItems, new AdapterGeneral.OnListClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Dismisses before forwarding, so a caller's click listener never has to close
                    // the dialog itself.
                    dialog.dismiss();
                    if (onDialogListClickListener != null) onDialogListClickListener.onListClick(position);
                }
            });
        }
        recyclerViewDialogList.setAdapter(adapter);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
        TextView txtPositive = (TextView) dialog.findViewById(R.id.txtDialogPositive);
        TextView txtNegative = (TextView) dialog.findViewById(R.id.txtDialogNegative);
        txtTitle.setText(title);
        txtTitle.setTypeface(TypefaceHelper.getInstance(context).getMainTypeface());
        // The buttons stay in the layout but take no space, leaving only the title and the list.
        txtPositive.setVisibility(View.GONE);
        txtNegative.setVisibility(View.GONE);

    }

    public BuilderDialogList adapter(RecyclerView.Adapter adapter){
        this.adapter = adapter;
        return this;
    }



    /**
     * interfaces
     */

    public interface OnDialogButtonClickListener{
        public void onButtonClick();
    }

    public interface OnDialogListClickListener{
        public void onListClick(int position);
    }

}
