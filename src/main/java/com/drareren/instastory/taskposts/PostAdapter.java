/*
 * Shows posts in a grid of square thumbnails, each with an optional overlay icon chosen from the
 * post's media type and product type. setPosts keeps its own copy of the list and sends either an
 * insert notice or a full refresh. Each holder reads the thumbnail URL and type from
 * PostData.getKey(). Clicks and long clicks pass the adapter position and the adapter's copy of
 * the list to the PostItemListener.
 */
package com.drareren.instastory.taskposts;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.drareren.instastory.ImageLoader;
import com.drareren.instastory.customview.widget.SquareImageView;
import com.drareren.instastory.data.source.model.post.PostData;
import com.drareren.storysaver.R;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.ViewHolder> {

    private List<PostData> posts;
    private PostItemListener listener;
    /**
     * The 240 px default stays when the constructor gets zero or a negative width.
     */
    private int itemWidth = 240;
    private RequestOptions requestOptions;

    public PostAdapter(PostItemListener listener, int itemWidth) {
        this.listener = listener;
        if (itemWidth > 0) {
            this.itemWidth = itemWidth;
        }
        // Thumbnails are decoded at 240x240 whatever itemWidth is.
        requestOptions = new RequestOptions().override(240, 240);
    }

    /**
     * A null list is ignored and the current posts stay. Otherwise the adapter keeps a copy; a list
     * that adds to the shown posts, e.g. 12 to 24, inserts the new ones, and any other list
     * replaces them all.
     */
    public void setPosts(List<PostData> posts) {
        if (posts != null) {
            List<PostData> oldPosts = this.posts;
            if (oldPosts == null) {
                this.posts = new ArrayList<>(posts);
                notifyDataSetChanged();
            } else {
                int oldSize = oldPosts.size();
                int newSize = posts.size();
                this.posts = new ArrayList<>(posts);
                // The size check comes first because subList(0, oldSize) throws on a shorter list.
                // Elements are compared with PostData.equals; an equal list of the same length
                // inserts a range of zero.
                if (newSize >= oldSize && posts.subList(0, oldSize).equals(oldPosts)) {
                    notifyItemRangeInserted(oldSize, newSize - oldSize);
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(PostAdapter.ViewHolder holder, int position) {
        PostData postData = posts.get(position);
        holder.bind(postData.getKey(), postData.getProductType());
    }

    @Override
    public PostAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View postView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_layout_item, parent, false);
        return new ViewHolder(postView);
    }

    @Override
    public int getItemCount() {
        return posts != null ? posts.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imagePreview)
        SquareImageView imagePreview;

        @BindView(R.id.imageVideoIcon)
        AppCompatImageView imageVideoIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The view was inflated against the parent, so its params come from the grid layout
            // manager; any other layout manager would fail this cast.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            itemView.setLayoutParams(layoutParams);

            itemView.setOnClickListener(this::handleClick);

            itemView.setOnLongClickListener(this::handleLongClick);
        }

        /**
         * key.first is the media type and key.second the thumbnail URL. A null type fails on
         * unboxing in the switch.
         */
        private void bind(Pair<Integer, String> key, String productType) {
            String url = key.second;
            Integer type = key.first;

            ImageLoader.getRequestManager(imagePreview)
                    .load(url)
                    .apply(requestOptions)
                    .into(imagePreview);

            // Overlay icon depends on the media type
            switch (type) {
                // Type 8 shows the layered icon. Type 2 picks the reels, TV or play icon by
                // productType. Type 1 hides the overlay. Any other type keeps the icon and
                // visibility from the holder's previous bind.
                case 8:
                    imageVideoIcon.setVisibility(View.VISIBLE);
                    imageVideoIcon.setImageResource(R.drawable.ic_arrange_bring_forward_white_24dp);
                    break;
                case 2:
                    imageVideoIcon.setVisibility(View.VISIBLE);

                    if ("clips".equals(productType)) {
                        imageVideoIcon.setImageResource(R.drawable.ic_reels_fill_24);
                    } else if ("igtv".equals(productType)) {
                        imageVideoIcon.setImageResource(R.drawable.ic_live_tv_black_24dp);
                    } else {
                        imageVideoIcon.setImageResource(R.drawable.ic_play_white_24dp);
                    }
                    break;
                case 1:
                    imageVideoIcon.setVisibility(View.GONE);
                    break;
            }
        }

        private void handleClick(View view) {
            // The listener gets the adapter's copy, not the list passed to setPosts.
            listener.onItemClick(getAdapterPosition(), posts);
        }

        private boolean handleLongClick(View view) {
            listener.onItemLongClick(getAdapterPosition(), posts);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    public interface PostItemListener {
        void onItemClick(int position, List<PostData> posts);

        void onItemLongClick(int position, List<PostData> posts);
    }
}
