/*
 * Shows bookmarked users as rows with a round profile picture, username, full name and a bookmark
 * icon. The adapter keeps the list it is handed, and each row reads from that list when it is
 * clicked. Taps on the row, the picture and the bookmark icon, and long presses on the row, are
 * passed to an ActionListener with the user at the row's current position. The bookmark tap also
 * passes that position, so the listener can redraw that row.
 */
package com.drareren.instastory.taskbookmark;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.drareren.instastory.ImageLoader;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.utils.AppUtils2;
import com.drareren.storysaver.R;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.ViewHolder> {

    /**
     * Null until the first non-null setItems call; getItemCount treats null as zero rows.
     */
    private List<User> items;
    private ActionListener listener;
    /**
     * Built once and reused for every row, so each picture is cropped to a circle.
     */
    private RequestOptions imageOptions;

    public BookmarkAdapter(ActionListener listener) {
        this.listener = listener;
        this.imageOptions = new RequestOptions().circleCrop();
    }

    /**
     * A null list empties the held list in place and reports the removed range; for example, 5
     * held users give notifyItemRangeRemoved(0, 5). A null that arrives when nothing was ever set
     * does nothing. A non-null list replaces the held reference and redraws every row.
     */
    public void setItems(List<User> items) {
        if (items == null) {
            if (this.items != null) {
                int size = this.items.size();
                this.items.clear();
                notifyItemRangeRemoved(0, size);
            }
        } else {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindUser(items.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reels_tray_story_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Implemented by the screen. Each method receives the user of the row that was touched.
     */
    public interface ActionListener {
        void onUserClicked(User user);

        void onBookmarkClicked(int position, User user);

        void onUserLongClicked(User user);

        void onProfileClicked(User user);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.profilePicImage)
        ImageView profilePicImage;

        @BindView(R.id.txtUserName)
        AppCompatTextView txtUserName;

        @BindView(R.id.txtFullName)
        AppCompatTextView txtFullName;

        @BindView(R.id.btnBookmark)
        ImageView btnBookmark;

        /**
         * Listeners are set once per holder and look up the item when clicked, so a recycled
         * holder always acts on the user it now shows.
         * A row with no position (just refreshed or being removed) ignores clicks.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClick);
            itemView.setOnLongClickListener(this::onItemLongClick);
            profilePicImage.setOnClickListener(this::onProfileClick);
            btnBookmark.setOnClickListener(this::onBookmarkButtonClick);
        }

        // Bind user to view
        private void bindUser(User user) {
            ImageLoader.getRequestManager(profilePicImage)
                    .load(user.getProfilePicUrl())
                    .apply(imageOptions)
                    .into(profilePicImage);

            // The icon is chosen from the flag each time the row is bound, so notifyItemChanged
            // after a toggle is enough to update it.
            if (user.isBookmark()) {
                btnBookmark.setImageResource(R.drawable.ic_bookmark_black_24dp);
            } else {
                btnBookmark.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
            }

            AppUtils2.setTextAsync(txtUserName, user.getUsername());
            AppUtils2.setTextAsync(txtFullName, user.getFullName());
        }

        private void onItemClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onUserClicked(items.get(getAdapterPosition()));
        }

        private boolean onItemLongClick(View view) {
            // Returns true even for a row with no position, so the press is consumed and no plain
            // tap follows it.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return true;
            }
            listener.onUserLongClicked(items.get(getAdapterPosition()));
            return true;
        }

        private void onProfileClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onProfileClicked(items.get(getAdapterPosition()));
        }

        private void onBookmarkButtonClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Passing the position lets the listener refresh only this row once the toggle
            // completes.
            listener.onBookmarkClicked(getAdapterPosition(), items.get(getAdapterPosition()));
        }
    }
}
