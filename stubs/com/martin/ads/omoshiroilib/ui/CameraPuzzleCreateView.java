// Stand-in for the effect library's camera-collage view: lays the photos out by type 1..7 on a
// canvas of the given size (1 side by side, 2/3/4 stacked, 5 one tall photo beside a stack of
// smaller ones, 6 in a row, 7 a two-by-two grid).
package com.martin.ads.omoshiroilib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CameraPuzzleCreateView extends View {
    private List<Bitmap> bitmaps = new ArrayList<>();
    private int canvasWidth, canvasHeight, type;

    public CameraPuzzleCreateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmaps(List<Bitmap> bitmaps, int width, int height, int type) {
        this.bitmaps = new ArrayList<>(bitmaps);
        canvasWidth = width;
        canvasHeight = height;
        this.type = type;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmaps.isEmpty()) super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else setMeasuredDimension(canvasWidth, canvasHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = 0, y = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap b = bitmaps.get(i);
            if (type == 7) {
                canvas.drawBitmap(b, (i % 2) * (canvasWidth / 2), (i / 2) * b.getHeight(), null);
            } else if (type == 5 && i > 0) {
                canvas.drawBitmap(b, bitmaps.get(0).getWidth(), y, null);
                y += b.getHeight();
            } else {
                canvas.drawBitmap(b, x, y, null);
                if (type == 1 || type == 6) x += b.getWidth();
                else if (type != 5) y += b.getHeight();
            }
        }
    }
}
