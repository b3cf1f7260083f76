/*
 * Shows media entries as grid cells with a preview image, an elapsed-time label and a video badge.
 * setItems replaces the list and redraws everything. Each new holder is forced to thumbWidth and
 * sends taps and long presses to OnMediaActionListener. A tap reports the position together with
 * the whole list, and a long press reports only the item at that position.
 */
package com.drareren.instastory.taskhighlightreelsmedia;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.drareren.instastory.ImageLoader;
import com.drareren.instastory.customview.widget.SquareImageView;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.utils.AppUtils2;
import com.drareren.storysaver.R;

import java.util.List;

public class ReelMediaHighLightAdapter extends RecyclerView.Adapter<ReelMediaHighLightAdapter.ViewHolder> {

    /**
     * Default width in pixels, kept when the constructor gets zero or a negative width.
     */
    private int thumbWidth = 240;

    private List<UrlData> items;

    private OnMediaActionListener listener;

    private RequestOptions glideOptions;

    public interface OnMediaActionListener {
        void onMediaClick(int position, List<UrlData> urlDataList);

        void onMediaLongClick(UrlData urlData);
    }

    public ReelMediaHighLightAdapter(OnMediaActionListener listener, int thumbWidth) {
        this.listener = listener;
        if (thumbWidth > 0) {
            this.thumbWidth = thumbWidth;
        }
        // Preview images are decoded at 240 x 240 px whatever the cell width is.
        this.glideOptions = new RequestOptions().override(240, 240);
    }

    public void setItems(List<UrlData> items) {
        // A null list is ignored and the previous items stay; the list is stored as given and not
        // copied.
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public List<UrlData> getItems() {
        return items;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reports 0 until setItems has received a non-null list.
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imagePreview)
        SquareImageView imagePreview;

        @BindView(R.id.imageVideoIcon)
        ImageView imageVideoIcon;

        @BindView(R.id.txtTime)
        AppCompatTextView txtTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cast holds only when the RecyclerView uses a GridLayoutManager, whose generated
            // layout params the inflated item view receives.
            ViewGroup.MarginLayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = thumbWidth;
            itemView.setLayoutParams(layoutParams);
            itemView.setOnClickListener(this::onItemClick);
            itemView.setOnLongClickListener(this::onItemLongClick);
        }

        private void bind(UrlData urlData) {
            AppUtils2.setTextAsync(txtTime, AppUtils2.formatElapsed(urlData.getTakeAt(), true));

            ImageLoader.getRequestManager(imagePreview).load(urlData.getPhotoLinkPreview()).apply(glideOptions).into(imagePreview);

            // Both branches set visibility because holders are reused; without the GONE branch a
            // photo cell could keep the badge from an earlier video.
            if (urlData.isHasVideo()) {
                imageVideoIcon.setVisibility(View.VISIBLE);
            } else {
                imageVideoIcon.setVisibility(View.GONE);
            }
        }

        private void onItemClick(View view) {
            // Passes the current list itself, so the receiver sees the same list object the
            // adapter is showing.
            listener.onMediaClick(getAdapterPosition(), items);
        }

        private boolean onItemLongClick(View view) {
            // Returns true so the long press is consumed and no ordinary click follows.
            listener.onMediaLongClick(items.get(getAdapterPosition()));
            return true;
        }
    }
}
