/*
 * Draws a rotary intensity ring and turns drags around it into a whole-number value, called
 * temperature in the code, between the bounds given to setTemp. The value and the ring's rotation
 * stay in step: rotateAngle runs from 0 to 360 degrees, and the value is minTemp + rotateAngle /
 * angleRate. Moves inside the ring band add their angular change to rotateAngle. Lifting the
 * finger snaps the angle to the whole value and reports it to OnTempChangeListener. onDraw paints
 * the ring, centre button and rotating marker, then the value with its unit and a separate count
 * set by setCount.
 */
package com.dalnonia.zhongke.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dalnonia.zhongke.R;

/**
 * 强度控制圆环
 */

public class StrengthControlView extends View {
    private Context context;
    // 文字画笔
    private Paint tempFlagPaint;
    private Paint countTextPaint;
    private Paint sqTextPaint;
    // 按钮画笔
    private Paint buttonPaint;
    // 圆环画笔
    private Paint circlePaint;
    // 温度画笔
    private Paint tempPaint, unitPaint;

    /**
     * Reapplied before each bitmap draw so rotated bitmaps are drawn with anti-aliasing and bitmap
     * filtering.
     */
    private PaintFlagsDrawFilter paintFlagsDrawFilter;

    /**
     * Shown under the label in the centre; it is separate from the dial value and changes only
     * through setCount.
     */
    private int count = 0;
    private int temperature = 0;//温度
    private int before_temperature = 0;//上一个温度

    /**
     * Angle of the last touch in degrees, clockwise from the right-hand horizontal. ACTION_DOWN
     * seeds it and each accepted move replaces it, so the next move measures only its own change.
     */
    private float currentAngle = 0;


    /**
     * Value at rotateAngle 0. With these defaults, a minimum of 10 and a rate of 1, one full turn
     * covers 10 to 370 until setTemp is called.
     */
    private int minTemp = 10;
    /**
     * Degrees per unit of value, 360 / (max - min); e.g. 10 to 100 gives 4.
     */
    private float angleRate = 1;//角度比例


    /**
     * Field initializers run after the View constructor returns, so getResources() is usable here;
     * each view instance decodes its own bitmaps.
     */
    private Bitmap buttonImage = BitmapFactory.decodeResource(getResources(),
            R.drawable.k8_pallet_bg_dis);
    private Bitmap circleImage = BitmapFactory.decodeResource(getResources(),
            R.drawable.sog_k2_pallet_nor);
    private Bitmap circleSelectImage = BitmapFactory.decodeResource(getResources(),
            R.drawable.sog_k2_pallet_pre_scroll);


    private Bitmap flagImage = BitmapFactory.decodeResource(getResources(),
            R.drawable.sog_k2_btn_pallet_slide);

    /**
     * When false, drawTemp shows the number without its unit.
     */
    private boolean isAdd = true;



    /**
     * circleWidth is set only in drawCircle and feeds the outer radius limits in onTouchEvent.
     * Until the ring has been drawn unpressed once, it is 0 and every touch falls outside the
     * allowed band.
     */
    private float buttonWidth, buttonHeight, circleWidth, circleHeight;

    /**
     * Rotation of the marker and the pressed ring in degrees, kept between 0 and 360 by
     * IncreaseAngle.
     */
    private float rotateAngle;

    /**
     * True while a drag is in progress; it switches onDraw to the pressed ring image.
     */
    private boolean isDown = false;

    private boolean isSend = false;

    public StrengthControlView(Context context) {
        this(context, null);
        this.context = context;
    }

