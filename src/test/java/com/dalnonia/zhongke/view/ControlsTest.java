/*
 * Places the app's custom views in one Robolectric activity, draws the window to a bitmap and
 * sends synthetic touches. It checks drawing, dial and seek-bar values, progress images, paging
 * and list adapters. place() builds two 330 px columns, with the dials on the left and the
 * progress views and lists on the right. It wires both dial listeners into heard, seeds the views
 * and lists, then draws once. Touches go through drag, fed with points that arc lays on a circle
 * about a view's centre, so tests name angles rather than pixels. Native graphics mode means
 * colour checks read actually drawn pixels.
 */
package com.dalnonia.zhongke.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnonia.zhongke.AppTestBase;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.adapter.BlueScanAdapter;
import com.dalnonia.zhongke.bean.BlueBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The custom controls placed in one screen (mdpi, so 1 px = 1 dp), drawn and touched. */
@Config(qualifiers = "w660dp-h840dp-normal")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest extends AppTestBase {
    private Activity activity;
    private PowerControlView power;
    private StrengthControlView strength;
    private VacuumCircleSeekBar vacuum;
    private ProgressView bar;
    private ProgressImageView steps;
    private AutoLoadRecycleView pages;
    private RecyclerView blue;
    private BlueScanAdapter blueAdapter;
    /**
     * Values from both dials' listeners in the order they fire; each drag in these tests adds one.
     */
    private final List<Integer> heard = new ArrayList<>();

    /** A caller's paging adapter: one TextView a row. */
    static class Rows extends AutoLoadRecycleView.MultiplePageAdapter<RecyclerView.ViewHolder, String> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Rows are 30 px high, so a page of 20 overflows the 300 px list and scrolling can
            // reach its end.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, String model) {
            ((TextView) holder.itemView).setText(model);
        }
    }

    private final Rows rows = new Rows();

    @Before
    public void place() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        power = new PowerControlView(activity, attrs);
        strength = new StrengthControlView(activity, attrs);
        vacuum = new VacuumCircleSeekBar(activity, attrs);
        bar = new ProgressView(activity, attrs);
        steps = new ProgressImageView(activity, attrs);
        pages = new AutoLoadRecycleView(activity, attrs);
        blue = new RecyclerView(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        // Width 330 and height -1 (MATCH_PARENT); each child is 300 px wide, at the height that
        // follows it.
        root.addView(column(power, 300, strength, 300, vacuum, 200), 330, -1);
        // -2 is WRAP_CONTENT, so the step image takes its drawable's height.
        root.addView(column(bar, 110, steps, -2, blue, 130, pages, 300), 330, -1);
        activity.setContentView(root);

        power.setOnPowerChangeListener(heard::add);
        strength.setOnTempChangeListener(heard::add);
        strength.setTemp(10, 40, 10);
        strength.setCount(3);
        bar.setProgress(50);
        steps.setProgress(7);
        blue.setLayoutManager(new LinearLayoutManager(activity));
        blueAdapter = new BlueScanAdapter(activity, new ArrayList<>(Arrays.asList(
                new BlueBean("QLINK-A", "AA:BB:CC:00:00:01"), new BlueBean("QLINK-B", "AA:BB:CC:00:00:02"))));
        blue.setAdapter(blueAdapter);
        pages.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, 2, Color.BLUE));
        pages.setAdapter(rows);
        // The paged list starts with page 1's 20 rows.
        rows.addNewPageData(1, page(1));
        shot(); // the dials learn their art's size when first drawn, as on screen
    }

    /**
     * Takes view, height pairs; each height must be an Integer, such as -2 for WRAP_CONTENT, or
     * the cast throws.
     */
    private LinearLayout column(Object... viewsAndHeights) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < viewsAndHeights.length; i += 2) {
            column.addView((View) viewsAndHeights[i], 300, (Integer) viewsAndHeights[i + 1]);
        }
        return column;
    }

    private static List<String> page(int n) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.add("page " + n + " row " + i);
        }
        return list;
    }

    /**
     * Runs pending main-looper work first so layout and posted changes are done, then draws the
     * whole decor view into an ARGB bitmap the size of the window.
     */
    private Bitmap shot() {
        shadowOf(getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Touches down at the first point, moves through the others and lifts at the last. */
    private static void drag(View view, float... xy) {
        // Every event carries the same time, so the view sees no time passing during a drag.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0));
        }
        // The UP repeats the last point, so a drag of n points sends n + 1 events.
        int last = xy.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
    }

    /** Points on a circle of radius r about (cx, cy), at the given angles (degrees, clockwise from +x). */
    private static float[] arc(float cx, float cy, float r, float... degrees) {
        float[] xy = new float[degrees.length * 2];
        for (int i = 0; i < degrees.length; i++) {
            // Angles grow clockwise because screen y points down: 90 degrees is straight below the
            // centre.
            xy[2 * i] = cx + r * (float) Math.cos(Math.toRadians(degrees[i]));
            xy[2 * i + 1] = cy + r * (float) Math.sin(Math.toRadians(degrees[i]));
        }
        return xy;
    }

    @Test
    public void drawsWithItsArt() throws Exception {
        Bitmap screen = shot();
        // Saved to target/controls.png for viewing; if that directory is missing the stream throws
        // and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/controls.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(0xFFB0BEC5, pixel(screen, power, 20, 150)); // sog_k2_pallet_nor's ring
    }

    /**
     * Offsets a view-local point by the view's place in the window, which matches the bitmap
     * because shot draws the decor view from its origin.
     */
    private static int pixel(Bitmap screen, View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return screen.getPixel(at[0] + x, at[1] + y);
    }

    @Test
    public void dialsTurnWithTheFingerAndReportOnRelease() {
        // On 0..100 a drag from 0 to 60 degrees reports 16 (60/360 of 100, rounded down). Strength
        // at 12 degrees a unit from 10 gives 10 + 5 = 15. Dragging power back to 10 degrees gives
        // 2.
        power.setTemp(0, 100, 0); // one turn spans 0..100
        drag(power, arc(150, 150, 100, 0, 30, 60));
        drag(strength, arc(150, 150, 100, 0, 30, 60)); // 12 degrees a unit from 10
        drag(power, arc(150, 150, 100, 60, 10)); // and back
        assertEquals(Arrays.asList(16, 15, 2), heard);

        // With the limit on, a drag around to 300 degrees would pass 60, so the reported value
        // stops at 60 and a toast names the cap.
        power.setLimit(true);
        drag(power, arc(150, 150, 100, 0, 100, 200, 300));
        assertEquals(60, (int) heard.get(3)); // capped at 60 W
        assertEquals("已达极限值60W", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void powerDialSpansAnyRangeInOneTurn() {
        // An empty range first, then 15..30; a drag past a full turn ends at the range's top, 30,
        // instead of wrapping.
        power.setTemp(15, 15, 15); // an empty range
        power.setTemp(15, 30, 15);
        drag(power, arc(150, 150, 100, 0, 90, 180, 260, 350, 10)); // a full turn and more
        assertEquals(Arrays.asList(30), heard);
    }

    /** 1280 x 800 px at 160 dpi: a 9.4 inch tablet, where the dial's art is drawn 1.6 times its size. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-mdpi")
    public void powerKnobSitsOnTheDialOnATablet() {
        // Laid out 460 px square and drawn alone into its own bitmap, outside the window.
        PowerControlView dial = new PowerControlView(activity);
        dial.layout(0, 0, 460, 460);
        Bitmap drawn = Bitmap.createBitmap(460, 460, Bitmap.Config.ARGB_8888);
        dial.draw(new Canvas(drawn));
        Bitmap knob = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sog_k2_btn_pallet_slide);
        // the knob's dot at (140, 29) of its 280 px art, scaled and centred as the dial: (230, 52)
        assertEquals(knob.getPixel(140, 29), drawn.getPixel(230, 52));
    }

    @Test
    public void vacuumMadeInCodeDraws() {
        // Made without attributes, it must still lay out and draw without throwing.
        VacuumCircleSeekBar made = new VacuumCircleSeekBar(activity);
        made.layout(0, 0, 300, 200);
        made.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void vacuumArcFollowsTheFingerBetweenItsEnds() {
        List<Integer> changed = new ArrayList<>();
        List<Integer> selected = new ArrayList<>();
        vacuum.setOnSeekBarChangeListener(new VacuumCircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(VacuumCircleSeekBar seekbar, int curValue) {
                changed.add(curValue);
            }

            @Override
            public void onActionUp(VacuumCircleSeekBar seekbar, Object event, int curValue) {
            }
        });
        vacuum.setOnItemSelectedListener((view, item, position) -> selected.add(position));
        // the arc's centre is (150, 165), radius 135; angles clockwise from +x, the top is 270
        drag(vacuum, arc(150, 165, 135, 230, 300));
        // Dragging from 230 to 300 degrees fires onChanged for both points, with 3 and then 50.
        assertEquals(Arrays.asList(3, 50), changed);
        // The first release selects 50. In the second drag, moves past 310 degrees are ignored, so
        // moving back to 300 still ends at 57.
        drag(vacuum, arc(150, 165, 135, 310, 320, 300)); // past the right end the drag stops
        assertEquals(Arrays.asList(50, 57), selected);
        assertEquals(57, vacuum.getCurrentProgress());

        // setVacuum sets progress directly. With adjusting off, a drag selects position -1 and
        // leaves progress at 20.
        vacuum.setVacuum(20);
        assertEquals(20, vacuum.getCurrentProgress());
        vacuum.setVacuumAdjust(false);
        drag(vacuum, arc(150, 165, 135, 300));
        assertEquals(-1, (int) selected.get(selected.size() - 1));
        assertEquals(20, vacuum.getCurrentProgress());
    }

    @Test
    public void progressViewsShowTheGivenProgress() {
        // Sampled 10 px either side of the track's midpoint 150: the left is filled and the right
        // still shows the track grey.
        Bitmap screen = shot(); // the bar's track runs 45..255 px, here filled to 50 %
        assertNotEquals(0xFFD9D9D9, pixel(screen, bar, 140, 85));
        assertEquals(0xFFD9D9D9, pixel(screen, bar, 160, 85));
        // Progress 7 shows progress7, 11 still shows progress7, and 0 shows progress0.
        assertEquals(R.drawable.progress7, shadowOf(steps.getDrawable()).getCreatedFromResId());
        steps.setProgress(11);
        assertEquals(R.drawable.progress7, shadowOf(steps.getDrawable()).getCreatedFromResId());
        steps.setProgress(0);
        assertEquals(R.drawable.progress0, shadowOf(steps.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void listsShowTheirRowsAndLoadTheNextPageAtTheEnd() {
        int[] loads = {0};
        // Each load appends the next page's 20 rows, so getPageNum rises with every load.
        pages.setLoadListener(() -> {
            loads[0]++;
            rows.addNewPageData(rows.getPageNum() + 1, page(rows.getPageNum() + 1));
        });
        // 300 px stays inside page 1 and loads nothing; each scroll that reaches the end loads
        // once.
        pages.scrollBy(0, 300);
        assertEquals(0, loads[0]);
        pages.scrollBy(0, 10000);
        assertEquals(1, loads[0]);
        assertEquals(40, rows.getItemCount());
        pages.scrollBy(0, 10000);
        assertEquals(2, loads[0]);
        // Two loads add pages 2 and 3, so position 40 is page 3's first row.
        assertEquals("page 3 row 0", rows.getDataByPosition(40));
        Bitmap screen = shot();
        View first = pages.getChildAt(0);
        // The divider puts 2 px between rows, drawn in blue just under the first row.
        assertEquals(first.getBottom() + 2, pages.getChildAt(1).getTop());
        assertEquals(Color.BLUE, pixel(screen, pages, 150, first.getBottom() + 1));

        // Adding C and deleting the first item leaves B, then C, at the top of the Bluetooth list.
        blueAdapter.addDataItem(new BlueBean("QLINK-C", "AA:BB:CC:00:00:03"));
        blueAdapter.delItemData(0);
        shot();
        assertEquals("QLINK-B", ((TextView) blue.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("AA:BB:CC:00:00:03", ((TextView) blue.getChildAt(1).findViewById(R.id.tv_mac)).getText().toString());
    }

    @Test
    public void pagedListKeepsTheCallersLayoutAndLetsGoOfItsAdapter() {
        // setAdapter must keep a layout manager the caller set, and null clears the adapter.
        GridLayoutManager grid = new GridLayoutManager(activity, 2);
        pages.setLayoutManager(grid);
        pages.setAdapter(rows);
        assertSame(grid, pages.getLayoutManager());
        pages.setAdapter(null);
        assertNull(pages.getAdapter());
    }
}
