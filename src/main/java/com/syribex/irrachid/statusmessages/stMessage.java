/*
 * Carries one message between ParseXml, the screens and intents. The id, category and text are
 * fixed; only the favorite flag can change, and updateFavorites writes it back by id. Parcelable
 * lets lists of messages travel as intent extras.
 */
package com.syribex.irrachid.statusmessages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message of a messages file. The id is unique within its file and lets ParseXml write the
 * favorite flag back to the right entry.
 */
public class stMessage implements Parcelable {

    private final int id;
    private final String category;
    private final String text;
    private boolean favorite;

    public stMessage(int id, String category, String text, boolean favorite) {
        this.id = id;
        this.category = category;
        this.text = text;
        this.favorite = favorite;
    }

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    /**
     * The text as shown on a page and shared.
     */
    public String getFormattedMessage() {
        return text;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reads in createFromParcel. The flag travels as an
        // int: 1 for true, 0 for false.
        dest.writeInt(id);
        dest.writeString(category);
        dest.writeString(text);
        dest.writeInt(favorite ? 1 : 0);
    }

    public static final Creator<stMessage> CREATOR = new Creator<stMessage>() {
        @Override
        public stMessage createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads happen in the same order
            // writeToParcel wrote the fields.
            return new stMessage(in.readInt(), in.readString(), in.readString(), in.readInt() == 1);
        }

        @Override
        public stMessage[] newArray(int size) {
            return new stMessage[size];
        }
    };
}