    public StrengthControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public StrengthControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Called at the start of every onDraw, so the paints are rebuilt each frame and any change
     * made to them between frames is lost.
     */
    private void init() {
        tempFlagPaint = new Paint();

        tempFlagPaint.setAntiAlias(true);
        tempFlagPaint.setTextSize(sp2px(25));
        tempFlagPaint.setColor(Color.parseColor("#E4A07E"));
        tempFlagPaint.setStyle(Paint.Style.STROKE);
        tempFlagPaint.setAntiAlias(true);

        buttonPaint = new Paint();

        paintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        circlePaint = new Paint();

        tempPaint = new Paint();
        tempPaint.setAntiAlias(true);
        tempPaint.setTextSize(sp2px(35));
        tempPaint.setTextScaleX(0.9f);
        tempPaint.setColor(Color.parseColor("#FFFFFF"));
        tempPaint.setStyle(Paint.Style.FILL);

        countTextPaint = new Paint();
        countTextPaint.setAntiAlias(true);
        countTextPaint.setTextSize(sp2px(20));
        countTextPaint.setColor(Color.parseColor("#FFFFFF"));// 设置字体颜色
        countTextPaint.setStyle(Paint.Style.FILL);
        countTextPaint.setTextAlign(Paint.Align.CENTER);

        sqTextPaint = new Paint();
        sqTextPaint.setAntiAlias(true);
        sqTextPaint.setTextSize(sp2px(16));
        sqTextPaint.setColor(Color.parseColor("#FFA000"));
        sqTextPaint.setStyle(Paint.Style.FILL);
        sqTextPaint.setTextAlign(Paint.Align.CENTER);

        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setTextSize(sp2px(15));
        unitPaint.setColor(Color.parseColor("#FFA000"));
        unitPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        init();

        // Layer order is ring, then button, then marker, with the text drawn last so it sits on
        // top.
        if (isDown) {
            drawSelectCircle(canvas);
        } else {
            drawCircle(canvas);
        }
        drawButton(canvas);
        drawFlag(canvas);



        if (isSend) {
            if (temperature != before_temperature) {
                before_temperature = temperature;
            }
            isSend = false;
        }


        drawTemp(canvas);
        // Label and count sit above and below the centre at fixed fractions of the button bitmap's
        // height. For a 200 px button that is 36 px above and 48 px below.
        canvas.drawText("声强", getWidth() * 0.5f, getHeight() * 0.5f - buttonImage.getHeight() * 0.18f, sqTextPaint);
        canvas.drawText(count + "", getWidth() * 0.5f, getHeight() * 0.5f + buttonImage.getHeight() * 0.24f, countTextPaint);

    }


    private void drawButton(Canvas canvas) {
        buttonWidth = buttonImage.getWidth();
        buttonHeight = buttonImage.getHeight();
        Matrix matrix = new Matrix();
        // Centres the bitmap by offsetting it half the spare space on each axis.
        float x = (getWidth() - buttonWidth) / 2;
        float y = (getHeight() - buttonHeight) / 2;
        matrix.postTranslate(x, y);

        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.drawBitmap(buttonImage, matrix, buttonPaint);
    }

    private void drawSelectCircle(Canvas canvas) {
        int width = circleSelectImage.getWidth();
        int height = circleSelectImage.getHeight();
        Matrix matrix = new Matrix();
        // Read as applied to points, these steps move the bitmap's centre to the origin, rotate by
        // rotateAngle, and move it back, so it turns about its own centre. postTranslate then
        // centres it in the view.
        matrix.setTranslate(width / 2, height / 2);
        matrix.preRotate(rotateAngle);
        matrix.preTranslate(-width / 2, -height / 2);
        int x = (getWidth() - width) / 2;
        int y = (getHeight() - height) / 2;
        matrix.postTranslate(x, y);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.drawBitmap(circleSelectImage, matrix, circlePaint);
    }

    private void drawCircle(Canvas canvas) {
        circleWidth = circleImage.getWidth();
        circleHeight = circleImage.getHeight();
        Matrix matrix = new Matrix();
        float x = (getWidth() - circleWidth) / 2;
        float y = (getHeight() - circleHeight) / 2;
        matrix.postTranslate(x, y);

        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.drawBitmap(circleImage, matrix, circlePaint);
    }

