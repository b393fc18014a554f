// Stand-in for tkrefreshlayout's SinaRefreshView (not served): the header above the content of a
// TwinklingRefreshLayout; its text tells the state of the pull.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class SinaRefreshView extends TextView {

    public SinaRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        reset();
    }

    public void onPullingDown(float fraction) {
        setText(fraction < 1 ? "下拉刷新" : "释放刷新");
    }

    public void startAnim() {
        setText("正在刷新");
    }

    public void reset() {
        setText("下拉刷新");
    }
}
