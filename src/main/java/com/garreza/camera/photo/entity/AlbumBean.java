/*
 * Describes one photo album by its cover image path, folder name, image count and folder File, and
 * lets it travel through Parcels. It also declares the callback interfaces used to hand back album
 * lists and photo lists.
 */
package com.garreza.camera.photo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;

public class AlbumBean implements Parcelable{

    /**
     * 相册封面图
     */
    public String topImagePath;
    //相册名称
    public String folderName;
    //图片数目
    public int imageCount;

    public File folder;


    public AlbumBean() {
    }

    /**
     * Reads in the same order writeToParcel writes. folder is not parcelled, so it arrives as null
     * on the receiving side.
     */
    protected AlbumBean(Parcel in) {
        topImagePath = in.readString();
        folderName = in.readString();
        imageCount = in.readInt();
    }

    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel in) {
            return new AlbumBean(in);
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };

    /**
     * The output labels the object ImageBean and the count imageCounts, so log searches must use
     * those names.
     */
    @Override
    public String toString() {
        return "ImageBean{" +
                "folderName='" + folderName + '\'' +
                ", topImagePath='" + topImagePath + '\'' +
                ", imageCounts=" + imageCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topImagePath);
        dest.writeString(folderName);
        dest.writeInt(imageCount);
    }

    /**
     * Receives a finished album list as one callback; the two interfaces below do the same for
     * photo lists.
     */
    public interface AlbumListCallback {
        void onAlbumsLoaded(ArrayList<AlbumBean> sortList);
    }

    public interface OnPhotosLoadedListener {
        void onPhotosLoaded(ArrayList<SelectPhotoEntity> sortList);
    }

    public interface PhotoListCallback {
        void onResult(ArrayList<SelectPhotoEntity> sortList);
    }
}
