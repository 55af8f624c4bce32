/*
 * Represents one selectable photo with its media metadata, crop path and timestamps, and parcels
 * it for passing between components. Identity is defined by the file path, so hash-based
 * collections and contains checks treat two entries for the same path as one item.
 */
package com.garreza.camera.photo.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SelectPhotoEntity implements Parcelable {

    public int id;
    public String title;
    public String displayName;
    public String width;
    public String height;
    public String path;
    public String thumbnailPath;
    public String name;
    public int position;
    public String folderName;
    public int type;
    public String mimeType;
    public long size;
    public String cropPath;

    public long dateAdded;
    public long dateModified;

    public SelectPhotoEntity() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. id, title, displayName, width and
     * height are not parcelled and come back as 0 or null.
     */
    protected SelectPhotoEntity(Parcel in) {
        path = in.readString();
        name = in.readString();
        position = in.readInt();
        type = in.readInt();
        folderName = in.readString();
        mimeType = in.readString();
        size = in.readLong();
        thumbnailPath = in.readString();
        cropPath = in.readString();
        dateAdded = in.readLong();
        dateModified = in.readLong();
    }

    public static final Creator<SelectPhotoEntity> CREATOR = new Creator<SelectPhotoEntity>() {
        @Override
        public SelectPhotoEntity createFromParcel(Parcel in) {
            return new SelectPhotoEntity(in);
        }

        @Override
        public SelectPhotoEntity[] newArray(int size) {
            return new SelectPhotoEntity[size];
        }
    };



    /**
     * Entities with the same path are equal. Different paths whose hashes collide are not.
     */
    @Override
    public boolean equals(Object o) {
        // Comparing hash codes first is a cheap filter, and the path comparison decides. With a
        // null path the hash is the identity hash. Any other type, including null, goes to
        // Object.equals, which returns false because it cannot be this object.
        if (o instanceof SelectPhotoEntity) {
            return o.hashCode() == hashCode() && TextUtils.equals(path, ((SelectPhotoEntity) o).path);
        }
        return super.equals(o);
    }

    /**
     * The hash follows path, so changing path on an entity already held in a HashSet or used as a
     * HashMap key leaves it in the wrong bucket and lookups miss it.
     */
    @Override
    public int hashCode() {
        return path!=null? path.hashCode():super.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(position);
        dest.writeInt(type);
        dest.writeString(folderName);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeString(thumbnailPath);
        dest.writeString(cropPath);
        dest.writeLong(dateAdded);
        dest.writeLong(dateModified);
    }
}
