/*
 * Draws a 90-degree arc gauge across the top of a circle for a vacuum value from 0 to 60, and lets
 * the user drag along the arc to set it. Each frame shows a gray track, a gradient fill, ticks and
 * labels every 10, and a rotated bitmap knob. onDraw derives the circle's center and radius from
 * the view width, so the touch math in computeCos depends on a draw having run first. Two shared
 * scales drive the drawing: progress places the knob on a 0-100 scale running counterclockwise
 * from the top of the circle, while realAngle is the fill sweep from the arc's left end at 1.5
 * degrees per value unit. Both touch input and changeProgress write these fields and then
 * invalidate, and listeners receive the integer value held in mCurProcess.
 */
package com.dalnonia.zhongke.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.project.core.util.DisplayUtils;
import com.project.core.util.Logger;
import com.dalnonia.zhongke.R;
import com.zyyoona7.wheel.OnItemSelectedListener;
import com.zyyoona7.wheel.VacuumWheelView;

public class VacuumCircleSeekBar extends View implements VacuumWheelView {
    public VacuumCircleSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Adjustability maps straight onto View's enabled state, which onTouchEvent checks before
     * accepting any drag.
     */
    @Override
    public void setVacuumAdjust(boolean enabled) {
        setEnabled(enabled);
    }

    @Override
    public boolean isVacuumAdjust() {
        return isEnabled();
    }

    /**
     * Expects a vacuum value from 0 to 60, since changeProgress ignores anything outside that
     * range.
     */
    @Override
    public void setVacuum(int vacuum) {
        changeProgress(vacuum);
    }

    /**
     * Minimum horizontal travel in pixels before moveCheck classifies a swipe at all.
     */
    protected static final float FLIP_DISTANCE = 5f;
    private float cx;
    private float cy;
    /**
     * Degrees per radian, used to turn acos results into degrees.
     */
    private static final double RADIAN = (180 / Math.PI);
    private static final String TAG = "DjmMainCwwCircleSeekBar";

    /**
     * Arc radius, recomputed on each draw as half the width minus a twentieth of the width.
     */
    private float outerRadius;

    /**
     * Whether the current gesture may still move the knob. It is set on ACTION_DOWN and cleared on
     * ACTION_UP or as soon as the finger leaves the arc's angular range.
     */
    private boolean isCanTouch = true;

    /**
     * Anchor points for the "0" and "60" labels, at progress 12 and 88, which are the two ends of
     * the arc.
     */
    private float startIndexX;
    private float startIndexY;

    private float endIndexX;
    private float endIndexY;

    private float startPointX;
    private float startPointY;

    /**
     * Knob center on the circle; getXFromAngle and getYFromAngle shift it in place by half the
     * bitmap size to produce the top-left corner kept in dx and dy.
     */
    private float markPointX;
    private float markPointY;

    private float dx;
    private float dy;
    private Paint progressPaint;
    private Bitmap progressMark;
    private boolean isScrollOneCircle = true;

    private float progressPaintStrokeWidth;
    private static final String cur_color = "#F8A61E";
    private static final String bg_color = "#d8d8d8";
    private static final String light_color = "#F6F6F6";

    /**
     * Touch angle in degrees: 0 at the top of the circle, rising counterclockwise, so the usable
     * arc is 0-45 on the left side and 315-360 on the right side.
     */
    private double mCurAngle = 45.1;
    /**
     * Value reported to listeners, from 0 to 60.
     */
    private int mCurProcess = 0;

    private int maxProgress = 100;
    /**
     * Knob position on a 0-100 scale where each unit turns 3.6 degrees counterclockwise from the
     * top; 12 is the left end of the arc and 88 the right end.
     */
    private float progress = 12;


    /**
     * Sweep of the filled arc in degrees from its left end, 0 to 90, which is the value times 1.5.
     */
    private float realAngle = 0.1f;


    private Paint panelTextPaint;
    private Paint scalePaint;

