/*
 * Lists Model entries, one row per entry, showing the model's Persian name and its logo loaded
 * through Picasso at a fixed square size. Each bind installs a click listener on the row container
 * that reports the bound position to OnItemSelectListener, if one was given. A model without a
 * logo leaves the image empty.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import ir.welmerix.AdapterListener.OnItemSelectListener;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Model.DatabaseModel.Model;
import ir.welmerix.R;
import ir.welmerix.uicomponent.View.MainTextView;

import java.util.ArrayList;

public class RecyclerViewModelListAdapter extends RecyclerView.Adapter<RecyclerViewModelListAdapter.MyViewHolder> {
    /**
     * Replaced by the constructor's list and kept by reference; getItemCount reads its size on
     * every call.
     */
    private ArrayList<Model> models = new ArrayList<>();
    private Context context;
    private OnItemSelectListener onItemSelectListener;

    /**
     * Caches the container, name text and thumbnail view of item_recycler_view_model_list.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lnlContainer;
        MainTextView txtModelName;
        ImageView imgModelThumbnail;

        public MyViewHolder(View view) {
            super(view);
            lnlContainer = (LinearLayout) view.findViewById(R.id.lnlContainer);
            txtModelName = (MainTextView) view.findViewById(R.id.txtModelName);
            imgModelThumbnail = (ImageView) view.findViewById(R.id.imgModelThumbnail);
        }
    }

    public RecyclerViewModelListAdapter(Context context, ArrayList<Model> models, OnItemSelectListener onItemSelectListener) {
        this.context = context;
        this.models = models;
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_recycler_view_model_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Reads the public persianName field directly rather than through a getter.
        holder.txtModelName.setText(models.get(position).persianName);

        // A logo is loaded only when it is non-null and non-empty. Otherwise any pending request
        // is cancelled and the image cleared, so a recycled row does not show the previous model's
        // logo.
        if (models.get(position).getModelLogo() != null && !models.get(position).getModelLogo().equals("")) {
            // The logo is resized to a 96dp square converted to pixels, e.g. 288×288 px on a
            // display three times the base density.
            int size = ManagerDisplay.dpToPx(context, 96);
            Picasso.with(context)
                    .load(models.get(position).getModelLogo())
                    .resize(size, size)
                    .into(holder.imgModelThumbnail);
        } else {
            Picasso.with(context).cancelRequest(holder.imgModelThumbnail);
            holder.imgModelThumbnail.setImageDrawable(null);
        }

        // Built anew on each bind and captures this bind's position. It acts only when the clicked
        // view is the container.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.lnlContainer:
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onItemSelect(position);
                        }
                        break;
                }
            }
        };
        holder.lnlContainer.setOnClickListener(onClickListener);
    }
}
