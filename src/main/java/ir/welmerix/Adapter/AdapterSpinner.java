/*
 * Renders both the closed spinner and its dropdown rows from one layout, each showing a string and
 * a colour swatch. The strings are also handed to ArrayAdapter, which supplies the item count, and
 * the colours are matched to them index for index and parsed with Color.parseColor.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class AdapterSpinner extends ArrayAdapter<String>
{
    ArrayList<String> items = new ArrayList<>();
    ArrayList<String> colors = new ArrayList<>();

    Context context;

    public AdapterSpinner(Context context, ArrayList<String> items, ArrayList<String> colors)
    {
        super(context, R.layout.item_custom_spinner, items);
        this.items = items;
        this.colors = colors;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent)
    {
        // A new view is inflated on every call; convertView is not reused.
        View mySpinner = ((LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_custom_spinner, parent, false);

        MainTextView txtMain = (MainTextView) mySpinner.findViewById(R.id.text_main_seen);

        // The bounds check leaves the text empty when position runs past the items list.
        if (position < items.size())
            txtMain.setText(items.get(position));


        ImageView left_icon = (ImageView) mySpinner.findViewById(R.id.left_pic);

        // A null colors list leaves the swatch visible with the layout's own look, an empty list
        // hides it, and a position beyond the last colour leaves that row's swatch uncoloured.
        if (colors != null)
        {
            if (colors.size() > 0)
            {
                if (position < colors.size())
                {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, such as one without the leading #.
                    left_icon.setBackgroundColor(Color.parseColor(colors.get(position)));
                }
            } else
            {
                left_icon.setVisibility(View.GONE);
            }
        }

        return mySpinner;
    }

}
