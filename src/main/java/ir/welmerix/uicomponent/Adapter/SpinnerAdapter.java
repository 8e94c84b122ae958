/*
 * Spinner adapter over a string list that shows each selected item as a MainTextView in the shared
 * main typeface, with no minimum height.
 */
package ir.welmerix.uicomponent.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.uicomponent.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, ArrayList<String> items) {
        super(context, R.layout.appcompat_spinner_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast only works if the root of appcompat_spinner_item is a MainTextView. The
        // typeface is set again on every bind because convertView may be a recycled row.
        MainTextView view = (MainTextView) super.getView(position, convertView, parent);
        view.setTypeface(TypefaceHelper.getInstance(getContext()).getMainTypeface());
        view.setMinHeight(0);
        return view;
    }
}
