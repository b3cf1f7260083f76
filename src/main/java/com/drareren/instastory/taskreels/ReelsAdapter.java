/*
 * Shows reels as a grid of fixed-width preview cells with a video badge, and passes taps and long
 * presses on a cell to a listener along with that cell's item. The owner supplies lists through
 * setMedia. Each holder sets its own width from itemWidth when created, and on bind loads its
 * preview through Glide with the shared 240 by 240 request options. The holder constructor first
 * installs click handlers that read the stored urlData; every bind replaces them with handlers
 * that capture the bound item directly.
 */
package com.drareren.instastory.taskreels;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.drareren.instastory.ImageLoader;
import com.drareren.instastory.customview.widget.SquareImageView;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.storysaver.R;

import java.util.List;

public class ReelsAdapter extends RecyclerView.Adapter<ReelsAdapter.ViewHolder> {

    private RequestOptions imageOptions;
    private ReelsAdapter.OnMediaActionListener listener;
    /**
     * Fallback cell width in pixels, kept when the constructor gets zero or a negative width.
     */
    private int itemWidth = 240;
    private List<UrlData> mediaList;

    public ReelsAdapter(ReelsAdapter.OnMediaActionListener listener, int itemWidth) {
        this.listener = listener;
        if (itemWidth > 0) {
            this.itemWidth = itemWidth;
        }
        // Every preview is decoded at a fixed 240 by 240, whatever itemWidth is.
        imageOptions = new RequestOptions()
                .override(240, 240);
    }

    /**
     * A null list is ignored. The first non-null list refreshes the whole grid. Later lists
     * replace the reference, and the old and new sizes go to notifyItemRangeInserted.
     */
    public void setMedia(List<UrlData> media) {
        if (media != null) {
            if (mediaList == null) {
                mediaList = media;
                notifyDataSetChanged();
            } else {
                // The old size is read before mediaList is reassigned, so it is the size of
                // whatever list object is held at this moment.
                int preCount = mediaList.size(); //the old list size
                int currentCount = media.size();//the new list size
                this.mediaList = media;
                notifyItemRangeInserted(preCount, currentCount);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_layout_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItemCount is 0 until setMedia has supplied a list, so mediaList is non-null whenever
        // a position reaches this.
        holder.bindData(mediaList.get(position));
    }

    @Override
    public int getItemCount() {
        return mediaList != null ? mediaList.size() : 0;
    }

    /**
     * Cell callbacks; both receive the item bound to the touched cell.
     */
    public interface OnMediaActionListener {
        void onMediaLongClicked(UrlData urlData);

        void onMediaClicked(UrlData urlData);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imagePreview)
        SquareImageView imagePreview;
        @BindView(R.id.imageVideoIcon)
        AppCompatImageView imageVideoIcon;

        private UrlData urlData;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cast requires the RecyclerView to use a GridLayoutManager. Only the width is
            // forced; the height stays as inflated.
            ViewGroup.MarginLayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            itemView.setLayoutParams(layoutParams);
            // These listeners read urlData, which is null until the first bindData; bindData then
            // replaces both.
            itemView.setOnClickListener(this::onClickView);
            itemView.setOnLongClickListener(this::onLongClickView);
        }

        private void bindData(UrlData data) {
            urlData = data;
            ImageLoader.getRequestManager(imagePreview)
                    .load(data.getPhotoLinkPreview())
                    .apply(imageOptions)
                    .into(imagePreview);
            // The reels badge is set and made visible on every bind, whether or not the item has
            // video.
            imageVideoIcon.setImageResource(R.drawable.ic_reels_fill_24);
            imageVideoIcon.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(view -> onClickMedia(data, view));

            itemView.setOnLongClickListener(view -> onLongClickMedia(data, view));
        }

        private void onClickMedia(UrlData data, View view) {
            listener.onMediaClicked(data);
        }

        private boolean onLongClickMedia(UrlData data, View view) {
            listener.onMediaLongClicked(data);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

        private void onClickView(View view) {
            listener.onMediaClicked(urlData);
        }

        private boolean onLongClickView(View view) {
            listener.onMediaLongClicked(urlData);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

}
