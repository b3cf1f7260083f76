/*
 * RecyclerView adapter for the reels tray. Each row shows a user's picture, names, elapsed time
 * since the last story and a bookmark icon, and passes clicks to a StoryActionListener. The first
 * updateItems call installs the list directly. Later calls compute a DiffUtil diff on a
 * computation thread and apply it on the main thread, unless a newer call has started. Each bound
 * row checks its bookmark state in the repository off the main thread through BookmarkRefreshFunc,
 * which writes the result into the User before the icon is set.
 */
package com.drareren.instastory.taskreelstray;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.drareren.instastory.ImageLoader;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.AppUtils2;
import com.drareren.storysaver.R;

import rx.Observable;
import rx.Subscription;

import java.util.List;

public class ReelsTrayStoryAdapter extends RecyclerView.Adapter<ReelsTrayStoryAdapter.ViewHolder> {

    private StoryActionListener listener;
    private List<User> items;
    private AppRepository repository;
    /**
     * Built once and shared by every row, so each picture is drawn circle-cropped.
     */
    private RequestOptions requestOptions;
    // Counts updateItems calls; a diff is applied only if no later call came after it.
    private int diffGeneration;

    public interface StoryActionListener {
        void onStoryClick(User user);

        void onProfileClick(User user);

        void onBookmarkClick(int position, User user);

        void onStoryLongClick(User user);
    }

    public ReelsTrayStoryAdapter(StoryActionListener listener) {
        this.listener = listener;
        this.repository = AppRepository.getInstance();
        requestOptions = new RequestOptions().circleCrop();
    }

