/*
 * Draws a rotary dial that picks an integer value in steps and reports it to a listener. onDraw
 * stacks three bitmaps: the pressed or normal dial image, a centred button image and a slider
 * image turned by rotateAngle. It then prints the current value at the centre, with a W unit when
 * isAdd is set. onTouchEvent turns finger motion around the centre into angle deltas, and
 * IncreaseAngle adds them into rotateAngle and derives temperature from it. On release the knob
 * snaps to the chosen step and the listener gets the value. setTemp sets the range and step size;
 * before it runs, the defaults of 3.6 degrees a level and 4 levels a value apply.
 */
package com.dalnonia.zhongke.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.project.core.util.Logger;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.R;

public class PowerControlView extends View {
    //表盘宽高
    private int width, height;

    //未点击时画笔
    private Paint circlePaint;

    //旋转的弧度
    private float rotateAngle;
    //当前点击的弧度
    private float currentAngle;
    //是否点击了圆盘
    private boolean isDown;

    //表盘背景图片
    private Bitmap buttonImage, circleImage, circleSelectImage, flagImage;
    //表盘背景图片的宽高
    private float circleWidth;
    /**
     * Set only by drawCircle and read by the touch radius checks, so it stays 0 until the normal
     * dial has been drawn once.
     */
    private float circleHeight;
    //点击时背景图片的宽高
    private float buttonWidth;
    private float buttonHeight;

    //顶部标记图片的画笔
    private Paint buttonPaint;
    /**
     * Clears no flags and sets anti-aliasing and bitmap filtering, so every scaled or rotated
     * bitmap below is smoothed once the filter is put on the canvas.
     */
    private PaintFlagsDrawFilter paintFlagsDrawFilter;



    //中心温度数字画笔
    private Paint tempPaint;
    //当前温度数字的大小
    private Paint tempFlagPaint;
    //温度单位字母的画笔
    private Paint unitPaint;
    /**
     * Used for the tablet and screen-size checks that pick the scale of each image.
     */
    private Context mContext;