    public VacuumCircleSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
        intiData();
    }

    private OnSeekBarChangeListener mChangListener;

    public VacuumCircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        intiData();
    }

    private void initPaint() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.YELLOW);
        progressPaintStrokeWidth = DisplayUtils.dip2px(getContext(), 23);
        progressPaint.setStrokeWidth(progressPaintStrokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        progressMark = BitmapFactory.decodeResource(getResources(), R.drawable.cww_btn_adjust);
        panelTextPaint = new Paint();
        panelTextPaint.setAntiAlias(true);
        panelTextPaint.setStyle(Paint.Style.FILL);
        panelTextPaint.setTextSize(DisplayUtils.dip2px(getContext(), 12));
        panelTextPaint.setColor(Color.parseColor("#333333"));


        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setStrokeWidth(DisplayUtils.dip2px(getContext(), 1));
        scalePaint.setColor(Color.BLACK);
        scalePaint.setStyle(Paint.Style.STROKE);

    }

    float upX;
    float upY;
    float downX;
    float downY;
    float lastX;
    float lastY;


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center is width/2 across and width/2 plus 15dp down; height plays no part. Example:
        // width 400 px gives minDimesion 20 and radius 180.
        float offsetY = DisplayUtils.dip2px(getContext(), 15);
        int minDimesion = getWidth() / 20;
        cx = getWidth() / 2f;
        cy = getWidth() / 2f + offsetY;
        Logger.e("圆心坐标：x=" + cx + "  y:" + cy);
        outerRadius = cx - minDimesion;
        startIndexX = getXByProgress(12);
        startIndexY = getYByProgress(12);
        endIndexX = getXByProgress(88);
        endIndexY = getYByProgress(88);
        startPointX = getXByProgress(progress);
        startPointY = getYByProgress(progress);
        markPointX = startPointX;
        markPointY = startPointY;
        // markPointX/Y are reset from progress just above on every draw, so the half-bitmap shift
        // these calls apply happens exactly once per frame.
        dx = getXFromAngle();
        dy = getYFromAngle();
        int centerPoint = (int) (getWidth() / 2f);
        Logger.e("起点坐标：" + dx + " markPointY：" + dy);
        canvas.drawText("0", startIndexX - progressMark.getWidth() / 2f, startIndexY + progressMark.getHeight() / 2f, panelTextPaint);
        canvas.drawText("60", endIndexX + progressMark.getWidth() / 2f, endIndexY + progressMark.getHeight() / 2f, panelTextPaint);
        float left = minDimesion;
        float top = minDimesion + offsetY;
        float right = getWidth() - minDimesion;
        float bottom = getWidth() - minDimesion + offsetY;
        // Canvas angles run clockwise from 3 o'clock, so 225 is the upper-left end. The gray track
        // covers the full 90 degrees and the gradient fill covers only realAngle of it.
        progressPaint.setShader(new SweepGradient(centerPoint, centerPoint, new int[]{Color.parseColor(bg_color), Color.parseColor(bg_color)}, null));
        canvas.drawArc(new RectF(left, top, right, bottom), 180 + 45, 90, false, progressPaint);
        progressPaint.setShader(new SweepGradient(centerPoint, centerPoint, new int[]{Color.parseColor(light_color), Color.parseColor(cur_color)}, null));
        canvas.drawArc(new RectF(left, top, right, bottom), 180 + 45, realAngle, false, progressPaint);

        // Starting the scale at 135 degrees places its first tick, one 15-degree step later, 15
        // degrees into the arc.
        drawScaleArc(canvas, 135, realAngle);
        drawMarkerAtProgress(canvas, realAngle);

    }

    private OnItemSelectedListener onItemSelectedListener;

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelected) {
        this.onItemSelectedListener = onItemSelected;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, every touch event reports -1 to both listeners and is then left to
        // default View handling.
        if (!isEnabled()) {
            if (mChangListener != null)
                mChangListener.onActionUp(this, null, -1);
            if (onItemSelectedListener != null)
                onItemSelectedListener.onItemSelected(this, null, -1);
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isCanTouch = true;
                lastX = x;
                lastY = y;

                // Stops scrolling parents from stealing the gesture once it starts on this view.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                isCanTouch = false;
                if (mChangListener != null)
                    mChangListener.onActionUp(this, null, mCurProcess);
                if (onItemSelectedListener != null)
                    onItemSelectedListener.onItemSelected(this, null, mCurProcess);
                break;
        }
        // A move is processed whenever isCanTouch holds, while a DOWN is processed only inside
        // isTouch's radius, so a tap jumps the knob straight to the touched point.
        if ((isCanTouch) && (event.getAction() == MotionEvent.ACTION_MOVE || isTouch(x, y))) {
            float cosAngle = computeCos(x, y);
            // computeCos gives the cosine of the angle between the touch vector and straight down.
            // On the left half, 180 minus that angle yields 0 at the top and 45 at the upper-left
            // end. Leaving this range disables dragging for the rest of the gesture.
            if (x < getWidth() / 2) {
                double curAngle = 180 - (Math.acos(cosAngle) * RADIAN);
                if (Double.compare(Math.round(curAngle), 45) >= 0) {
                    isCanTouch = false;
                    return true;
                }
                mCurAngle = curAngle;
                Logger.e("角度1：" + mCurAngle + "isCanTouch:" + isCanTouch);
            } else {
                // On the right half, adding 180 gives 360 at the top and 315 at the upper-right
                // end. A rounded angle at or below 315 stops the drag; a touch exactly at the
                // center gives NaN, which rounds to 0 and is rejected here.
                double curAngle = (Math.acos(cosAngle) * RADIAN) + 180;
                if (Double.compare(Math.round(curAngle), 315) <= 0) {
                    isCanTouch = false;
                    return true;
                }
                mCurAngle = curAngle;
                Logger.e("角度1：" + mCurAngle + "isCanTouch:" + isCanTouch);
            }


            // Converts the angle to the knob's 0-100 scale; for example, 330 degrees gives
            // round(91.67) = 92.
            float percent = Math.round((float) mCurAngle) / 360f;
            int process = Math.round(percent * 100 / 100 * getMaxProgress());
            setProgress(process);
            Logger.e("进度---------------- :" + process);

            // Maps the angle to a sweep from the left end. 330 gives 360-330+45 = 75, and 75/1.5 =
            // 50; on the left, 20 gives 45-20 = 25, which rounds to value 17.
            if (Double.compare(mCurAngle, 270) >= 0) {
                realAngle = (float) (360 - mCurAngle + 45);
            } else {
                realAngle = (float) -(mCurAngle - 45);
            }
            mCurProcess = (int) Math.round(realAngle / 1.5);
            Logger.e("进度：" + mCurProcess);
            Logger.e("绘制角度：" + "mCurAngle：" + mCurAngle + " realAngle：" + realAngle);

            if (mChangListener != null)
                mChangListener.onChanged(this, mCurProcess);
            invalidate();
            return true;
        }

        return super.onTouchEvent(event);

    }

    /**
     * Measures distance from (width/2, height/2), using integer halves, against a radius that
     * averages the padded width and the full width.
     */
    private boolean isTouch(float x, float y) {
        double chkR = (((getWidth() - getPaddingLeft() - getPaddingRight()) + getWidth()) / 2);
        return (Math.pow(getWidth() / 2 - x, 2) + Math.pow(getHeight() / 2 - y, 2) < chkR * chkR);
    }


    /**
     * Once horizontal travel exceeds FLIP_DISTANCE, classifies the swipe by its angle from
     * horizontal, computed as asin of vertical travel over length. Above 45 degrees the parent may
     * intercept; at or below 45 it stays blocked. Example: (0,0) to (10,20) is about 63 degrees,
     * so the parent may intercept. Returns true whenever the horizontal threshold is passed.
     */
    private boolean moveCheck(float x1, float y1, float x2, float y2) {

        Log.i("TAG", "角度<--- x1:" + x1 + " y1:" + y1 + " x2:" + x2 + " y2:" + y2);


        if (((x2 - x1 > FLIP_DISTANCE) || (x1 - x2 > FLIP_DISTANCE))) {
            upX = x2;
            upY = y2;
            downX = x1;
            downY = y1;
            float x_interval = Math.abs(upX - downX);
            Log.d("onTouchEvent-ACTION_UP", "x_interval:" + (upX - downX));

            float y_interval = Math.abs(upY - downY);
            double lineLength = Math.sqrt(x_interval * x_interval + y_interval * y_interval);
            float rd = (float) (Math.asin(y_interval / lineLength) / Math.PI * 180);
            Log.d("onTouchEvent-ACTION_UP", "y_interval:" + (upY - downY));
            int r = Math.round(rd);



            if (upY < downY && r > 45) {
                Log.d("onTouchEvent-ACTION_UP", "角度:" + r + ", 動作:上");
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else if (upY > downY && r > 45) {
                Log.d("onTouchEvent-ACTION_UP", "角度:" + r + ", 動作:下");
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else if (upX < downX && r <= 45f) {
                Log.d("onTouchEvent-ACTION_UP", "角度:" + r + ", 動作:左");
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else if (upX > downX && r <= 45) {
                Log.d("onTouchEvent-ACTION_UP", "角度:" + r + ", 動作:右");
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }



            Log.i("TAG", "right, right, go go go --->");
            return true;
        }
        return false;
    }

    /**
     * Divides the vertical offset by the distance from the center; at the exact center this is
     * 0/0, which is NaN.
     */
    private float computeCos(float x, float y) {
        float a = x - cx;
        float b = y - cy;
        float c = (float) Math.sqrt(a * a + b * b);
        return b / c;
    }

    /**
     * Progress 0 is the top of the circle and each unit turns 3.6 degrees toward the left, so
     * progress 12 lands about 43 degrees left of the top.
     */
    public float getXByProgress(float percent) {
        return (float) (cx - outerRadius * Math.cos((float) (percent * 2 * Math.PI / 100) - Math.PI / 2));
    }

    public float getYByProgress(float percent) {
        return (float) (cy + outerRadius * Math.sin((float) (percent * 2 * Math.PI / 100) - Math.PI / 2));
    }


    public int getMaxProgress() {
        return maxProgress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Scales a 0-60 value by 0.4 and folds it across the top. For example, 0 maps to 12, 20 to
     * 12-8 = 4, 30 to 100 (the top), and 60 to 100-12 = 88. Negative values or values above 60
     * change nothing and trigger no redraw. The fill angle and reported value come from the
     * truncated integer, so 60 gives 90 degrees.
     */
    public void changeProgress(float progress) {
        int vacuumValue = (int) progress;
        progress = (float) (progress * 0.4);
        if (progress >= 0 && Double.compare(progress, 24) <= 0 && vacuumValue <= 60) {
            if (progress < 12) {
                progress = 12 - progress;
                Logger.e("进度---------------- :" + progress + " progress1：" + vacuumValue);
            } else {
                progress = 100 - (progress - 12);
                Logger.e("进度---------------- :" + progress + " progress1：" + vacuumValue);
            }
            this.progress = progress;
            this.realAngle = vacuumValue * 1.5f;
            mCurProcess = vacuumValue;
            invalidate();
        }
    }

    /**
     * Rotates about the bitmap's center so the knob tilts with the arc: no tilt at the top
     * (realAngle 45), -45 at the left end and +45 at the right end.
     */
    public void drawMarkerAtProgress(Canvas canvas, float realAngle) {
        canvas.save();
        float center_x = progressMark.getWidth() / 2f;
        float center_y = progressMark.getHeight() / 2f;
        canvas.rotate(realAngle - 45, dx + center_x, dy + center_y);
        canvas.drawBitmap(progressMark, dx, dy, null);
        canvas.restore();
    }

    /**
     * Both passes step 15 degrees from curAngle. With 135, the five ticks sit 15, 30, 45, 60 and
     * 75 degrees into the arc, matching values 10 through 50. A tick is highlighted when its
     * offset is below realAngle.
     */
    public void drawScaleArc(Canvas canvas, float curAngle, float realAngle) {
        canvas.save();
        canvas.translate(cx, cy);
        canvas.rotate(curAngle);
        float tickAngle = 0;
        for (int i = 0; i < 5; i++) {
            canvas.rotate(15);
            tickAngle += 15;
            if (tickAngle < realAngle) {
                scalePaint.setColor(Color.parseColor("#FFA611"));
            } else {
                scalePaint.setColor(Color.parseColor("#C8C8C8"));
            }
            Logger.e("刻度角度：" + curAngle + "结束角度：" + realAngle);
            canvas.drawLine(0, outerRadius - progressPaintStrokeWidth / 2f, 0, outerRadius + progressPaintStrokeWidth / 2f, scalePaint);
        }
        canvas.restore();


        canvas.save();
        canvas.translate(cx, cy);
        canvas.rotate(curAngle);
        for (int i = 0; i < 5; i++) {
            canvas.rotate(15);
            // Flips the label 180 degrees about its anchor outside the stroke so the text reads
            // upright; the matching rotation below undoes the flip before the next step.
            canvas.rotate(180, 0, outerRadius + progressPaintStrokeWidth);

            String s = String.valueOf((i + 1) * 10);
            canvas.drawText(s, -panelTextPaint.measureText(s) / 2, outerRadius + progressPaintStrokeWidth, panelTextPaint);

            canvas.rotate(-180, 0, outerRadius + progressPaintStrokeWidth);
        }
        canvas.restore();
    }


    public float getXFromAngle() {
        // Shifts markPointX in place and returns it, so a second call without a reset moves the
        // point again.
        return markPointX -= progressMark.getWidth() / 2f;
    }

    public float getYFromAngle() {
        return markPointY -= progressMark.getHeight() / 2f;
    }

    public int getCurrentProgress() {
        return mCurProcess;
    }


    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mChangListener = listener;
    }

    public interface OnSeekBarChangeListener {

        void onChanged(VacuumCircleSeekBar seekbar, int curValue);

        void onActionUp(VacuumCircleSeekBar seekbar, Object event, int curValue);
    }

    private void intiData() {
    }
}
