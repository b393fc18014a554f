/*
 * Footer view for the pull-to-refresh layout's load-more area, handed over through getView, which
 * returns this frame itself. On construction it inflates a layout holding an image and a text
 * line. Callers then switch between three looks: text only, image with text, or image only.
 * startAnim plays the image as a frame animation. The other IBottomView callbacks do nothing, so
 * the view keeps whatever look the last setter chose.
 */
package com.dalnonia.zhongke.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.dalnonia.zhongke.R;

public class PullLoadingView extends FrameLayout implements IBottomView {
    private ImageView ivLoading;
    private TextView tvContent;
    private Context mContext;

    public PullLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public PullLoadingView(@NonNull Context context, @Nullable AttributeSet attr) {
        this(context, attr, 0);
    }

    public PullLoadingView(@NonNull Context context, @Nullable AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init();
    }

    private void init() {
        mContext = getContext();
        // The layout is inflated with no parent and then added as this frame's only child, so the
        // fields below point into this view's own subtree.
        View view = View.inflate(getContext(), R.layout.last_view, null);
        ivLoading = view.findViewById(R.id.iv_loading);
        ivLoading.setVisibility(VISIBLE);
        tvContent = view.findViewById(R.id.tv_content);
        addView(view);
    }

    /**
     * Replaces the image. startAnim later casts this drawable to AnimationDrawable, so it must be
     * an animation-list drawable or that cast throws.
     */
    public void setArrowResource(@DrawableRes int resId) {
        ivLoading.setImageResource(resId);
    }

    public void setTextColor(int colorId) {
        tvContent.setTextColor(colorId);
    }

    public void setTextContext(String text) {
        ivLoading.setVisibility(GONE);
        tvContent.setVisibility(VISIBLE);
        tvContent.setText(text);
        // The cast needs tv_content's parent in last_view to be a LinearLayout. The margin is
        // zeroed because this look has no image to the text's left.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
        params.leftMargin = 0;
    }

    public void setLoadingVisible(String text) {
        ivLoading.setVisibility(VISIBLE);
        tvContent.setVisibility(VISIBLE);
        tvContent.setText(text);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
        // Puts back a dp_16 gap between the visible image and the text, undoing the zero margin
        // that setTextContext sets.
        params.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_16);
    }

    public void setLoadingTvGone() {
        ivLoading.setVisibility(VISIBLE);
        tvContent.setVisibility(GONE);
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float extendBottomHeight) {

    }

    /**
     * Starts the frame animation of whatever drawable the image holds. Nothing in this class stops
     * it, since onFinish and reset are empty.
     */
    @Override
    public void startAnim(float maxBottomHeight, float extendBottomHeight) {
        ((AnimationDrawable) ivLoading.getDrawable()).start();
    }

    public void isRefresh() {
        ivLoading.setVisibility(VISIBLE);
        tvContent.setVisibility(VISIBLE);
        // Unlike setLoadingVisible, this leaves the text's left margin as it was.
        tvContent.setText(mContext.getString(R.string.pull_loading));
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float extendBottomHeight) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void reset() {

    }
}
