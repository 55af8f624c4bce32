/*
 * Reads the device image collection from MediaStore inside MultiThreadTask subclasses and hands
 * the results to listener callbacks from onPostExecute. loadAlbums groups JPEG and PNG paths by
 * parent folder into AlbumBean entries. loadAlbumPhotos and loadAlbumPhotosByDate build full
 * SelectPhotoEntity rows for one such album, or for every folder when the album is named
 * "Recently". loadAllPhotos builds the same rows for every image of any type. A callback fires
 * only for a non-null list, so a failed query or an empty result can leave the caller with no call
 * at all, except in loadAllPhotos, which returns an empty list instead.
 */
package com.garreza.camera.photo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.garreza.camera.photo.entity.AlbumBean;
import com.garreza.camera.photo.entity.SelectPhotoEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class MediaStoreLoader {

    /**
     * Counts matching images first, then pages through their paths newest-modified first, 500 rows
     * at a time, and folds each path into the AlbumBean of its parent folder. A null context gives
     * an empty list, which still reaches the callback; a failed query or a zero count gives null,
     * which does not.
     */
    public static void loadAlbums(final Context context, final AlbumBean.AlbumListCallback callback) {
        MultiThreadTask<Void, Void, ArrayList<AlbumBean>> threadTask = new MultiThreadTask<Void, Void, ArrayList<AlbumBean>>() {
            @Override
            protected ArrayList<AlbumBean> doInBackground(Void... params) {
                ArrayList<AlbumBean> list = new ArrayList<>();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if (context == null) {
                    return list;
                }
                ContentResolver resolver = context.getContentResolver();
                String[] projection = new String[]{MediaStore.Images.Media.DATA};
                // The COUNT(*) projection yields a single row whose first column is the number of
                // matches; the selection matches the paging query below, so this count bounds the
                // same rows the loop reads.
                Cursor cursorCount = resolver.query(mImageUri, new String[]{"COUNT(*) "}, "mime_type=? or mime_type=?",
                        new String[]{"image/jpeg", "image/png"}, null);
                if (cursorCount == null) {
                    return null;
                }

                // 该手机的照片总量
                cursorCount.moveToFirst();
                int totalCount = cursorCount.getInt(0);
                Log.i("Alex", "该手机的照片总量是::" + totalCount);
                cursorCount.close();
                // Returning null rather than the empty list means the callback is not called on a
                // device with no JPEG or PNG images.
                if (totalCount == 0) {
                    return null;
                }

                Set<String> keys;  // 文件夹路径集合
                HashMap<String, AlbumBean> map = new HashMap<>();
                int scannedCount = 0; // 游标位置
                while (scannedCount < totalCount) {
                    // The page clause is appended to the sort-order string; on the third pass, for
                    // example, the order reads "date_modified desc limit 1000,500", i.e. up to 500
                    // rows starting at offset 1000.
                    String limit = " limit " + scannedCount + ",500";
                    Cursor cursor = resolver.query(mImageUri, projection, "mime_type=? or mime_type=?",
                            new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED +" desc"+ limit);
                    if (cursor == null) {
                        return null;
                    }

                    // 本次加载的照片数
                    final int curCount = cursor.getCount();
                    // The offset advances by the rows actually returned, so a short last page ends
                    // the loop. An empty page (images deleted since the count) ends it too.
                    scannedCount += curCount;
                    if (curCount == 0) {
                        cursor.close();
                        break;
                    }

                    // 遍历本次加载的照片
                    for (int i = 0; i < curCount; i++) {
                        cursor.moveToPosition(i);
                        String uri = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        SelectPhotoEntity image = new SelectPhotoEntity();
                        image.path = uri;
                        // Every image in the same directory maps to this key, so one AlbumBean
                        // collects all images of that folder.
                        String dir = new File(uri).getParentFile().getAbsolutePath();  // 文件夹绝对路径
                        if (map.containsKey(dir)) { // 该文件夹已经在集合里，直接+1
                            map.get(dir).imageCount++;
                            continue;
                        } else { // 文件夹不在集合里，新建AlbumBean
                            File dirFile = new File(dir);
                            // When the folder is missing, nothing is stored, so the next image
                            // from the same folder repeats this check instead of being counted.
                            if (dirFile.exists()) { // 确保该文件夹一定存在
                                AlbumBean album = new AlbumBean();
                                album.folder = dirFile;
                                album.folderName = dirFile.getName();
                                album.imageCount = 1;
                                // Rows arrive newest-modified first, so the image kept here is the
                                // folder's most recently modified one; later images of that folder
                                // only raise imageCount.
                                album.topImagePath = uri;
                                map.put(dir, album);
                            }
                        }
                    }

                    cursor.close();
                }

                // HashMap iteration order is not the scan order, so albums come out neither by
                // date nor by name.
                keys = map.keySet();
                for (String key : keys) {
                    list.add(map.get(key));
                }

                Log.i("Alex", "所有图片扫描完毕,相册列表是" + list.toString());
                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<AlbumBean> list) {
                super.onPostExecute(list);
                if (list != null) {
                    callback.onAlbumsLoaded(list);
                }
            }

        };

        // The album list reaches the caller only through the callback in onPostExecute, not as a
        // return value.
        threadTask.executeMultiTask();
    }

    /**
     * Builds full photo rows for one album, newest-modified first. Null context or album yields an
     * empty list passed to the listener; a failed query or no matching rows yields null, and the
     * listener is not called.
     */
    public static void loadAlbumPhotosByDate(final Context context, final AlbumBean album, final AlbumBean.OnPhotosLoadedListener callback) {
        MultiThreadTask<Void, Void, ArrayList<SelectPhotoEntity>> threadTask = new MultiThreadTask<Void, Void, ArrayList<SelectPhotoEntity>>() {
            @Override
            protected ArrayList<SelectPhotoEntity> doInBackground(Void... params) {
                ArrayList<SelectPhotoEntity> list = new ArrayList<>();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if (context == null || album == null) {
                    return list;
                }
                ContentResolver resolver = context.getContentResolver();

                Cursor cursor = null;
                // A "Recently" album spans all folders; album.folder is not read on this branch,
                // only on the folder branch.
                if ("Recently".equals(album.folderName)) {
                    cursor = resolver.query(mImageUri, null, "mime_type=? or mime_type=?",
                            new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED+" desc");
                } else {
                    // The LIKE arguments keep paths directly inside the folder: "folder/%" but not
                    // "folder/%/%", so sibling folders sharing a prefix and subfolders stay out.
                    cursor = resolver.query(mImageUri, null, "(mime_type=? or mime_type=?) AND "
                                    + MediaStore.Images.Media.DATA + " LIKE ? AND " + MediaStore.Images.Media.DATA + " NOT LIKE ?",

                            new String[]{"image/jpeg", "image/png", album.folder.getAbsolutePath() + "/%", album.folder.getAbsolutePath() + "/%/%"}, MediaStore.Images.Media.DATE_MODIFIED+" desc");
                }
                if (cursor == null) {
                    return null;
                }

                // An album with no matching images returns null, so the listener gets no call
                // rather than an empty list.
                int curCount = cursor.getCount();
                if (curCount == 0) {
                    cursor.close();
                    return null;
                }

                String findTime = "";

                // 遍历本次加载的照片
                for (int i = 0; i < curCount; i++) {
                    cursor.moveToPosition(i);

                    // DATE_MODIFIED is stored in seconds; multiplying by 1000 gives the
                    // milliseconds Date expects, e.g. 90 becomes 90000.
                    long time = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) * 1000;
                    // A fresh formatter is built for each row; the day string uses the device
                    // default time zone, so the same timestamp can fall on different days on
                    // differently configured devices.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date(time);
                    String day = sdf.format(date);

                    // 判断是否在同一天
                    if (TextUtils.isEmpty(day)) {
                        continue;
                    }
                    if (!findTime.equals(day)) {
                        findTime = day;

                    }

                    SelectPhotoEntity image = new SelectPhotoEntity();
                    // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                    // absent, which aborts the whole background load rather than skipping the row.
                    image.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    image.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
                    image.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)) * 1000;
                    image.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    image.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                    image.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    // Width and height are copied as strings, not parsed to numbers.
                    image.width = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                    image.height = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
                    image.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    // Stored in milliseconds like dateAdded, so both compare directly with
                    // System.currentTimeMillis-style values.
                    image.dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) * 1000;
                    list.add(image);
                }

                // The cursor is closed only on this normal path; an exception inside the loop
                // leaves it open.
                cursor.close();

                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<SelectPhotoEntity> list) {
                super.onPostExecute(list);
                if (list != null) {
                    callback.onPhotosLoaded(list);
                }
            }

        };

        threadTask.executeMultiTask();
    }

    /**
     * Runs the same two queries and row mapping as loadAlbumPhotosByDate, with the same null and
     * empty-list rules for the listener.
     */
    public static void loadAlbumPhotos(final Context context, final AlbumBean album, final AlbumBean.OnPhotosLoadedListener callback) {
        MultiThreadTask<Void, Void, ArrayList<SelectPhotoEntity>> threadTask = new MultiThreadTask<Void, Void, ArrayList<SelectPhotoEntity>>() {
            @Override
            protected ArrayList<SelectPhotoEntity> doInBackground(Void... params) {
                ArrayList<SelectPhotoEntity> list = new ArrayList<>();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if (context == null || album == null) {
                    return list;
                }
                ContentResolver resolver = context.getContentResolver();

                Cursor cursor = null;
                if ("Recently".equals(album.folderName)) {
                    cursor = resolver.query(mImageUri, null, "mime_type=? or mime_type=?",
                            new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                } else {
                    // For a folder such as /sdcard/DCIM, the arguments become "/sdcard/DCIM/%" and
                    // "/sdcard/DCIM/%/%": /sdcard/DCIM/a.jpg passes, while
                    // /sdcard/DCIM/Camera/b.jpg is excluded by the NOT LIKE clause.
                    cursor = resolver.query(mImageUri, null, "(mime_type=? or mime_type=?) AND "
                                    + MediaStore.Images.Media.DATA + " LIKE ? AND " + MediaStore.Images.Media.DATA + " NOT LIKE ?",

                            new String[]{"image/jpeg", "image/png", album.folder.getAbsolutePath() + "/%", album.folder.getAbsolutePath() + "/%/%"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                }
                if (cursor == null) {
                    return null;
                }

                int curCount = cursor.getCount();
                // Returning null here skips the listener for an empty album.
                if (curCount == 0) {
                    cursor.close();
                    return null;
                }

                // 遍历本次加载的照片
                for (int i = 0; i < curCount; i++) {
                    cursor.moveToPosition(i);

                    // Seconds from MediaStore are scaled to milliseconds before formatting the
                    // day.
                    long time = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) * 1000;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date(time);
                    String day = sdf.format(date);

                    // Rows whose formatted day comes out empty are left out of the list.
                    if (TextUtils.isEmpty(day)) {
                        continue;
                    }

                    SelectPhotoEntity image = new SelectPhotoEntity();
                    image.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    image.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
                    image.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)) * 1000;
                    image.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    image.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                    image.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    image.width = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                    image.height = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
                    image.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    // All three time fields on the entity are in milliseconds.
                    image.dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) * 1000;
                    list.add(image);
                }

                cursor.close();

                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<SelectPhotoEntity> list) {
                super.onPostExecute(list);
                if (list != null) {
                    callback.onPhotosLoaded(list);
                }
            }

        };

        threadTask.executeMultiTask();
    }

    /**
     * Loads every image row, newest-modified first, with no MIME filter and no folder restriction.
     * Unlike the other loaders, context is dereferenced without a null check, and a failed query
     * or empty result returns an empty list, so a non-null callback always receives a list.
     */
    public static void loadAllPhotos(final Context context, final com.garreza.camera.photo.interfaces.PhotoListCallback callback) {
        MultiThreadTask<Void, Void, ArrayList<SelectPhotoEntity>> threadTask = new MultiThreadTask<Void, Void, ArrayList<SelectPhotoEntity>>() {
            @Override
            protected ArrayList<SelectPhotoEntity> doInBackground(Void... params) {
                ArrayList<SelectPhotoEntity> list = new ArrayList<>();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                ContentResolver resolver = context.getContentResolver();

                Cursor cursor = null;

                // Null selection and arguments select every image regardless of type, so formats
                // beyond JPEG and PNG appear here.
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,null,
                        null, MediaStore.Images.Media.DATE_MODIFIED+" desc");

                if (cursor == null) {
                    return list;
                }

                // A zero count still returns the empty list rather than null, so the callback
                // below runs with no items.
                int curCount = cursor.getCount();
                if (curCount == 0) {
                    cursor.close();
                    return list;
                }

                list = new ArrayList<SelectPhotoEntity>();

                for (int i = 0; i < curCount; i++) {
                    cursor.moveToPosition(i);

                    SelectPhotoEntity image = new SelectPhotoEntity();
                    image.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    image.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
                    image.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)) * 1000;
                    image.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    image.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                    image.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    image.width = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                    image.height = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
                    image.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    image.dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) * 1000;
                    list.add(image);
                }

                cursor.close();

                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<SelectPhotoEntity> list) {
                super.onPostExecute(list);
                // Both the list and the callback are null-checked, so passing a null callback just
                // discards the result.
                if (list != null && callback != null) {
                    callback.onPhotoListSelected(list);
                }
            }

        };

        threadTask.executeMultiTask();
    }
}