    /**
     * Compares newUserList with the list currently shown; updateItems runs it on a computation
     * thread.
     */
    private androidx.recyclerview.widget.DiffUtil.DiffResult buildDiffResult(List<User> newUserList) {
        return androidx.recyclerview.widget.DiffUtil.calculateDiff(new DiffCallback(newUserList, items));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        User user = items.get(position);
        if (user != null) holder.bindUser(user);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reels_tray_story_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A null list counts as size 0, so a diff to or from null is all inserts or all removals.
     */
    private static class DiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {
        List<User> newList;
        List<User> oldList;

        public DiffCallback(List<User> newList, List<User> oldList) {
            this.newList = newList;
            this.oldList = oldList;
        }

        @Override
        public int getNewListSize() {
            return (newList == null) ? 0 : newList.size();
        }

        @Override
        public int getOldListSize() {
            return (oldList == null) ? 0 : oldList.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            User userOld = oldList.get(oldItemPosition);
            User userNew = newList.get(newItemPosition);
            return userOld.getPk().equals(userNew.getPk()) &&
                    userOld.isBookmark() == userNew.isBookmark();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            BaseUser userOld = oldList.get(oldItemPosition);
            BaseUser userNew = newList.get(newItemPosition);
            return userOld.getPk().equals(userNew.getPk());
        }
    }

    /**
     * The first call, while items is null, shows the list at once and returns null; newUserList
     * must be non-null then, since its size is read. Later calls return the diff subscription.
     */
    public Subscription updateItems(List<User> newUserList) {
        if (items == null) {
            items = newUserList;
            notifyItemRangeInserted(0, newUserList.size());
            return null;
        }

        // Like the notify call above, this belongs on the main thread, where onNext reads the
        // counter.
        final int generation = ++diffGeneration;
        return Observable.fromCallable(() -> buildDiffResult(newUserList))
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<androidx.recyclerview.widget.DiffUtil.DiffResult>() {

                    // A failed diff is only logged, and items keeps the previous list.
                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.e("Error compare %s", e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(androidx.recyclerview.widget.DiffUtil.DiffResult result) {
                        // A later call's diff is made against the list still shown, so this one is
                        // dropped.
                        if (generation != diffGeneration) {
                            return;
                        }
                        // items must be swapped before dispatching, because the notifications make
                        // RecyclerView rebind rows from items.
                        items = newUserList;
                        result.dispatchUpdatesTo(ReelsTrayStoryAdapter.this);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.profilePicImage)
        ImageView profilePicImage;
        @BindView(R.id.txtUserName)
        AppCompatTextView txtUserName;
        @BindView(R.id.txtFullName)
        AppCompatTextView txtFullName;
        @BindView(R.id.btnBookmark)
        AppCompatImageView btnBookmark;
        @BindView(R.id.txtLastTime)
        AppCompatTextView txtLastTime;

        /**
         * Read once per holder, so a changed preference affects only rows created afterwards.
         */
        private boolean showLastTime;
        /**
         * The lookup from the latest bindUser. It is cancelled on rebind so a recycled row does
         * not get the icon of the user it showed before.
         */
        private Subscription bookmarkLookup;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            showLastTime = AppPreferences.getInstance().isShowLastPostTime();

            itemView.setOnClickListener(v -> {
                onItemClick(v);
            });

            btnBookmark.setOnClickListener(v -> {
                onBookmarkButtonClick(v);
            });

            profilePicImage.setOnClickListener(v -> {
                onProfileImageClick(v);
            });

            itemView.setOnLongClickListener(v -> onItemLongClick(v));
        }

        private void bindUser(User user) {
            ImageLoader.getRequestManager(profilePicImage)
                    .load(user.getProfilePicUrl())
                    .apply(requestOptions)
                    .into(profilePicImage);

            if (bookmarkLookup != null) {
                bookmarkLookup.unsubscribe();
            }
            // The repository check runs on io inside map, and the icon is set on the main thread.
            bookmarkLookup = Observable.just(user)
                    .map(new BookmarkRefreshFunc(this))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(refreshed -> setBookmarkIcon((User) refreshed));

            AppUtils2.setTextAsync(txtUserName, user.getUsername());

            AppUtils2.setTextAsync(txtFullName, user.getFullName());

            // With no full name, the second line shows the elapsed time from lastTakeAt instead.
            if (TextUtils.isEmpty(user.getFullName())) {
                try {
                    String strTime = AppUtils2.formatElapsed(user.getLastTakeAt(), true);
                    AppUtils2.setTextAsync(txtFullName, strTime);
                } catch (Exception e) {
                    timber.log.Timber.e(e, "Error format time -> ");
                }
            }

            // txtLastTime is written only if the preference was on when the holder was created.
            if (showLastTime) {
                try {
                    String strTime = AppUtils2.formatElapsed(user.getLastTakeAt(), true);
                    AppUtils2.setTextAsync(txtLastTime, strTime);
                } catch (Exception e) {
                    timber.log.Timber.e(e, "Error format time -> ");
                }
            }
        }

        /**
         * Mutates the User held in items, so the bookmark value that DiffCallback compares follows
         * the repository as well.
         */
        private User updateBookmarkState(User user) {
            if (repository.isUserExists(user.getPk())) {
                user.setBookmark(true);
            } else {
                user.setBookmark(false);
            }
            return user;
        }

        private void setBookmarkIcon(User user) {
            if (user.isBookmark()) {
                btnBookmark.setImageResource(R.drawable.ic_bookmark_black_24dp);
            } else {
                btnBookmark.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
            }
        }

        /**
         * All four click handlers ignore a click on a row with no position (-1), such as one being
         * removed.
         */
        private void onItemClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onStoryClick(items.get(position));
        }

        private void onBookmarkButtonClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onBookmarkClick(position, items.get(position));
        }

        private void onProfileImageClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onProfileClick(items.get(position));
        }

        /**
         * Returns true even with no position, so the long press is always consumed and not also
         * handled as a click.
         */
        private boolean onItemLongClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return true;
            }
            listener.onStoryLongClick(items.get(position));
            return true;
        }

        /**
         * Entry point for BookmarkRefreshFunc. It returns the same User instance with its bookmark
         * flag refreshed.
         */
        public User refreshBookmark(User user) {
            user = updateBookmarkState(user);
            return user;
        }
    }
}