    /**
     * 绘制标签
     *
     * @param canvas
     */
    private void drawFlag(Canvas canvas) {
        int width = flagImage.getWidth();
        int height = flagImage.getHeight();
        Matrix matrix = new Matrix();
        // Uses the same rotation about its centre as drawSelectCircle, so the marker and the
        // pressed ring turn together.
        matrix.setTranslate(width / 2, height / 2);
        matrix.preRotate(0 + rotateAngle);
        matrix.preTranslate(-width / 2, -height / 2);
        int x = (getWidth() - width) / 2;
        int y = (getHeight() - height) / 2;
        matrix.postTranslate(x, y);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.drawBitmap(flagImage, matrix, circlePaint);
    }


    /**
     * 绘制温度值
     */
    private void drawTemp(Canvas canvas) {
        canvas.save();
        // Coordinates below are relative to the view centre; save and restore keep this
        // translation from affecting later draws.
        canvas.translate(getWidth() / 2, getHeight() / 2);
        float textWidth = tempPaint.measureText(temperature + "W/CM²");

        // ascent is negative and descent positive, so for ordinary fonts this sum is negative and
        // -baseLineY / 2 puts the baseline a little below the centre.
        float fontHeight = tempPaint.ascent() + tempPaint.descent();
        float baseLineY = fontHeight / 2;
        // This would be the left edge if the number and unit were centred together; the number
        // itself starts at half of it minus 5 dp.
        float startX = -textWidth / 2;

        Shader shader = new LinearGradient(0, baseLineY - dp2px(10), 0, baseLineY + dp2px(20),
                new int[]{Color.parseColor("#FFA000"), Color.parseColor("#FFA000")}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        tempPaint.setShader(shader);
        unitPaint.setShader(shader);
        if (!isAdd) {
            canvas.drawText(temperature + "", startX / 2 - dp2px(5), -baseLineY / 2, tempPaint);
        } else {
            // Values of two or more digits need more room, so the unit starts 32 dp past that
            // point instead of 16 dp; e.g. 9 uses 16 dp and 10 uses 32 dp.
            if(temperature>9) {
                canvas.drawText(temperature + "", startX / 2 - dp2px(5), -baseLineY / 2, tempPaint);
                canvas.drawText("W/CM²", startX / 2 + dp2px(32), -baseLineY / 2, unitPaint);
            }else{
                canvas.drawText(temperature + "", startX / 2 - dp2px(5), -baseLineY / 2, tempPaint);
                canvas.drawText("W/CM²", startX / 2 + dp2px(16), -baseLineY / 2, unitPaint);
            }

        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture while the finger is down;
                // released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                float downX = event.getX();
                float downY = event.getY();
                // Stored before the radius checks, so even a rejected touch sets the starting
                // angle for later moves.
                currentAngle = calcAngle(downX, downY);
                // A touch within 70 px of the centre, or within 25 px of the ring image's outer
                // edge, does not switch to the pressed ring. The event is still consumed, so moves
                // keep arriving.
                if (calDistant(downX, downY) <= 70f) {
                    break;
                }
                if (calDistant(downX, downY) >= circleWidth / 2 - 25) {
                    break;
                }

                isDown = true;

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move shows the pressed ring, but only points between 90 px from the centre
                // and 5 px inside the ring's edge change the value. Points outside that band leave
                // currentAngle unchanged, so the next in-band move applies the whole angle crossed
                // meanwhile.
                isDown = true;
                float moveX = event.getX();
                float moveY = event.getY();
                // 只在圆环内拖动时调节
                if (calDistant(moveX, moveY) <= 90f) {

                } else if (calDistant(moveX, moveY) >= circleWidth / 2 - 5) {

                } else {
                    isAdd = true;
                    float angle = calcAngle(moveX, moveY);
                    float changeAngle = angle - currentAngle;
                    // calcAngle jumps by 360 where the finger crosses the right-hand horizontal
                    // (e.g. 355 to 5 gives -350, corrected to +10). It also jumps straight above
                    // the centre (e.g. 271 to -90 gives -361, corrected to -1). The 270 threshold
                    // catches these jumps and lets ordinary moves through.
                    if (changeAngle < -270) {
                        changeAngle += 360;
                    } else if (changeAngle > 270) {
                        changeAngle -= 360;
                    }
                    IncreaseAngle(changeAngle);
                    currentAngle = angle;
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Runs on every lift or cancel, even if the down was rejected or nothing moved, so
                // the listener can receive an unchanged value.
                getParent().requestDisallowInterceptTouchEvent(false);

                isSend = true;

                // Snaps the ring to the whole value: with a rate of 4 and a minimum of 10,
                // rotateAngle 183 gives the value 10 + 45 = 55, and the ring snaps back to 180.
                rotateAngle = (temperature - minTemp) * angleRate;

                if (onTempChangeListener != null) {
                    onTempChangeListener.change(temperature);
                }
                isDown = false;
                invalidate();

                break;
        }
        return true;
    }

    /**
     * 计算移动半径
     *
     * @param moveX x
     * @param moveY y
     * @return 到中心的距离
     */
    private double calDistant(float moveX, float moveY) {
        // Straight-line distance in pixels from the point to the view centre.
        return Math.sqrt((moveX - getWidth() / 2) * (moveX - getWidth() / 2) + (moveY - getHeight() / 2) * (moveY - getHeight() / 2));
    }

    /**
     * Returns degrees clockwise from the right-hand horizontal, since screen y grows downward. A
     * point 50 px right of and 50 px below the centre gives atan(1), which is 45. Points right of
     * and above the centre map to 270–360. A point straight above the centre, or the centre
     * itself, returns -90 rather than 270.
     */
    private float calcAngle(float x, float y) {
        float disX = x - getWidth() / 2;
        float disY = y - getHeight() / 2;

        double angle = 0;
        float tranAngle = 0;

        if (disX != 0) {
            tranAngle = Math.abs(disY / disX);
            if (disX > 0) {
                if (disY >= 0) {
                    angle = Math.atan(tranAngle);
                } else {
                    angle = 2 * Math.PI - Math.atan(tranAngle);
                }
            } else {
                if (disY >= 0) {
                    angle = Math.PI - Math.atan(tranAngle);
                } else {
                    angle = Math.PI + Math.atan(tranAngle);
                }
            }
        } else {
            if (disY > 0) {
                angle = Math.PI / 2;
            } else {
                angle = -Math.PI / 2;
            }
        }

        return (float) (angle * 180 / Math.PI);
    }

    /**
     * 旋转角度
     *
     * @param IncreaseAngle IncreaseAngle
     */
    private void IncreaseAngle(float IncreaseAngle) {
        // Clamping to one full turn holds the value at min or max when the drag goes past either
        // end. The cast truncates, e.g. a rate of 4 and 183 degrees give minTemp + 45.
        rotateAngle = IncreaseAngle + rotateAngle;

        if (rotateAngle < 0) {
            rotateAngle = 0;
        } else if (rotateAngle > 360) {
            rotateAngle = 360;
        }

        temperature = (int) (rotateAngle / angleRate) + minTemp;

    }

    /**
     * 设置温度
     *
     * @param minTemperature
     * @param maxTemperature
     * @param currentTemperature
     */
    public void setTemp(int minTemperature, int maxTemperature, int currentTemperature) {
        // No clamping here: e.g. (10, 100, 55) gives a rate of 4 and an angle of 180, while a
        // current value outside the bounds puts the angle outside 0–360 until the next drag.
        this.minTemp = minTemperature;
        this.temperature = currentTemperature;
        angleRate = 360.0f / (maxTemperature - minTemperature);
        rotateAngle = angleRate * (currentTemperature - minTemperature);
        this.invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        this.invalidate();
    }

    /**
     * Converts dp to whole pixels using the display density; sp2px does the same for sp, which
     * also follows the user's font scale.
     */
    public int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    private int sp2px(float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getResources().getDisplayMetrics());
    }

    private OnTempChangeListener onTempChangeListener;

    public void setOnTempChangeListener(OnTempChangeListener onTempChangeListener) {
        this.onTempChangeListener = onTempChangeListener;
    }

    /**
     * Called from ACTION_UP and ACTION_CANCEL with the value after snapping.
     */
    public interface OnTempChangeListener {
        void change(int temperature);
    }


}
