/*
 * Holds an image path and a checked flag, and implements Parcelable so it can travel in an Android
 * Bundle or Intent. writeToParcel writes the path and then the flag as one byte. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.alsavo.wecall.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureModel implements Parcelable{

    /**
     * Leaves path null and isChecked false.
     */
    public PictureModel() {
    }

    public PictureModel(String path, boolean isChecked) {
        this.path = path;
        this.isChecked = isChecked;
    }

    private String path;
    private boolean isChecked;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        // The flag is stored as a byte, 1 for true and 0 for false. The reader treats any nonzero
        // byte as true.
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    protected PictureModel(Parcel in) {
        // Reads must mirror writeToParcel: the string first, then the byte.
        path = in.readString();
        isChecked = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by the exact name CREATOR to rebuild instances, so
     * renaming it breaks unparcelling.
     */
    public static final Creator<PictureModel> CREATOR = new Creator<PictureModel>() {
        @Override
        public PictureModel createFromParcel(Parcel source) {
            return new PictureModel(source);
        }

        @Override
        public PictureModel[] newArray(int size) {
            return new PictureModel[size];
        }
    };
}
