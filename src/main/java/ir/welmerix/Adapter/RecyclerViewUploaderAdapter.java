/*
 * Shows upload slots as tiles. Each tile has a thumbnail, an optional caption strip, an optional
 * status overlay and a stroked container border, all driven by the slot's UploadModel. The
 * thumbnail comes from the remote URL when one is set, otherwise from the local file path,
 * otherwise it is cleared. Whether an image was found decides what the status overlay shows in
 * default mode. When a model has no Container, binding creates one and stores it on the model, so
 * binding writes into the caller's list. Taps on the container report the bound position to
 * OnItemSelectListener.
 */
package ir.welmerix.Adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import ir.welmerix.R;
import ir.welmerix.Upload.Model.Caption;
import ir.welmerix.Upload.Model.Container;
import ir.welmerix.Upload.Model.PlaceHolder;
import ir.welmerix.Upload.UploadModel;
import ir.welmerix.uicomponent.Helper.MetricHelper;
import ir.welmerix.uicomponent.Listener.OnItemSelectListener;
import ir.welmerix.uicomponent.View.MainTextView;

import java.io.File;
import java.util.ArrayList;

public class RecyclerViewUploaderAdapter extends RecyclerView.Adapter<RecyclerViewUploaderAdapter.MyViewHolder> {

    private ArrayList<UploadModel> uploadModels = new ArrayList<>();
    private Context context;
    private OnItemSelectListener onItemSelectListener;

    public RecyclerViewUploaderAdapter(Context context, ArrayList<UploadModel> uploadModels, OnItemSelectListener onItemSelectListener) {
        this.context = context;
        this.uploadModels = uploadModels;
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_recycler_view_uploader_list, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return uploadModels.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        boolean hasImage;
        // Both remote and local images are resized to this 96 dp square with centerInside, which
        // scales the whole image to fit inside the square without cropping.
        int imgSize = (int) MetricHelper.dpToPx(context, 96);
        if (uploadModels.get(position).getImageUrl() != null && !uploadModels.get(position).getImageUrl().equals("")) {
            // A non-empty URL takes priority over a local path when both are set. ic_bak shows
            // while the image loads and also when loading fails.
            Picasso.with(context).load(uploadModels.get(position).getImageUrl())
                    .placeholder(R.drawable.ic_bak)
                    .error(R.drawable.ic_bak)
                    .centerInside()
                    .resize(imgSize, imgSize)
                    .into(holder.imgThumbnail);
            hasImage = true;
        } else if (uploadModels.get(position).getImagePath() != null && !uploadModels.get(position).getImagePath().equals("")) {
            // The path is wrapped in a File so that Picasso reads the image from local storage
            // instead of a URL.
            File image = new File(uploadModels.get(position).getImagePath());
            Picasso.with(context).load(image).resize(imgSize, imgSize).centerInside().into(holder.imgThumbnail);
            hasImage = true;
        } else {
            // With no source at all, any pending load from the holder's previous row is cancelled,
            // so it cannot land after the image is cleared here.
            Picasso.with(context).cancelRequest(holder.imgThumbnail);
            holder.imgThumbnail.setImageDrawable(null);
            // Recorded for the default-mode branch below, which shows the placeholder art only
            // when no image source was found.
            hasImage = false;
        }

        // Caption
        if (uploadModels.get(position).getCaption() != null) {
            holder.txtCaption.setVisibility(View.VISIBLE);
            Caption caption = uploadModels.get(position).getCaption();
            holder.txtCaption.setText(caption.getText());
            holder.txtCaption.setBackgroundColor(caption.getBackgroundColor());
            holder.txtCaption.setTextColor(caption.getTextColor());

            // 162 out of 255 makes the caption background about 64% opaque. The alpha is set after
            // setBackgroundColor so that it acts on the background that call just applied.
            holder.txtCaption.getBackground().setAlpha(162);
        } else {
            holder.txtCaption.setVisibility(View.GONE);
        }

        // PlaceHolder
        if (uploadModels.get(position).getPlaceHolder() != null) {
            holder.imgStatus.setVisibility(View.VISIBLE);
            PlaceHolder placeHolder = uploadModels.get(position).getPlaceHolder();
            // The model's mode chooses which of the PlaceHolder's three thumbnail and
            // background-color pairs fills the status view.
            switch (uploadModels.get(position).getMode()) {
                case UploadModel.MODE_DEFAULT:
                    if (hasImage) {
                        // Resource 0 removes the overlay image and color 0 is fully transparent,
                        // so a slot with an image shows no status art in default mode.
                        holder.imgStatus.setImageResource(0);
                        holder.imgStatus.setBackgroundColor(0);
                    } else {
                        holder.imgStatus.setImageResource(placeHolder.getDefaultModeThumbnail());
                        holder.imgStatus.setBackgroundColor(placeHolder.getDefaultModeBackgroundColor());
                    }
                    break;
                case UploadModel.MODE_SUCCESS:
                    holder.imgStatus.setImageResource(placeHolder.getSuccessModeThumbnail());
                    holder.imgStatus.setBackgroundColor(placeHolder.getSuccessModeBackgroundColor());
                    break;
                case UploadModel.MODE_FAIL:
                    holder.imgStatus.setImageResource(placeHolder.getFailModeThumbnail());
                    holder.imgStatus.setBackgroundColor(placeHolder.getFailModeBackgroundColor());
                    break;
            }
        } else {
            holder.imgStatus.setVisibility(View.GONE);
        }

        // Container
        if (uploadModels.get(position).getContainer() == null) {
            // Created only when missing and then stored on the model, so later binds of this slot
            // reuse the same Container instance.
            uploadModels.get(position).setContainer(new Container(context));
        }

        // Setting the shape resource again gives this row a fresh background on every bind.
        // mutate() then separates it from shared drawable state, so this row's stroke does not
        // leak into other rows that use the same shape.
        holder.lnlContainer.setBackgroundResource(R.drawable.shape_upload_container);
        Container container = uploadModels.get(position).getContainer();
        GradientDrawable gradientDrawable = (GradientDrawable) holder.lnlContainer.getBackground().mutate();
        // Stroke width, color, dash length and gap all come from the Container, so each slot can
        // draw its own solid or dashed border.
        gradientDrawable.setStroke(container.getStrokeWidth(), container.getStrokeColor(), container.getDashWidth(), container.getGapWidth());

        // Click
        holder.lnlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time. A null listener makes taps do
                // nothing.
                if (onItemSelectListener != null)
                    onItemSelectListener.onItemSelect(position);
            }
        });
    }

    /**
     * Caches the four child views found once per inflated tile, so binding does not search the
     * view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lnlContainer;
        ImageView imgThumbnail, imgStatus;
        MainTextView txtCaption;

        public MyViewHolder(View view) {
            super(view);
            lnlContainer = (LinearLayout) view.findViewById(R.id.lnlContainer);
            imgThumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            imgStatus = (ImageView) view.findViewById(R.id.imgStatus);
            txtCaption = (MainTextView) view.findViewById(R.id.txtCaption);
        }
    }
}
