/*
 * TextView that paints its text with a left-to-right, three-color linear gradient spanning the
 * view's width. onSizeChanged builds the gradient from three color resources at stops 0, 0.5 and
 * 1. It installs the gradient as the paint's shader and creates an identity matrix. From then on,
 * each onDraw applies that matrix to the gradient and schedules another redraw 100 ms later, so
 * the view redraws about ten times a second.
 */
package com.garreza.camera.photo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garreza.camera.photo.R;

/**
 * 渐变文字
 */
public class GradientTextView extends TextView {

    private Paint paint;

    private int textWidth;

    private LinearGradient gradient;

    private Matrix gradientMatrix;

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The matrix stays null until the first onSizeChanged, so no redraw loop starts before the
        // view is sized.
        if (gradientMatrix != null) {
            gradient.setLocalMatrix(gradientMatrix);
            postInvalidateDelayed(100);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // A reported width of 0 falls back to the measured width.
        if (w != 0) {

            textWidth = w;

        } else {

            textWidth = getMeasuredWidth();
        }

        paint = getPaint();

        // For a 300px-wide view, color1 sits at x=0, color2 at 150 and color3 at 300; CLAMP
        // repeats the end colors beyond that range.
        gradient = new LinearGradient(0, 0, textWidth, 0, new int[]{getContext().getResources().getColor(R.color.laohuji_color1),
                getContext().getResources().getColor(R.color.laohuji_color2),
                getContext().getResources().getColor(R.color.laohuji_color3)}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);

        paint.setShader(gradient);

        // While a shader is set, the paint's color only supplies alpha, and opaque black keeps the
        // gradient fully opaque.
        paint.setColor(Color.BLACK);

        gradientMatrix = new Matrix();
    }
}
