/*
 * Renders a collage. setLayout stores a bitmap list and a PuzzleLayout. onMeasure makes the view's
 * height follow the layout's aspect, and onDraw scales every shape from layout units to view
 * pixels. For each shape, shapePath builds a Path, and centerCrop picks a centred slice of the
 * bitmap at the same index to fill that path's bounding box. A clip then trims the photo to the
 * shape. The list and layout are state read on every measure and draw, so they should be replaced
 * through setLayout, which asks for both.
 */
package com.garreza.camera.photo.views.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garreza.camera.photo.views.puzzle.model.CircleShape;
import com.garreza.camera.photo.views.puzzle.model.PuzzleLayout;
import com.garreza.camera.photo.views.puzzle.model.PuzzlePoint;
import com.garreza.camera.photo.views.puzzle.model.PuzzleShape;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图视图
 * Draws the layout's background, then each photo in order, centre-cropped into the bounds of its
 * shape and clipped to it. Shapes are given in the layout's width/height coordinates and scaled
 * to the view, whose height keeps the layout's aspect.
 */
public class PuzzleView extends View {
    /**
     * Bitmap i is paired with shape i of the layout. setLayout never leaves this null, so onDraw
     * can always call size() on it.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private PuzzleLayout layout;

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * requestLayout is needed because onMeasure derives the height from the layout, and invalidate
     * repaints with the new photos. A null list becomes an empty one, so the view draws only the
     * background.
     */
    public void setLayout(ArrayList<Bitmap> bitmaps, PuzzleLayout layout) {
        this.bitmaps = bitmaps != null ? bitmaps : new ArrayList<Bitmap>();
        this.layout = layout;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The guard keeps a zero-sized layout from dividing by zero and leaves the default measure
        // in place. For example, a width of 1080 with a 600x800 layout gives 1080 * 800 / 600 =
        // 1440, truncated by integer division.
        if (layout != null && layout.getWidth() > 0 && layout.getHeight() > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * layout.getHeight() / layout.getWidth());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layout == null || layout.getWidth() <= 0 || layout.getHeight() <= 0) {
            return;
        }
        // The x and y factors are computed separately, so a height that was truncated in onMeasure
        // stretches shapes by a fraction of a pixel rather than leaving a gap.
        float scaleX = getWidth() / (float) layout.getWidth();
        float scaleY = getHeight() / (float) layout.getHeight();
        // Any background string that parseColor rejects, including a malformed one, paints white
        // instead of aborting the draw.
        try {
            canvas.drawColor(Color.parseColor(layout.getBackground()));
        } catch (Exception e) {
            canvas.drawColor(Color.WHITE);
        }
        List<PuzzleShape> shapes = layout.getShapes();
        if (shapes == null) {
            return;
        }
        // The loop stops at the shorter list. Extra shapes show only background, and extra bitmaps
        // are never drawn.
        for (int i = 0; i < shapes.size() && i < bitmaps.size(); i++) {
            Path path = shapePath(shapes.get(i), scaleX, scaleY);
            Bitmap bitmap = bitmaps.get(i);
            if (path == null || bitmap == null) {
                continue;
            }
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            // save and restore confine each clip to one photo. Without restore, later clips would
            // intersect with earlier ones and hide the later photos.
            canvas.save();
            canvas.clipPath(path);
            // The cropped source rectangle has the bounds' aspect, so the photo fills the box
            // without distortion, and the clip cuts it to the shape.
            canvas.drawBitmap(bitmap, centerCrop(bitmap, bounds), bounds, null);
            canvas.restore();
        }
    }

    /**
     * Returns null for an unknown type code or for missing circle or polygon data, and onDraw then
     * skips that photo. The circle's radius is scaled on each axis separately, so unequal factors
     * give an ellipse.
     */
    private Path shapePath(PuzzleShape shape, float scaleX, float scaleY) {
        Path path = new Path();
        if (shape.getShapeType() == 0 && shape.getCircle() != null) {
            CircleShape c = shape.getCircle();
            path.addOval(new RectF((c.getCenterX() - c.getRadius()) * scaleX, (c.getCenterY() - c.getRadius()) * scaleY,
                    (c.getCenterX() + c.getRadius()) * scaleX, (c.getCenterY() + c.getRadius()) * scaleY), Path.Direction.CW);
        } else if (shape.getShapeType() == 1 && shape.getIrregular() != null && shape.getIrregular().getCoordinates() != null
                && !shape.getIrregular().getCoordinates().isEmpty()) {
            List<PuzzlePoint> points = shape.getIrregular().getCoordinates();
            path.moveTo(points.get(0).getX() * scaleX, points.get(0).getY() * scaleY);
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(points.get(i).getX() * scaleX, points.get(i).getY() * scaleY);
            }
            // close joins the last corner back to the first, so a polygon needs no repeated start
            // point.
            path.close();
        } else {
            return null;
        }
        return path;
    }

    /** The part of the bitmap with the bounds' aspect, centred. */
    private Rect centerCrop(Bitmap bitmap, RectF bounds) {
        // The max with 1 keeps a zero-height box from dividing by zero. Example: bounds 200x100
        // give an aspect of 2. A 640x480 bitmap has a ratio of 1.33, which is not above 2, so the
        // crop keeps the full width: ch = 640 / 2 = 320, giving (0, 80, 640, 400). A 1000x200
        // bitmap has a ratio of 5, which is above 2, so cw = 400, giving (300, 0, 700, 200).
        float aspect = bounds.width() / Math.max(1f, bounds.height());
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w / (float) h > aspect) {
            int cw = (int) (h * aspect);
            return new Rect((w - cw) / 2, 0, (w + cw) / 2, h);
        }
        int ch = (int) (w / aspect);
        return new Rect(0, (h - ch) / 2, w, (h + ch) / 2);
    }
}
