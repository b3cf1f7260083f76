/*
 * Shows user search results in a RecyclerView and reports row taps back through a Listener. The
 * first setUsers call installs the list directly. Later calls compute a DiffUtil diff on the
 * computation scheduler, then on the main thread swap in the new list and dispatch the changes. A
 * diff is dropped if a newer setUsers or clearUsers call has bumped diffGeneration in the
 * meantime. ViewHolders are inner classes that read the adapter's users field when tapped, so a
 * click looks up the list as it stands at that moment.
 */
package com.drareren.instastory.tasksearchuser;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.searchuser.User;
import com.drareren.instastory.utils.AppUtils2;
import com.drareren.storysaver.R;

import rx.Observable;
import rx.Subscription;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    /**
     * Stays null until the first setUsers call, and getItemCount counts null as zero rows. The
     * caller's list object itself is kept, not a copy, so clearUsers empties that same list.
     */
    private List<User> users;

    private Listener listener;
    /**
     * Circle-crop options are built once and shared by every row's image load.
     */
    private RequestOptions requestOptions;
    /**
     * Loaded once in the constructor and reused as the end drawable beside each verified username.
     */
    private Drawable checkIcon;
    // Counts setUsers and clearUsers calls; a diff is applied only if no later call came after it.
    private int diffGeneration;

    public SearchResultAdapter(Listener listener, Context context) {
        this.listener = listener;
        this.requestOptions = new RequestOptions().circleCrop();
        checkIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_check_decagram);
    }

    /**
     * Runs on the computation thread and reads the users field as it is when the diff runs.
     * DiffCallback takes the new list first and the old list second.
     */
    private androidx.recyclerview.widget.DiffUtil.DiffResult buildDiff(List<User> newUsers) {
        return androidx.recyclerview.widget.DiffUtil.calculateDiff(new DiffCallback(newUsers, users));
    }

    public void clearUsers() {
        // The counter is bumped even when there is nothing to clear, so a diff still in flight is
        // discarded. For example, setUsers takes generation 1 and clearUsers makes it 2; onNext
        // then sees 1 != 2 and returns.
        diffGeneration++;
        if (users != null && !users.isEmpty()) {
            users.clear();
            // Notifies a full refresh rather than a removed range.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindUser(users.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_user_item, parent, false);
        return new ViewHolder(view);
    }

    public Subscription setUsers(List<User> newUsers) {
        // There is no old list to diff against, so the rows are inserted at once and null is
        // returned. The caller must check for null before keeping the result as a subscription.
        if (users == null) {
            users = newUsers;
            notifyItemRangeInserted(0, newUsers.size());
            return null;
        } else {
            // Captures this call's number so that onNext can tell whether a later call has
            // superseded it.
            final int generation = ++diffGeneration;
            return Observable.fromCallable(() -> buildDiff(newUsers)).subscribeOn(rx.schedulers.Schedulers.computation()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Observer<androidx.recyclerview.widget.DiffUtil.DiffResult>() {
                @Override
                public void onError(Throwable e) {
                    timber.log.Timber.e("Error compare %s", e.getMessage());
                }

                @Override
                public void onCompleted() {
                    // Runs after onNext even when the diff was dropped, but not after onError.
                    listener.onScrollToTop();
                }

                @Override
                public void onNext(androidx.recyclerview.widget.DiffUtil.DiffResult result) {
                    // A later call changed the list this diff was made against, so it is dropped.
                    if (generation != diffGeneration) {
                        return;
                    }
                    // The list is assigned before dispatching, so the bind callbacks that dispatch
                    // triggers read positions from the new list.
                    users = newUsers;
                    result.dispatchUpdatesTo(SearchResultAdapter.this);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    /**
     * Both comparisons check only getPk. A user whose pk is unchanged therefore counts as
     * unchanged even if its name or picture differ, and its row is not rebound.
     */
    private static class DiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {

        List<User> oldUsers;
        List<User> newUsers;

        public DiffCallback(List<User> newUsers, List<User> oldUsers) {
            this.newUsers = newUsers;
            this.oldUsers = oldUsers;
        }

        @Override
        public int getOldListSize() {
            // A null list is treated as an empty one, so diffing against null reports every new
            // row as inserted.
            return oldUsers == null ? 0 : oldUsers.size();
        }

        @Override
        public int getNewListSize() {
            return newUsers == null ? 0 : newUsers.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            BaseUser oldUser = oldUsers.get(oldItemPosition);
            BaseUser newUser = newUsers.get(newItemPosition);
            return oldUser.getPk().equals(newUser.getPk());
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            BaseUser oldUser = oldUsers.get(oldItemPosition);
            BaseUser newUser = newUsers.get(newItemPosition);
            return oldUser.getPk().equals(newUser.getPk());
        }
    }

    /**
     * The class is non-static so that it can reach the adapter's users, listener, requestOptions
     * and checkIcon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.profilePicImage)
        ImageView profilePicImage;

        @BindView(R.id.txtUserName)
        AppCompatTextView txtUserName;

        @BindView(R.id.txtFullName)
        AppCompatTextView txtFullName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class, which must happen
            // before the click listeners below touch profilePicImage.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClick);
            itemView.setOnLongClickListener(this::onItemLongClick);
            profilePicImage.setOnClickListener(this::onProfilePicClick);
        }

        private void bindUser(User user) {
            ImageLoader.getRequestManager(profilePicImage)
                    .load(user.getProfilePicUrl())
                    .apply(requestOptions)
                    .into(profilePicImage);
            AppUtils2.setTextAsync(txtUserName, user.getUsername());
            AppUtils2.setTextAsync(txtFullName, user.getFullName());

            // Both branches set the drawable explicitly because holders are recycled. Without the
            // else, a recycled row could keep the previous user's check icon.
            if (user.isVerified()) {
                txtUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, checkIcon, null);
            } else {
                txtUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
        }

        /**
         * getAdapterPosition returns NO_POSITION (-1) while a row is being removed, and
         * users.get(-1) throws IndexOutOfBoundsException, which is caught and logged here.
         */
        private void onItemClick(View view) {
            try {
                listener.onUserClick(users.get(getAdapterPosition()));
            } catch (IndexOutOfBoundsException e) {
                timber.log.Timber.e("Error setOnClickListener -> %s", e.getMessage());
            }
        }

        private boolean onItemLongClick(View view) {
            // A long press on a row without a position is ignored, yet still returns true, so the
            // event is consumed in both cases.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return true;
            }
            listener.onUserLongClick(users.get(getAdapterPosition()));
            return true;
        }

        /**
         * Handles an out-of-range position the same way as onItemClick, by catching and logging.
         */
        private void onProfilePicClick(View view) {
            try {
                listener.onUserInfoClick(users.get(getAdapterPosition()));
            } catch (IndexOutOfBoundsException e) {
                timber.log.Timber.e("Error %s", e.getMessage());
            }
        }
    }

    public interface Listener {
        void onScrollToTop();
        void onUserClick(User user);
        void onUserLongClick(User user);
        void onUserInfoClick(User user);
    }
}
