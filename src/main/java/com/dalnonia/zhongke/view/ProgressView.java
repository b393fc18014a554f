/*
 * Draws a horizontal progress bar for a percentage given to setProgress. A marker bitmap slides
 * along the top with the percent text beside it, and a grey rounded track sits below. The part of
 * the track up to the marker's centre is tinted and covered with slanted stripes. onMeasure stores
 * the size that intiDraw lays out against, and setProgress asks for the redraw; paints, paths and
 * the bitmap are made anew on each draw.
 */
package com.dalnonia.zhongke.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.dalnonia.zhongke.R;

public class ProgressView extends View {


    /**
     * The measured size is still 0 here; onMeasure fills width and height before the first draw.
     */
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColor = Color.BLACK;
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
    }

    public ProgressView(Context context) {
        super(context);
    }

    private int width, height;
    private int mColor;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        intiDraw(canvas);
    }

    /**
     * Stripe width and gap in px; a stripe starts every 2 * interval.
     */
    private int interval = 10;
    private int progressImg_x;
    private int progressTxt_x;
    private int drawProgressHeight;

    private void intiDraw(Canvas canvas) {
        int x, y = 0;
        Paint paint = new Paint();
        paint.setColor(mColor);
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setDither(true);//设置防抖动
        paint.setStyle(Paint.Style.FILL);//设置填充
        paint.setTextSize(30);
        mColor = Color.WHITE;
        paint.setColor(mColor);
        Bitmap paintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress);
        int paintWidth = paintBitmap.getWidth(), paintHeight = paintBitmap.getHeight();
        int paintSmallerHalf_width = paintWidth / 2;
        int paintSmallerHalf_height = paintHeight / 2;
        String percentText = String.valueOf(progress) + "%";
        // The marker travels over the width less its own width, so at 100 it ends flush right,
        // e.g. width 500, marker 100 and progress 50 give x 200, and the fill ends at its centre,
        // 250.
        progressImg_x = (int) ((width - paintWidth) / 100.0 * progress);
        // The text ends at the marker's centre, using getW's width, with its baseline at half the
        // marker height.
        progressTxt_x = progressImg_x + paintSmallerHalf_width - getW(percentText);
        canvas.drawBitmap(paintBitmap, progressImg_x, y, null);
        canvas.drawText(percentText, progressTxt_x, paintSmallerHalf_height, paint);
        // The track is 50 px tall right under the marker, inset by half the marker width on each
        // side so its ends line up with the marker centre at 0 and 100.
        drawProgressHeight = paintHeight + 50;
        RectF rectF = new RectF();
        float left = paintSmallerHalf_width, top = paintHeight, right = width - paintSmallerHalf_width, bottom = drawProgressHeight;
        rectF.set(left, top, right, bottom);
        x = width / 2;
        y = width / 2;
        paint.setColor(mColor = Color.parseColor("#D9D9D9"));
        canvas.drawRoundRect(rectF, x, y, paint);
        RectF rectF1 = new RectF();
        rectF1.set(left, top, progressImg_x + paintSmallerHalf_width, bottom);
        Path clipPath = new Path();
        clipPath.addRoundRect(rectF1, x, y, Path.Direction.CW);
        // Clipping to the filled shape keeps the stripes inside its rounded edge.
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        paint.setColor(mColor = Color.parseColor("#FFC7AA"));
        canvas.drawRoundRect(rectF1, x, y, paint);
        // One stripe every 2 * interval px, from the fill's left end up to the marker's centre.
        for (int i = paintSmallerHalf_width; i <= progressImg_x + paintSmallerHalf_width; i += interval * 2) {
            drawProgress(canvas, paint, i, paintHeight);
        }
    }

    /**
     * Bounding-box width of the text, measured with a new default Paint.
     */
    private int getW(String text) {
        Paint paint = new Paint();
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    private int getH(String text) {
        Paint paint = new Paint();
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    private int progress;

    /**
     * Values over 100 are dropped and the last progress stays; lower values are stored as given.
     */
    public void setProgress(int progress) {
        if (progress > 100) return;
        this.progress = progress;
        invalidate();
    }

    /**
     * Each stripe is a parallelogram, e.g. x 50 gives a bottom edge from 50 to 60 at the track's
     * bottom and a top edge from 60 to 70 at the marker's bottom.
     */
    private void drawProgress(Canvas canvas, Paint paint, int x, int paintHeight) {
        paint.setColor(mColor = Color.parseColor("#FE7531"));
        Point point = new Point(x, drawProgressHeight);
        Point point1 = new Point(point.x + interval, drawProgressHeight);
        Point point2 = new Point(point1.x + interval, paintHeight);
        Point point3 = new Point(point2.x - interval, paintHeight);
        Path progressPath = new Path();
        progressPath.moveTo(point.x, point.y);
        progressPath.lineTo(point1.x, point1.y);
        progressPath.lineTo(point2.x, point2.y);
        progressPath.lineTo(point3.x, point3.y);
        progressPath.lineTo(point.x, point.y);
        canvas.drawPath(progressPath, paint);
    }
}
