package com.drareren.instastory.data.source.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

/**
 * Common user fields, shared by the User classes of several responses and by the database rows.
 * It travels between screens as the Parcelable extra "EXTRA_USER".
 *
 * <p>Only BaseUser declares CREATOR. A subclass put into an Intent is found by its own class name,
 * Parcel then reads the inherited CREATOR, so it comes back as a plain BaseUser carrying these
 * five fields; fields a subclass adds are not parcelled.
 */
public class BaseUser implements Parcelable {

    /**
     * Kept as text. Moshi's String adapter also accepts a JSON number here.
     */
    @Json(name = "pk")
    private String pk;

    @Json(name = "username")
    private String username;

    @Json(name = "full_name")
    private String fullName;

    @Json(name = "profile_pic_url")
    private String profilePicUrl;

    /**
     * False when "is_verified" is absent, because the field is a primitive.
     */
    @Json(name = "is_verified")
    private boolean isVerified;

    public BaseUser() {
    }

    public String getFullName() {
        return fullName;
    }

    public String getPk() {
        return pk;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getUsername() {
        return username;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pk);
        dest.writeString(this.username);
        dest.writeString(this.fullName);
        dest.writeString(this.profilePicUrl);
        dest.writeByte(this.isVerified ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected BaseUser(Parcel in) {
        this.pk = in.readString();
        this.username = in.readString();
        this.fullName = in.readString();
        this.profilePicUrl = in.readString();
        this.isVerified = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BaseUser> CREATOR = new Parcelable.Creator<BaseUser>() {
        @Override
        public BaseUser createFromParcel(Parcel source) {
            return new BaseUser(source);
        }

        @Override
        public BaseUser[] newArray(int size) {
            return new BaseUser[size];
        }
    };
}
