/*
 * Shows a reel owner's media as a grid of square thumbnails and reports taps back to the caller.
 * setItems hands the adapter a list of UrlData. Each ViewHolder is built with a fixed width, gets
 * its views bound through ButterKnife, and hooks click and long-click to the OnItemClickListener.
 * onBindViewHolder fills the holder from the item at that position: the preview image, a video
 * marker, and the elapsed time. The holder is an inner class, so it reads the adapter's width,
 * image options, listener and current list directly.
 */
package com.drareren.instastory.taskreelsmedia;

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
import com.drareren.instastory.customview.widget.SquareImageView;
import com.drareren.instastory.ImageLoader;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.utils.AppUtils2;
import com.drareren.storysaver.R;

import java.util.List;

@SuppressLint("WrongConstant")
public class ReelMediaAdapter extends RecyclerView.Adapter<ReelMediaAdapter.ViewHolder> {

    /**
     * Width in pixels given to every item view. It stays 240 unless the constructor receives a
     * positive width.
     */
    private int thumbnailWidth = 240;

    private List<UrlData> items;
    private OnItemClickListener listener;
    private RequestOptions imageOptions;

    /**
     * A click passes the position together with the whole current list, so the receiver can page
     * through every item. A long click passes only the pressed item.
     */
    public interface OnItemClickListener {

        void onItemClick(int position, List<UrlData> items);

        void onItemLongClick(UrlData urlData);
    }

    /**
     * An itemWidth of zero or less keeps the default 240. The Glide request is always sized to
     * 240x240, whatever the item width.
     */
    public ReelMediaAdapter(OnItemClickListener listener, int itemWidth) {
        super();
        this.listener = listener;
        if (itemWidth > 0) {
            thumbnailWidth = itemWidth;
        }
        imageOptions = new RequestOptions().override(240, 240);
    }

    /**
     * A null argument is ignored and the previous list stays shown. Otherwise the given list
     * object itself is kept and the whole grid is redrawn.
     */
    public void setItems(List<UrlData> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null until setItems has been called with a non-null list.
     */
    public List<UrlData> getItems() {
        return items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item, parent, false);

        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // items is non-null here, because getItemCount reports 0 while it is null and so no bind
        // happens.
        UrlData item = items.get(position);
        holder.bindData(item);
    }

    @Override
    public int getItemCount() {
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
            // Must run before the fields are used. It fills imagePreview, imageVideoIcon and
            // txtTime through the generated binding.
            ButterKnife.bind(this, itemView);
            //set width view holder
            ViewGroup.MarginLayoutParams params = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            params.width = thumbnailWidth;
            itemView.setLayoutParams(params);
            itemView.setOnClickListener(this::onItemClicked);
            itemView.setOnLongClickListener(this::onItemLongClicked);
        }

        /**
         * Loads the small preview URL into the square image, shows the video icon only for items
         * with video, and writes the elapsed time since posting. The time is computed from takeAt,
         * which the presenter stores in seconds.
         */
        private void bindData(UrlData item) {
            ImageLoader.getRequestManager(imagePreview)
                    .load(item.getPhotoLinkPreview())
                    .apply(imageOptions)
                    .into(imagePreview);
            // Both branches set the visibility, because holders are reused and a recycled holder
            // may still show the icon from an earlier video item.
            if (item.isHasVideo()) {
                imageVideoIcon.setVisibility(View.VISIBLE);
            } else {
                imageVideoIcon.setVisibility(View.GONE);
            }
            AppUtils2.setTextAsync(txtTime, AppUtils2.formatElapsed(item.getTakeAt(), true));
        }

        private void onItemClicked(View view) {
            // getAdapterPosition gives the holder's current position in the list, not the position
            // it had when it was bound.
            listener.onItemClick(getAdapterPosition(), items);
        }

        private boolean onItemLongClicked(View view) {
            listener.onItemLongClick(items.get(getAdapterPosition()));
            return true;
        }
    }
}
