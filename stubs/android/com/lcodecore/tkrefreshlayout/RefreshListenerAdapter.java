// Stand-in for tkrefreshlayout's RefreshListenerAdapter (not served): what TwinklingRefreshLayout
// calls when a pull at the top is released (refresh) or one at the bottom (load more).
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
