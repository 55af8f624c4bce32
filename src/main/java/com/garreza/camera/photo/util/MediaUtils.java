/*
 * Static helpers for the photo app's images and asset data. They convert dp to pixels, stamp a
 * watermark, decode a downsampled bitmap, write JPEGs to storage and share files or text through
 * ACTION_SEND intents. They also parse JSON asset files into sticker folders, text lists, puzzle
 * layouts and puzzle models. Every JSON loader reads its file through readAssetText, and most
 * failures are caught and turned into a null, unchanged or partial result rather than thrown.
 * Several helpers use the CameraApplication singleton for resources and the files directory, so it
 * must already exist when they run.
 */
package com.garreza.camera.photo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.garreza.camera.photo.CameraApplication;
import com.garreza.camera.photo.R;
import com.garreza.camera.photo.entity.FolderInfo;
import com.garreza.camera.photo.views.puzzle.model.CircleShape;
import com.garreza.camera.photo.views.puzzle.model.IrregularShape;
import com.garreza.camera.photo.views.puzzle.model.PuzzleLayout;
import com.garreza.camera.photo.views.puzzle.model.PuzzleModel;
import com.garreza.camera.photo.views.puzzle.model.PuzzlePoint;
import com.garreza.camera.photo.views.puzzle.model.PuzzleShape;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaUtils {

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The added 0.5 rounds to the nearest pixel before the int cast. At density 1.5, 15 dp
        // gives 22.5 + 0.5 = 23.0, so 23 px.
        int px = (int) (dp * (displayMetrics.density) + 0.5f);
        return px;
    }

    /******
     * 图片添加水印
     ******/
    public static Bitmap addWatermark(Bitmap bitmap) {
        // If anything below throws, the caller's bitmap is returned unchanged. This includes a
        // watermark that fails to decode and then gives a NullPointerException on getHeight.
        Bitmap ret = bitmap;
        try {
            // The result is drawn onto a new bitmap of the same size and config, so the input
            // bitmap itself is not drawn on.
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),bitmap.getConfig());
            Bitmap watermark =
                    BitmapFactory.decodeResource(CameraApplication.getInstance().getResources(), R.drawable.watermark);
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(bitmap, new Matrix(), null);
            // The watermark's left edge is 15 dp in from the left side, and its bottom edge is 10
            // dp above the image's bottom.
            canvas.drawBitmap(watermark, dpToPx(CameraApplication.getInstance(), 15),
                    bitmap.getHeight() - watermark.getHeight() - dpToPx(CameraApplication.getInstance(), 10), null);
            ret = output;
        } catch (Exception e) {  }
        return ret;
    }
    
    public static Bitmap decodeSampledBitmap(String filename, float width, float height) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns
            // no pixels.
            opts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(filename, opts);

            opts.inJustDecodeBounds = false;
            final int w = opts.outWidth;
            final int h = opts.outHeight;
            int size = 1;
            // Only the longer side is compared with its limit. For example, a 4000x3000 file with
            // width 1000 gives 4000 / 1000 = 4, so it is decoded at 1000x750. A square image, or
            // one whose longer side already fits, keeps size 1.
            if (w > h && w > width) {
                size = (int) (opts.outWidth / width);
            } else if (w < h && h > height) {
                size = (int) (opts.outHeight / height);
            }
            // A result of zero or less, such as from a negative limit, falls back to 1.
            if (size <= 0)
                size = 1;
            opts.inSampleSize = size;
            bitmap = BitmapFactory.decodeFile(filename, opts);
        } catch (Exception e) {  }
        // Null comes back when the file cannot be decoded or an exception was caught.
        return bitmap;
    }

    public static String getFilesDirPath() {
        // String concatenation turns the File into its path string.
        return "" + CameraApplication.getInstance().getFilesDir();
    }

    public static String saveBitmap(Activity context,
                                    String filename, boolean isCamera, Bitmap bitmap)
            throws FileNotFoundException {
        String result;
        File fileImage;
        // In camera mode the filename is a directory, created if missing, and the JPEG inside it
        // is named after the current time as yyyyMMddHHmmss.jpg.
        if (isCamera) {
            File fileBox = new File(filename);
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String filenames = sdf.format(date) + ".jpg";
            if (!fileBox.exists()) {
                fileBox.mkdirs();
            }
            fileImage = new File(fileBox, filenames);
        } else {
            // Otherwise the filename is the full target path, and its parent directories are
            // created as needed.
            fileImage = new File(filename);
            if (!fileImage.getParentFile().exists()) {
                fileImage.getParentFile().mkdirs();
            }
        }
        // A target that cannot be opened throws FileNotFoundException to the caller before
        // anything is written.
        FileOutputStream out = new FileOutputStream(fileImage);
        // Quality 100 is the highest JPEG setting.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        result = fileImage.getPath();
        StreamUtils.closeQuietly(out);
        // The file is handed to MediaScanner.scanFiles only after its stream is closed. The saved
        // path is then returned.
        MediaScanner.scanFiles(context, fileImage);
        return result;
    }

    public static String readAssetText(Context context,
                                       String filename) {
        String result = null;
        StringBuilder body = new StringBuilder("");
        InputStreamReader in = null;
        try {
            in = new InputStreamReader(context.getResources().getAssets()
                    .open(filename));
            BufferedReader bfr = new BufferedReader(in);
            String line = null;
            // readLine drops line breaks and they are not added back, so the whole asset comes
            // back as one line. JSON parsing accepts this as long as no string value spans a line
            // break.
            while ((line = bfr.readLine()) != null) {
                body.append(line);
            }
            result = body.toString();
        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the reader closes the asset stream too.
            StreamUtils.closeQuietly(in);
        }
        // Null when the asset cannot be opened or read, and an empty string for an empty asset.
        return result;
    }

    public static void shareGif(Context context, File file) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context such as the
            // application.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The GIF is shared as a file URI built from its path.
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            share.setType("image/gif");
            // If no app handles the intent, the ActivityNotFoundException is caught and printed.
            context.startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveImageBytes(byte[] bytes, String filename) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // This path and the one openFileOutput opens are both filename inside the app's files
        // directory. That means filename must be a plain name, because openFileOutput rejects path
        // separators.
        File file = new File(getFilesDirPath(), filename);
        Bitmap.CompressFormat type = Bitmap.CompressFormat.JPEG;
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream stream = null;
        try {
            file.createNewFile();
            stream = CameraApplication.getInstance().openFileOutput(filename,
                    Context.MODE_PRIVATE);
            bitmap.compress(type, 100, stream);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                    // The decoded bitmap is recycled only when the stream was opened. If opening
                    // failed, it is left to the garbage collector.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static ArrayList<FolderInfo> loadStickerItems(Context context,
                                                         String path) {
        ArrayList<FolderInfo> result = new ArrayList<FolderInfo>();
        String content = readAssetText(context, path);
        try {
            JSONObject object = new JSONObject(content);
            if (object != null && object.has("data")) {
                JSONArray array = object.getJSONArray("data");
                for (int count = 0; count < array.length(); count++) {
                    JSONObject item = array.getJSONObject(count);
                    FolderInfo folder = new FolderInfo();
                    if (item.has("type")) {
                        // The item's "type" becomes the folder path and "res" its name. Items
                        // lacking either keep FolderInfo's defaults but are still added.
                        folder.setPath(item.getString("type"));
                    }
                    if (item.has("res")) {
                        folder.setName(item.getString("res"));
                    }
                    result.add(folder);
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Returning from finally hands back the folders parsed so far even after an exception.
            // For example, if the third array entry is not an object, the first two folders are
            // returned. It also discards any exception other than JSONException.
            return result;
        }
    }

    public static void shareImage(Context context, String filename) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The string is parsed as a URI as given, unlike shareGif, which builds a file URI
            // from a path.
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(filename));
            share.setType("image/*");
            context.startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareText(Context context, String filename) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The argument itself is sent as the shared text.
            share.putExtra(Intent.EXTRA_TEXT, filename);
            share.setType("text/plain");
            context.startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<String> loadContentList(Context context,
                                                    String path) {
        ArrayList<String> result = new ArrayList<String>();
        String content = readAssetText(context, path);
        try {
            JSONObject object = new JSONObject(content);
            if (object != null && object.has("data")) {
                JSONArray array = object.getJSONArray("data");
                for (int count = 0; count < array.length(); count++) {
                    JSONObject item = array.getJSONObject(count);
                    // Items without "content" are skipped, so the list can be shorter than the
                    // array. After a JSONException, the strings gathered so far are returned.
                    if (item.has("content")) {
                        result.add(item.getString("content"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static PuzzleLayout loadPuzzleLayout(Context context, String filename) {

        PuzzleLayout result = null;
        // The layout is read from assets/puzzles/<filename>.json. A missing or empty asset makes
        // the method return null.
        String content = readAssetText(context, "puzzles/" + filename + ".json");
        try {
            if (!TextUtils.isEmpty(content)) {
                JSONObject object = new JSONObject(content);
                result = new PuzzleLayout();
                if (object != null && object.has("name")) {
                    result.setName((object.getString("name")));
                }
                if (object != null && object.has("width")) {
                    result.setWidth((object.getInt("width")));
                }
                if (object != null && object.has("height")) {
                    result.setHeight((object.getInt("height")));
                }
                if (object != null && object.has("background")) {
                    result.setBackground((object.getString("background")));
                }
                if (object != null && object.has("type")) {
                    result.setType((object.getInt("type")));
                } else {
                    //type字段不存在，默认是0
                    result.setType(0);
                }
                if (object != null && object.has("shapes")) {
                    ArrayList<PuzzleShape> shapes = new ArrayList<PuzzleShape>();
                    JSONArray array = object.getJSONArray("shapes");
                    for (int i = 0; i < array.length(); i++) {
                        PuzzleShape shape = new PuzzleShape();
                        JSONObject item = array.getJSONObject(i);
                        // A shape without "shapetype" keeps PuzzleShape's default type, which then
                        // picks the branch below.
                        if (item.has("shapetype")) {
                            shape.setShapeType(item.getInt("shapetype"));
                        }
                        // Type 0 reads a circle and type 1 an irregular polygon. Any other type is
                        // still added, but with neither set.
                        if (shape.getShapeType() == 0) {
                            //圆形图形信息
                            item = array.getJSONObject(i);
                            if (item.has("circle")) {
                                JSONObject obj = item.getJSONObject("circle");
                                CircleShape pc = new CircleShape();
                                if (obj.has("radius")) {
                                    pc.setRadius(obj.getInt("radius"));
                                }
                                if (obj.has("centerX")) {
                                    pc.setCenterX(obj.getInt("centerX"));
                                }
                                if (obj.has("centerY")) {
                                    pc.setCenterY(obj.getInt("centerY"));
                                }
                                shape.setCircle(pc);
                            }
                            //不规则地图形信息
                        } else if (shape.getShapeType() == 1) {
                            item = array.getJSONObject(i);
                            if (item.has("irregular")) {
                                IrregularShape ireShape = new IrregularShape();
                                JSONObject obj = item.getJSONObject("irregular");
                                if (obj.has("coordinates")) {
                                    ArrayList<PuzzlePoint> coors = new ArrayList<PuzzlePoint>();
                                    JSONArray coorsArray = obj.getJSONArray("coordinates");
                                    for (int j = 0; j < coorsArray.length(); j++) {
                                        PuzzlePoint pp = new PuzzlePoint();
                                        JSONObject coordinate = coorsArray.getJSONObject(j);
                                        if (coordinate.has("x")) {
                                            // Coordinates are read as strings and parsed with
                                            // Float.valueOf, so both "1.5" and 1.5 in the JSON
                                            // work. A non-numeric value throws
                                            // NumberFormatException, which this method does not
                                            // catch.
                                            pp.setX(Float.valueOf(coordinate.getString("x")));
                                        }
                                        if (coordinate.has("y")) {
                                            pp.setY(Float.valueOf(coordinate.getString("y")));
                                        }
                                        coors.add(pp);
                                    }
                                    ireShape.setCoordinates(coors);
                                }
                                shape.setIrregular(ireShape);
                            }
                        }
                        shapes.add(shape);
                    }
                    result.setShapes(shapes);
                }
            }
            return result;
        } catch (JSONException e) {
            // Any JSONException, such as a field of the wrong type, discards the partial layout.
            return null;
        }
    }

    public static ArrayList<PuzzleModel> loadPuzzleModels(Context context, String filename) {
        ArrayList<PuzzleModel> result = new ArrayList<PuzzleModel>();
        // The models are read from assets/puzzles/model/<filename>.json. Unlike the sticker and
        // content loaders, an empty asset or a JSONException gives null instead of a partial list,
        // so callers must check for null.
        String content = readAssetText(context,
                "puzzles/model/" + filename + ".json");
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject object = new JSONObject(content);
                if (object != null && object.has("data")) {
                    JSONArray array = object.getJSONArray("data");
                    for (int count = 0; count < array.length(); count++) {
                        PuzzleModel puzzle = new PuzzleModel();
                        JSONObject item = array.getJSONObject(count);
                        if (item.has("photo")) {
                            puzzle.setPhoto(item.getString("photo"));
                        }
                        if (item.has("name")) {
                            // Items lacking "photo" or "name" keep PuzzleModel's defaults but are
                            // still added.
                            puzzle.setName(item.getString("name"));
                        }
                        result.add(puzzle);
                    }
                }
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
        return result;
    }
}
