/*
 * Holder for a highlight's id, title and cover URL that can be passed between Android components
 * as a Parcelable. writeToParcel writes the three strings in the order id, title, cover URL, and
 * the protected Parcel constructor reads them back in that same order, so the two must always
 * change together. CREATOR rebuilds instances through that constructor.
 */
package com.drareren.instastory.data.source.model.highlightitem;

import android.os.Parcel;
import android.os.Parcelable;

public class HighlightTitleItem implements Parcelable {
    private String highlightId;
    private String title;
    private String coverUrl;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public HighlightTitleItem() {
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getHighlightId() {
        return highlightId;
    }

    public String getTitle() {
        return title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setHighlightId(String highlightId) {
        this.highlightId = highlightId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields come back as null after the round trip.
        dest.writeString(this.highlightId);
        dest.writeString(this.title);
        dest.writeString(this.coverUrl);
    }

    protected HighlightTitleItem(Parcel in) {
        this.highlightId = in.readString();
        this.title = in.readString();
        this.coverUrl = in.readString();
    }

    public static final Parcelable.Creator<HighlightTitleItem> CREATOR = new Parcelable.Creator<HighlightTitleItem>() {
        @Override
        public HighlightTitleItem createFromParcel(Parcel source) {
            return new HighlightTitleItem(source);
        }

        @Override
        public HighlightTitleItem[] newArray(int size) {
            // Entries start null; the framework fills them.
            return new HighlightTitleItem[size];
        }
    };
}