    /**
     * The one- and two-argument constructors both chain to the three-argument one, so init runs
     * once per instance.
     */
    public PowerControlView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public PowerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public PowerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        init();
    }

    /**
     * Decodes the dial bitmaps once, at construction, so each frame reuses them; text sizes are in
     * sp and follow the user's font scale.
     */
    private void init() {

        tempFlagPaint = new Paint();
        tempFlagPaint.setAntiAlias(true);
        tempFlagPaint.setTextSize(sp2px(25));
        tempFlagPaint.setColor(Color.parseColor("#E4A07E"));
        tempFlagPaint.setStyle(Paint.Style.STROKE);
        tempFlagPaint.setAntiAlias(true);
        //初始化表盘图片
        buttonImage = BitmapFactory.decodeResource(getResources(), R.drawable.sog_k2_pallet_bg_dis);
        buttonPaint = new Paint();
        paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        //初始化按下表盘标记图片
        circleImage = BitmapFactory.decodeResource(getResources(), R.drawable.sog_k2_pallet_nor);
        circleSelectImage = BitmapFactory.decodeResource(getResources(), R.drawable.sog_k2_pallet_pre_scroll);
        flagImage = BitmapFactory.decodeResource(getResources(), R.drawable.sog_k2_btn_pallet_slide);
        circlePaint = new Paint();
        //初始化屏幕中间文字画笔
        tempPaint = new Paint();
        tempPaint.setAntiAlias(true);
        tempPaint.setTextSize(sp2px(33));
        tempPaint.setColor(Color.parseColor("#FFA000"));
        tempPaint.setStyle(Paint.Style.FILL);
        //初始化屏幕中间文字画笔
        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setTextSize(sp2px(20));
        unitPaint.setColor(Color.parseColor("#FFA000"));
        unitPaint.setStyle(Paint.Style.FILL);
    }


    /**
     * Keeps width and height equal to the shorter side, e.g. 720 by 900 gives 720, so the centring
     * maths and calcAngle treat the view as a square at the top-left.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //获取到自定义控件的宽高，取最小值，保证是圆形
        width = h > w ? w : h;
        height = width;
    }

    /**
     * Order matters: dial first, then button, then slider on top, and the number last so it stays
     * visible over the images.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDown) {
            //绘制背景图片
            drawSelectCircle(canvas);
        } else {
            //绘制背景图片
            drawCircle(canvas);
        }
        //绘制标记图片
        drawButton(canvas);
        //绘制圆盘点击块
        drawFlag(canvas);
        // After a release or reset sets isSend, the next redraw copies the shown value into
        // before_temperature once and clears the flag.
        if(isSend){
            if(temperature != before_temperature){
                before_temperature=temperature;
            }
            isSend=false;
        }
        //绘制中心文字
        drawTemp(canvas);
    }

    /**
     * 绘制表盘背景按钮，居中显示
     *
     * @param canvas
     */
    private void drawButton(Canvas canvas) {

        buttonWidth = buttonImage.getWidth();
        buttonHeight = buttonImage.getHeight();
        Matrix matrix = new Matrix();
        // Phones draw the image at its natural size, centred in the square. Larger screens scale
        // it by 1.2, 1.4 or 1.6 for diagonals under 8, 9 or 10 inches and centre the scaled size,
        // e.g. width 600, image 400 and scale 1.2 give offset (600-480)/2 = 60.
        if (!isTabletDevice(mContext)) {
            matrix.postTranslate((width - buttonWidth) / 2, (height - buttonHeight) / 2);
        } else {
            if (sizeScreen() < 8) {
                matrix.postScale(1.2f, 1.2f);
                matrix.postTranslate((width - buttonWidth * 1.2f) / 2, (height - buttonHeight * 1.2f) / 2);
            } else if (sizeScreen() < 9) {
                matrix.postScale(1.4f, 1.4f);
                matrix.postTranslate((width - buttonWidth * 1.4f) / 2, (height - buttonHeight * 1.4f) / 2);
            } else if (sizeScreen() < 10) {
                matrix.postScale(1.6f, 1.6f);
                matrix.postTranslate((width - buttonWidth * 1.6f) / 2, (height - buttonHeight * 1.6f) / 2);
            }
        }
        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.drawBitmap(buttonImage, matrix, buttonPaint);
    }

    /**
     * 绘制按下状态的表盘
     * 需要对画布进行圆心旋转，旋转后再移动到圆盘上
     *
     * @param canvas
     */
    private void drawSelectCircle(Canvas canvas) {


        //获取笔刷图片的大小
        int bitmapWidth = circleSelectImage.getWidth();
        int bitmapHeight = circleSelectImage.getHeight();


        //设置旋转矩阵
        Matrix matrix = new Matrix();
        // Together these three calls rotate about the bitmap's own centre: pre-operations apply
        // first, so each point is moved to put the centre at the origin, turned by rotateAngle and
        // moved back. The post scale and translate then place it like the static images.
        matrix.setTranslate(bitmapWidth / 2, bitmapHeight / 2);
        matrix.preRotate(rotateAngle);
        matrix.preTranslate(-bitmapWidth / 2, -bitmapHeight / 2);
        if (!isTabletDevice(mContext)) {
            matrix.postTranslate((width - bitmapWidth) / 2, (height - bitmapHeight) / 2);
        } else {
            if (sizeScreen() < 8) {
                matrix.postScale(1.2f, 1.2f);
                matrix.postTranslate((width - bitmapWidth * 1.2f) / 2, (height - bitmapHeight * 1.2f) / 2);
            } else if (sizeScreen() < 9) {
                matrix.postScale(1.4f, 1.4f);
                matrix.postTranslate((width - bitmapWidth * 1.4f) / 2, (height - bitmapHeight * 1.4f) / 2);
            } else if (sizeScreen() < 10) {
                matrix.postScale(1.6f, 1.6f);
                matrix.postTranslate((width - bitmapWidth * 1.6f) / 2, (height - bitmapHeight * 1.6f) / 2);
            } else if (sizeScreen() < 11) {
                // Only this pressed image also scales by 2.0, on large screens of 10 to under 11
                // inches.
                matrix.postScale(2.0f, 2.0f);
                matrix.postTranslate((width - bitmapWidth * 2) / 2, (height - bitmapHeight * 2) / 2);
            }
        }
        //绘制图形
        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.drawBitmap(circleSelectImage, matrix, circlePaint);
    }

    /**
     * Returns the physical diagonal in inches, from pixels over dots per inch on each axis, e.g.
     * 1200 by 1920 px at 240 dpi gives 5 and 8 inches and sqrt(89), about 9.43, which picks the
     * 1.6 scale.
     */
    private double sizeScreen() {

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();


        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);


        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

        return Math.sqrt(x + y);
    }

    /**
     * Sets the shown number and redraws without changing rotateAngle, so the knob does not move.
     */
    public void test(int i) {
        temperature = i;
        invalidate();
    }

    /**
     * With add false, drawTemp prints the number without the W unit; rotateAngle is left as it is.
     */
    public void setPower(int temper, boolean add) {
        isAdd = add;
        temperature = temper;
        before_temperature = temper;
        invalidate();
    }

    private void drawCircle(Canvas canvas) {
        //获取圆图片的大小
        circleWidth = circleImage.getWidth();
        circleHeight = circleImage.getHeight();
        Matrix matrix = new Matrix();
        if (!isTabletDevice(mContext)) {
            matrix.postTranslate((width - circleWidth) / 2, (height - circleHeight) / 2);
        } else {
            if (sizeScreen() < 8) {
                matrix.postScale(1.2f, 1.2f);
                matrix.postTranslate((width - circleWidth * 1.2f) / 2, (height - circleHeight * 1.2f) / 2);
            } else if (sizeScreen() < 9) {
                matrix.postScale(1.4f, 1.4f);
                matrix.postTranslate((width - circleWidth * 1.4f) / 2, (height - circleHeight * 1.4f) / 2);
            } else if (sizeScreen() < 10) {
                matrix.postScale(1.6f, 1.6f);
                matrix.postTranslate((width - circleWidth * 1.6f) / 2, (height - circleHeight * 1.6f) / 2);
            }
        }
        //绘制圆图形
        Log.i("test", getWidth() + "-----------------" + "getWidth" + "-----------");
        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.drawBitmap(circleImage, matrix, circlePaint);
    }

    /**
     * 绘制触摸滑块
     * 需要对画布进行圆心旋转，旋转后再移动到圆盘上
     *
     * @param canvas
     */
    private void drawFlag(Canvas canvas) {
        //获取旋钮标志的大小
        int bitmapWidth = flagImage.getWidth();
        int bitmapHeight = flagImage.getHeight();

        // Built like the pressed dial's matrix so the slider turns about the same centre by the
        // same rotateAngle.
        Matrix matrix = new Matrix();
        //设置旋转移动矩阵
        matrix.setTranslate(bitmapWidth / 2, bitmapHeight / 2);
        matrix.preRotate(rotateAngle + 0);
        matrix.preTranslate(-bitmapWidth / 2, -bitmapHeight / 2);
        //绘制图形
        if (!isTabletDevice(mContext)) {
            matrix.postTranslate((width - bitmapWidth) / 2, (height - bitmapHeight) / 2);
        } else {
            if (sizeScreen() < 8) {
                matrix.postScale(1.2f, 1.2f);
                matrix.postTranslate((width - bitmapWidth * 1.2f) / 2, (height - bitmapHeight * 1.2f) / 2);
            } else if (sizeScreen() < 9) {
                matrix.postScale(1.4f, 1.4f);
                matrix.postTranslate((width - bitmapWidth * 1.4f) / 2, (height - bitmapHeight * 1.4f) / 2);
            } else if (sizeScreen() < 10) {
                matrix.postScale(1.6f, 1.6f);
                matrix.postTranslate((width - bitmapWidth * 1.6f) / 2, (height - bitmapHeight * 1.6f) / 2);
            }
        }
        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.drawBitmap(flagImage, matrix, circlePaint);
    }

    /**
     * The value shown at the centre and sent to the listener; touch moves derive it from
     * rotateAngle in IncreaseAngle.
     */
    private int temperature = 0;
    /**
     * Written by setPower and by the isSend step in onDraw.
     */
    private int before_temperature = 0;
    private boolean isAdd = true;
    /**
     * The lower bound offsets every value; setTemp uses the span to size each step.
     */
    private int minTemp = 15, maxTemp = 30;
    /**
     * Number of levels that make up one value step.
     */
    private int angleRate = 4;
    /**
     * Degrees of rotation for one level.
     */
    private float powerAngle = 3.6f;

    /**
     * 绘制中心文字
     *
     * @param canvas
     */
    private void drawTemp(Canvas canvas) {
        // save and restore bracket the move to the centre so nothing drawn later is shifted.
        canvas.save();
        //平移到画布中心
        canvas.translate(getWidth() / 2, getHeight() / 2);
        //绘制温度文字
        float textWidth = tempPaint.measureText("" + temperature);
        // ascent is negative and descent positive, e.g. -30 and 8 give baseLine -11, and the text
        // is then drawn with its baseline 5.5 px below the centre.
        float baseLine = (tempPaint.ascent() + tempPaint.descent()) / 2;
        if (!isAdd) {
            canvas.drawText("" + temperature, -textWidth / 2 - dp2px(5), -baseLine / 2, tempPaint);
        } else {
            // The unit's x offset grows with digit count (15, 35 or 45 dp for one, two, or three
            // or more digits) so W sits after the number, which is itself nudged left by 5 or 10
            // dp.
            if (temperature > 99) {
                canvas.drawText("" + temperature, -textWidth / 2 - dp2px(10), -baseLine / 2, tempPaint);
                canvas.drawText("W", -textWidth / 2 + dp2px(45), -baseLine / 2, unitPaint);
            } else if (temperature > 9) {
                canvas.drawText("" + temperature, -textWidth / 2 - dp2px(5), -baseLine / 2, tempPaint);
                canvas.drawText("W", -textWidth / 2 + dp2px(35), -baseLine / 2, unitPaint);
            } else {
                canvas.drawText("" + temperature, -textWidth / 2 - dp2px(5), -baseLine / 2, tempPaint);
                canvas.drawText("W", -textWidth / 2 + dp2px(15), -baseLine / 2, unitPaint);
            }
        }

        canvas.restore();
    }

    /**
     * True for the large and xlarge size buckets, because the masked size values rise in that
     * order.
     */
    private boolean isTabletDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private boolean isMove;
    /**
     * When set, values are capped at 60: moving past it pins the angle, and releasing there shows
     * a toast.
     */
    public boolean isLimit = false;

    /**
     * 触摸事件监听
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //ViewPager事件被拦截，转动圆盘滑动，若不设置以下语句，
                // 手指移动的时候会导致ViewPager滚动
                getParent().requestDisallowInterceptTouchEvent(true);
                float currentX = event.getX();
                float currentY = event.getY();
                //获取到触摸点与中心的角度
                currentAngle = calcAngle(currentX, currentY);
                // Touches within 70 px of the centre or near the dial rim do not press the dial.
                // Returning true still claims the gesture, so the later moves arrive and go
                // through their own radius checks.
                if (calDistant(currentX, currentY) <= 70) {
                    return true;
                }

                if (calDistant(currentX, currentY) >= (circleWidth / 2 - 25)) {
                    return true;
                }

                //触摸到外圈滑块区域，isDown设为true,更换表盘图片
                isDown = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                isMove = true;
                isDown = true;
                float eventX = event.getX();
                float eventY = event.getY();
                // The outer radius a move may reach grows with screen size on tablets; on any
                // screen under 8 inches downLimits falls back to half the unscaled width less 5.
                float correctDistant = 0;
                if (!isTabletDevice(mContext)) {
                    correctDistant = circleWidth / 2 - 5;
                } else {
                    if (sizeScreen() < 8) {
                        correctDistant = circleWidth * 1.5f / 2 - 5;
                    } else if (sizeScreen() < 9) {
                        correctDistant = circleWidth * 2 / 2 - 5;
                    } else if (sizeScreen() < 10) {
                        correctDistant = circleWidth * 2 / 2 - 5;
                    }
                }
                float downLimits = correctDistant;
                if (sizeScreen() < 8) {
                    downLimits = circleWidth / 2 - 5;
                }

                // Moves too near the centre or past the rim are dropped before currentAngle is
                // updated, so the next accepted move measures from the last accepted point.
                if (calDistant(eventX, eventY) <= 90) {
                    return true;
                }
                if (calDistant(eventX, eventY) >= downLimits) {
                    return true;
                }
                isAdd = true;
                float nextAngle = calcAngle(eventX, eventY);
                // calcAngle jumps between about 0 and 360 across the positive x axis, so a delta
                // beyond 270 is unwrapped, e.g. from 350 to 5 gives -345, corrected to +15.
                float angle = nextAngle - currentAngle;
                if (angle < -270) {
                    angle = angle + 360;
                } else if (angle > 270) {
                    angle = angle - 360;
                }
                // At the cap only turns that lower the angle are taken, and currentAngle moves on
                // only once the value drops below 60.
                if (isLimit && temperature >= 60) {
                    if (nextAngle < currentAngle) {
                        IncreaseAngle(angle);
                        if (temperature >= 60) {
                            return true;
                        } else {
                            currentAngle = nextAngle;

                            invalidate();
                        }
                    } else {
                        return true;
                    }
                } else {
                    IncreaseAngle(angle);
                    currentAngle = nextAngle;
                    Logger.e("temperature:" + temperature + "" + "rotateAngle:" + rotateAngle);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Hands touch interception back to the parent, which ACTION_DOWN had taken over.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (isLimit && temperature >= 60) {
                    temperature=60;
                    rotateAngle = 180;
                    ToastUtils.show("已达极限值60W");
                }
                isSend = true;
                // Snaps the knob to the exact angle of the chosen step, e.g. with 15 to 30 (rate
                // 1, step 24 degrees) value 20 gives 5*1*24 = 120.
                rotateAngle=(temperature-minTemp)*angleRate*powerAngle;
                // The listener gets the stepped value on every release or cancel, whether or not
                // it changed.
                onPowerChangeListener.change(temperature);
                isDown = false;
                isMove = false;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * 计算坐标点与圆心的距离
     *
     * @param currentX
     * @param currentY
     * @return
     */
    private double calDistant(float currentX, float currentY) {
        // Distance in px from the centre of the view's full bounds.
        return Math.sqrt((currentX - getWidth() / 2) * (currentX - getWidth() / 2) + (currentY - getHeight() / 2) * (currentY - getHeight() / 2));
    }

    /**
     * 触摸点与中央连线所在的角度
     *
     * @param xTouch
     * @param yTouch
     * @return
     */
    private float calcAngle(float xTouch, float yTouch) {
        //单边切割长度
        float x = xTouch - (width / 2);
        float y = yTouch - (height / 2);
        double angle;
        //通过触摸位置竖直方向上的位置，将竖直方向的转动区域分为两大块
        if (x != 0) {
            // The angle is measured from the positive x axis toward screen-down, so it grows
            // clockwise on screen: below-right gives 0 to 90 (x 10, y 10 gives atan(1) = 45), and
            // above-right gives 270 to 360.
            double abs = Math.abs(y / x);
            //区域切割点为（1，1）时当x>0时为第一象限，当x<0时为第二象限，再根据y判断上下
            //区域切割点为（-1，-1）正好相反
            if (x > 0) {
                if (y >= 0) {
                    angle = Math.atan(abs);
                } else {
                    angle = Math.PI * 2 - Math.atan(abs);
                }
            } else {
                if (y >= 0) {
                    angle = Math.PI - Math.atan(abs);
                } else {
                    angle = Math.PI + Math.atan(abs);
                }
            }
        } else {
            // Straight below gives 90; straight above, or the exact centre, gives -90.
            if (y > 0) {
                angle = Math.PI / 2;
            } else {
                angle = -Math.PI / 2;
            }
        }
        //弧度转换为角度
        return (float) (angle * 180 / Math.PI);
    }

    /**
     * 累计旋转的角度绘制旋转图形
     *
     * @param angle
     */
    private void IncreaseAngle(float angle) {
        //累加旋转的角度值
        rotateAngle += angle;
        //对累加后的角度值进行限制
        if (rotateAngle < 0) {
            // Clamped to one turn, e.g. 350 plus 20 becomes 360, which with range 15 to 30 at 24
            // degrees a level gives level 15 and value 15/1 + 15 = 30.
            rotateAngle = 0;
        } else if (rotateAngle > 360) {
            rotateAngle = 360;
        }
        //按旋转角度计算停留在哪一档
        int angleLevel = (int) (rotateAngle / powerAngle);
        //获取档位
        temperature = angleLevel / angleRate + minTemp;
        // With the cap on, any value of 60 or more becomes 60 with the angle at 270, so each
        // further forward move starts again from there.
        if (isLimit && temperature >= 60) {
            temperature = 60;
            rotateAngle = 270;
        }
    }

    /**
     * 计算当前档位，旋转到当前档位
     *
     * @param temp
     */

    public void setTemp(int minTemps, int maxTemps, int temp) {
        // maxTemp is used only for the step size, and temp is stored as given without a range
        // check.
        minTemp = minTemps;
        maxTemp = maxTemps;
        temperature = temp;
        // One level a unit, so a full turn of powerAngle steps spans the range; e.g. 15 to 30 gives
        // 15 steps of 24 degrees.
        angleRate = 1;
        // An empty range would make the step infinite, so the default 3.6 degrees a level is kept.
        if (maxTemp - minTemp == 0) {
            powerAngle = 3.6f;
        } else {
            powerAngle = 360.0f / (maxTemp - minTemp);
        }
        // Puts the knob at the given value's step, e.g. range 15 to 30 and temp 27 give 12 * 1 *
        // 24 = 288 degrees.
        rotateAngle = (temp - minTemp) * angleRate * powerAngle;
        invalidate();
    }

    /**
     * Takes effect on the next move or release; the current value is not checked here.
     */
    public void setLimit(boolean limit) {
        isLimit = limit;
    }

    /**
     * Sets the value to 0 and recomputes the angle from minTemp, e.g. minTemp 15 at 24 degrees a
     * level gives -360; the listener is told 0.
     */
    public void reset() {
        temperature = 0;
        rotateAngle = 80;
        isSend = true;
        rotateAngle=(temperature-minTemp)*angleRate*powerAngle;
        onPowerChangeListener.change(temperature);
        isDown = false;
        isMove = false;
        invalidate();
    }

    public void setOnPowerChangeListener(OnPowerChangeListener changeListener) {
        this.onPowerChangeListener = changeListener;
    }

    private OnPowerChangeListener onPowerChangeListener;
    private boolean isSend = false;

    /**
     * Receives the stepped value after each release, cancel or reset.
     */
    public interface OnPowerChangeListener {
        void change(int tempe);
    }

    /**
     * Converts dp to whole px by display density, truncating, e.g. 5 dp at density 3 gives 15.
     */
    public int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    private int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

}
