/*
 * ItemDecoration that spaces RecyclerView items and paints separator bars. getItemOffsets picks a
 * grid rule or a linear rule from the parent's layout manager and fills the offset rect from
 * mSpace (the gap between items) and mEdgeSpace (the gap at the outer edges). Any other layout
 * manager gets no offset. onDraw works apart from that: using the orientation given to the
 * constructor, it draws a bar mDividerHeight pixels thick after every attached child. It uses the
 * drawable, the paint, or both when both are set, and which of these are set depends on the
 * constructor used.
 */
package com.dalnonia.zhongke.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Starts as the theme's listDivider drawable, which is null when the theme defines none.
     */
    private Drawable mDivider;

    private int mOrientation;
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Thickness of each drawn bar in pixels. The color constructor also uses this value as mSpace.
     */
    private int mDividerHeight = 2;//分割线高度，默认为2px
    /**
     * Only the color constructor creates the paint. When it is null, onDraw draws with the
     * drawable alone.
     */
    private Paint mPaint;

    public RecycleViewDivider(Context context, int orientation) {
        // Only the two LinearLayoutManager orientation constants are accepted. Any other value
        // throws before any field is set.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;

        // Reads listDivider from the theme. The TypedArray is recycled right after the read
        // because it comes from a shared pool.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public RecycleViewDivider(Context context, int orientation, @DrawableRes int drawableRes) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableRes);
        // Bar thickness follows the drawable's intrinsic height, replacing the 2px default.
        mDividerHeight = mDivider.getIntrinsicHeight();

    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        // One value sets both the bar thickness and the gap between items. The theme drawable from
        // the base constructor stays set, so onDraw may paint both the drawable and the paint.
        mDividerHeight = dividerHeight;
        mSpace = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Space at the start and end of the list. It defaults to 0, which the grid math treats as
     * having no edge spacing.
     */
    int mEdgeSpace = 0;//起始边间隔距离

    /**
     * Space between neighbouring items. It stays 0 unless the color constructor sets it.
     */
    int mSpace = 0;//item左右间隔距离

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // The child's adapter position, compared against count to find the first and last items.
        int pos = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();

        if (null != layoutManager) {
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                int spanCount = gridLayoutManager.getSpanCount();
                int orientation = gridLayoutManager.getOrientation();
                setGridOffset(orientation, spanCount, outRect, pos, count);

            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int orientation = linearLayoutManager.getOrientation();
                setLinearOffset(orientation, outRect, pos, count);
            }

        }
    }

    private void setLinearOffset(int orientation, Rect outRect, int pos, int count) {
        switch (orientation) {
            // In a horizontal list the first item gets mEdgeSpace on its left and mSpace on its
            // right, the last item gets only mEdgeSpace on its right, and every other item gets
            // mSpace on its right. Each gap between two items is therefore exactly mSpace. With a
            // single item, pos 0 matches the first case, so no trailing edge space is added.
            case GridLayoutManager.HORIZONTAL:
                if (pos == 0) {//起始处间隔
                    outRect.set(mEdgeSpace, 0, mSpace, 0);
                } else if (pos == count - 1) {//末尾处间隔
                    outRect.set(0, 0, mEdgeSpace, 0);

                } else {//两个条目之间间隔
                    outRect.set(0, 0, mSpace, 0);
                }

                break;
            // Same rule along the vertical axis, with top and bottom in place of left and right.
            case GridLayoutManager.VERTICAL:
                if (pos == 0) {
                    outRect.set(0, mEdgeSpace, 0, mSpace);
                } else if (pos == count - 1) {
                    outRect.set(0, 0, 0, mEdgeSpace);

                } else {
                    outRect.set(0, 0, 0, mSpace);
                }

                break;
        }
    }

    /**
     * Shares a row's total spacing equally among its items, so that the inner offsets of two
     * neighbours add up to mSpace. availableWidth is all the spacing in one row, and width is each
     * item's share of it.
     */
    private void setGridOffset(int orientation, int spanCount, Rect outRect, int pos, int count) {
        float col = 0, left = 0, right = 0, top = 0, bottom = 0;
        float availableWidth = mSpace * (spanCount - 1) + mEdgeSpace * 2;
        float width = availableWidth / ((float) spanCount);
        int column = pos % spanCount;//当前条目处在第几列
        int row = pos / spanCount;//当前条目处在第几行

        switch (orientation) {
            case GridLayoutManager.VERTICAL:

                bottom = mSpace;
                if (mEdgeSpace == 0) {//不考虑起始处间隔距离
                    // Example: with mSpace 10 and 3 spans, width is 20/3 ≈ 6.67. Columns 0, 1 and
                    // 2 get left 0, 3.33 and 6.67 and right 6.67, 3.33 and 0. Each inner gap adds
                    // up to 10, and the outer edges get none.
                    left = column * width / (spanCount - 1);
                    right = width - left;
                    // (count - 1) / spanCount is the last row, also when count is a multiple of
                    // spanCount: with 6 items in 3 spans it is row 1.
                    if ((count - 1) / spanCount == row) {//如果处在最后一行
                        // The last row gets no vertical spacing, so the grid ends flush.
                        top = 0;
                        bottom = 0;
                    }

                } else {//考虑起始处间隔距离
                    // With an edge set, the first row gets mEdgeSpace on top and the last row gets
                    // it at the bottom in place of mSpace. A grid with only one row matches just
                    // the top case.
                    if (pos < spanCount) {//第一行
                        top = mEdgeSpace;
                    } else if ((count - 1) / spanCount == row) {//处于最后一行
                        bottom = mEdgeSpace;
                    }

                    // Example: with mSpace 10, mEdgeSpace 5 and 3 spans, availableWidth is 30,
                    // width is 10, and col is 0 in every column. So left and right are both 5:
                    // each outer edge gets 5 and each inner gap gets 5 + 5 = 10.
                    col = column * (width - mEdgeSpace - mEdgeSpace) / (spanCount - 1);

                    left = col + mEdgeSpace;
                    right = width - left;
                }
                break;
            case GridLayoutManager.HORIZONTAL:

                // Horizontal grids use the same scheme with the axes swapped: spans stack
                // vertically, and rows run from left to right.
                right = mSpace;
                if (mEdgeSpace == 0) {//不考虑起始处间隔距离
                    top = column * width / (spanCount - 1);
                    bottom = width - top;
                    if ((count - 1) / spanCount == row) {
                        right = 0;
                    }
                } else {//考虑起始处间隔距离
                    if (pos < spanCount) {//第一行
                        left = mEdgeSpace;
                    } else if ((count - 1) / spanCount == row) {//处于最后一行
                        right = mEdgeSpace;
                    }
                    col = column * (width - mEdgeSpace - mEdgeSpace) / (spanCount - 1);
                    top = col + mEdgeSpace;
                    bottom = width - top;
                }

                break;
        }

        // Fractions are truncated toward zero, so each offset can lose up to almost one pixel.
        outRect.set((int) left, (int) top, (int) right, (int) bottom);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //onDrawOver方法是绘制在item项上面, onDraw绘制在item项的下面
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The branch follows the orientation passed to the constructor, not the layout
            // manager's. Any value other than VERTICAL draws horizontal bars.
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Draws a bar mDividerHeight tall under each attached child, spanning the parent's width
     * inside its padding. Only children that are currently laid out are visited.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        //获取所有的子项
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }

            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * Draws a bar right after each child's right edge, spanning the parent's height inside its
     * padding.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        //获取所有的子项
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = left + mDividerHeight;

            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }

            if (mPaint != null) {
                //画一个矩形
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
