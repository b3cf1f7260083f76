/*
 * Grid adapter for IGTV media, where each cell shows the preview of one UrlData with a TV icon on
 * top, sized to a width chosen by the caller. Clicks and long clicks report the cell's current
 * position together with the whole list to the listener, which picks the item itself. setItems
 * keeps the list reference it is given.
 */
package com.drareren.instastory.taskigtv;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drareren.instastory.ImageLoader;
import com.drareren.instastory.customview.widget.SquareImageView;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.storysaver.R;

import java.util.List;

public class IGTVAdapter extends RecyclerView.Adapter<IGTVAdapter.ViewHolder> {

    private List<UrlData> items;

    /**
     * Cell width in pixels; 240 is used unless the constructor gets a positive size.
     */
    private int itemWidth = 240;

    private OnItemActionListener listener;

    private com.bumptech.glide.request.RequestOptions requestOptions;

    public IGTVAdapter(final OnItemActionListener onItemActionListener, final int itemSize) {
        listener = onItemActionListener;
        if(itemSize > 0) {
            this.itemWidth = itemSize;
        }
        // Preview images are decoded at 240 by 240 pixels whatever the cell width.
        requestOptions = new com.bumptech.glide.request.RequestOptions().override(240, 240);
    }

    /**
     * A null list is ignored. The first list triggers a full refresh; later calls swap in the new
     * list and report rows inserted after the old end instead of a full refresh.
     */
    public void setItems(List<UrlData> listItems) {
        if(listItems != null) {
            List<UrlData> currentList = items;
            if (null == currentList) {
                this.items = listItems;
                notifyDataSetChanged();
            }else {
                int oldSize = currentList.size();
                int newSize = listItems.size();
                items = listItems;
                notifyItemRangeInserted(oldSize, newSize);
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.bind(items.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_layout_item, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public interface OnItemActionListener {
        void onItemClick(int position, List<UrlData> items);
        void onItemLongClick(int position, List<UrlData> items);
    }


    /**
     * Inner rather than static, so it can read the adapter's itemWidth, items, requestOptions and
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imagePreview)
        SquareImageView imagePreview;

        @BindView(R.id.imageVideoIcon)
        AppCompatImageView imageVideoIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Inflating against the RecyclerView gives the cell layout params from its layout
            // manager, so this cast holds only while the grid uses a GridLayoutManager.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            itemView.setLayoutParams(layoutParams);
        }

        private void bind(final UrlData urlData) {
            ImageLoader.getRequestManager(imagePreview).load(urlData.getPhotoLinkPreview())
                    .apply(requestOptions).into(imagePreview);

            imageVideoIcon.setVisibility(View.VISIBLE);
            imageVideoIcon.setImageResource(R.drawable.ic_live_tv_black_24dp);

            // Listeners are set on each bind and read getAdapterPosition when fired, so a recycled
            // cell reports the position it shows at click time.
            itemView.setOnClickListener(view -> onClick(view));
            itemView.setOnLongClickListener(view -> onLongClick(view));
        }

        private void onClick(View view) {
            listener.onItemClick(getAdapterPosition(), items);
        }

        private boolean onLongClick(View view) {
            listener.onItemLongClick(getAdapterPosition(), items);
            // Returning true consumes the long press so no ordinary click follows it.
            return true;
        }


    }
}
