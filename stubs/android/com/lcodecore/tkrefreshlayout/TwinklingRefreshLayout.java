// Stand-in for tkrefreshlayout's TwinklingRefreshLayout (not served): wraps one scrolling child;
// a pull down while the child is at its top, released far enough, refreshes (onRefresh), a pull up
// at its bottom loads more (onLoadMore) if enabled; finishRefreshing / finishLoadmore end them. In
// pure scroll mode a pull only bounces.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

public class TwinklingRefreshLayout extends FrameLayout {
    private final int mHeight;
    private final int mTouchSlop;
    private SinaRefreshView mHeaderView;
    private IBottomView mBottomView;
    private RefreshListenerAdapter mListener;
    private boolean mEnableLoadmore = true;
    private boolean mPureScrollMode;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;
    /** 1 while pulled down, -1 while pulled up, 0 otherwise. */
    private int mPull;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Header and footer both get this fixed 60dp height, and a pull stops at twice it; the
        // library lets the header and bottom heights and their maximums be set separately.
        mHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(SinaRefreshView headerView) {
        mHeaderView = headerView;
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeight, Gravity.TOP));
        headerView.setTranslationY(-mHeight);
    }

    public void setBottomView(IBottomView bottomView) {
        mBottomView = bottomView;
        addView(bottomView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, mHeight, Gravity.BOTTOM));
        bottomView.getView().setTranslationY(mHeight);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        mEnableLoadmore = enableLoadmore;
    }

    public void setPureScrollModeOn() {
        mPureScrollMode = true;
    }

    public void finishRefreshing() {
        if (mRefreshing) {
            mRefreshing = false;
            if (!mLoadingMore) {
                moveTo(0);
            }
        }
    }

    public void finishLoadmore() {
        if (mLoadingMore) {
            mLoadingMore = false;
            mBottomView.onFinish();
            if (!mRefreshing) {
                moveTo(0);
            }
            mBottomView.reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev.getY() - mDownY)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull != 0 || startPull(dy)) {
                    moveTo(offset(dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(offset(dy));
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean startPull(float dy) {
        View child = getChildAt(0);
        // A load more left unfinished (no more pages) still lets a refresh start.
        if (mRefreshing || child == null) {
            return false;
        }
        if (dy > mTouchSlop && !child.canScrollVertically(-1)) {
            mPull = 1;
        } else if (dy < -mTouchSlop && !mLoadingMore && !child.canScrollVertically(1) && (mEnableLoadmore || mPureScrollMode)) {
            mPull = -1;
        }
        return mPull != 0;
    }

    /** Half the finger's way, in the pull's direction, at most twice the header's height. */
    private float offset(float dy) {
        return mPull * Math.min(2 * mHeight, Math.max(0, mPull * dy / 2));
    }

    /**
     * Content, header and footer jump to the new offset in one step. The library animates them to
     * the refresh position and back instead.
     */
    private void moveTo(float offset) {
        getChildAt(0).setTranslationY(offset);
        if (mPureScrollMode) {
            return;
        }
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(Math.max(0, offset) - mHeight);
            if (offset > 0 && !mRefreshing) {
                mHeaderView.onPullingDown(offset / mHeight);
            } else if (offset == 0) {
                mHeaderView.reset();
            }
        }
        if (mBottomView != null) {
            mBottomView.getView().setTranslationY(mHeight + Math.min(0, offset));
            if (offset < 0 && !mLoadingMore) {
                mBottomView.onPullingUp(-offset / mHeight, mHeight, mHeight);
            }
        }
    }

    private void release(float offset) {
        int pull = mPull;
        mPull = 0;
        if (!mPureScrollMode && pull > 0 && offset >= mHeight) {
            mRefreshing = true;
            moveTo(mHeight);
            if (mHeaderView != null) {
                mHeaderView.startAnim();
            }
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (!mPureScrollMode && pull < 0 && -offset >= mHeight && mBottomView != null) {
            mLoadingMore = true;
            moveTo(-mHeight);
            mBottomView.startAnim(mHeight, mHeight);
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else if (pull != 0) {
            if (pull < 0 && mBottomView != null && !mPureScrollMode) {
                mBottomView.onPullReleasing(-offset / mHeight, mHeight, mHeight);
            }
            moveTo(0);
        }
    }
}
