/*
 * Shows recently visited users as RecyclerView rows and reports taps and long presses to an
 * ItemListener. setItems replaces the whole list and redraws every row. clearItems and removeItem
 * change that same list in place and announce only the affected range. Each row loads a
 * circle-cropped profile picture and sets the user name, full name and formatted last-visit time.
 */
package com.drareren.instastory.mostrecentvisitedtask;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.drareren.instastory.ImageLoader;
import com.drareren.instastory.data.source.model.mostrecent.MostRecent;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.utils.AppUtils2;
import com.drareren.storysaver.R;

import java.util.List;

public class MostRecentAdapter extends RecyclerView.Adapter<MostRecentAdapter.ViewHolder> {
    private List<MostRecent> items;
    private ItemListener listener;
    /**
     * Built once in the constructor and shared by every row's image load.
     */
    private RequestOptions requestOptions;

    public interface ItemListener {

        void onUserLongClick(User user, int position);

        void onUserClick(User user);
    }

    public void setItems(List<MostRecent> items) {
        this.items = items;
        // The list is kept as given, not copied, so later clearItems and removeItem calls change
        // the caller's list too.
        notifyDataSetChanged();
    }

    public MostRecentAdapter(ItemListener listener) {
        this.listener = listener;
        requestOptions = new RequestOptions().circleCrop();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.most_recent_visited_item, parent, false);
        return new ViewHolder(view);
    }

    public void clearItems() {
        if (items != null) {
            int size = items.size();
            items.clear();
            // size is read before clear(); afterwards it would be 0, and no removal would be
            // announced.
            notifyItemRangeRemoved(0, size);
        }
    }

    public void removeItem(int position) {
        if (items != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows; this happens before the first load and when a load found
        // no rows.
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.profilePicImage)
        ImageView profilePicImage;

        @BindView(R.id.txtUserName)
        AppCompatTextView txtUserName;

        @BindView(R.id.txtFullName)
        AppCompatTextView txtFullName;

        @BindView(R.id.txtLastTime)
        AppCompatTextView txtLastTime;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The listeners are set once per holder. The row is looked up at click time through
            // getAdapterPosition, so a recycled holder reports the row it currently shows.
            view.setOnClickListener(v -> onItemClick(v));
            view.setOnLongClickListener(v -> onItemLongClick(v));
        }

        private void onItemClick(View view) {
            // Any exception from the lookup or the listener is swallowed, so such a tap does
            // nothing.
            try {
                listener.onUserClick(items.get(getAdapterPosition()));
            } catch (Exception ignore) {
            }
        }

        private boolean onItemLongClick(View v) {
            listener.onUserLongClick(items.get(getAdapterPosition()), getAdapterPosition());
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }

        private void bind(MostRecent recent) {
            // The picture goes through the shared circle-crop options; the stored last-visit long
            // is turned into text by formatDateTime.
            ImageLoader.getRequestManager(profilePicImage).load(recent.getProfilePicUrl()).apply(requestOptions).into(profilePicImage);
            AppUtils2.setTextAsync(txtUserName, recent.getUsername());
            AppUtils2.setTextAsync(txtFullName, recent.getFullName());
            AppUtils2.setTextAsync(txtLastTime, AppUtils2.formatDateTime(recent.getLastTime()));
        }
    }
}
