/*
 * Shows a paged list of device shares sent to the user and lets them accept one. On creation it
 * sets up the adapter, attaches pull-to-refresh and load-more handlers, and requests the first
 * page. loadData always increments pageNum before asking the presenter, so pageNum holds the page
 * just requested, and setSharedList uses it to choose between replacing the list and appending to
 * it. Accepting a share reloads from page one and sets RESULT_OK for the caller.
 */
package com.dalnonia.zhongke.activity.msgCenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.project.core.BasicsPresenter;
import com.project.core.base.CommonActivity;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.bean.MsgCenterModel;
import com.dalnonia.zhongke.view.PullLoadingView;

import java.util.List;

public class MsgCenterActivity extends CommonActivity implements MsgCenterContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;
    @BindView(R.id.refresh_msg)
    TwinklingRefreshLayout refreshMsg;
    @BindView(R.id.tv_no_remind)
    TextView tvNoRemind;
    @BindView(R.id.lyt_no_data)
    LinearLayout lytNoData;
    private MsgCenterAdapter adapter;
    private MsgCenterPresenter mMsgCenterPresenter;
    /**
     * pageNum starts at 0 and loadData increments it before each request, so the first request
     * asks for page 1.
     */
    private int pageNum = 0;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;
    private PullLoadingView mLoadingView;

    @Override
    public BasicsPresenter getPresenter() {
        if (mMsgCenterPresenter == null) {
            mMsgCenterPresenter = new MsgCenterPresenter(this);
        }
        return mMsgCenterPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter has to exist before any data arrives, and the refresh handlers have to be in
        // place before the first load.
        initView();
        refreshListener();
        loadData();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.msg_center));
        tvNoRemind.setText("暂无消息～");
        adapter = new MsgCenterAdapter(this);
        rvMsg.setAdapter(adapter);
        adapter.setOnItemClickListener(new MsgCenterAdapter.OnItemClickListener() {
            @Override
            public void accept(String shareId) {
                // mMsgCenterPresenter is used directly, so this listener depends on getPresenter
                // having already built it.
                mMsgCenterPresenter.acceptShareDevice(shareId);
            }

            @Override
            public void refuse(String shareId) {

            }
        });
    }

    /**
     * 监听下拉刷新,上拉加载
     */
    private void refreshListener() {
        SinaRefreshView headerView = new SinaRefreshView(getContext());
        headerView.setTextColor(getResources().getColor(R.color.C_999999));
        refreshMsg.setHeaderView(headerView);
        mLoadingView = new PullLoadingView(getContext());
        refreshMsg.setBottomView(mLoadingView);
        refreshMsg.setEnableLoadmore(true);
        refreshMsg.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                //结束上拉加载更多
                refreshMsg.finishLoadmore();
                refreshMsg.setEnableLoadmore(true);
                mLoadingView.isRefresh();
                // The page is reset to 0 so the following loadData asks for page 1 again, and the
                // result replaces the list.
                pageNum = 0;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Each load-more asks for the next page: after page 1 this requests page 2, then
                // 3, and so on.
                loadData();
            }
        });
    }

    /**
     * 网络请求
     */
    private void loadData() {
        pageNum++;
        mMsgCenterPresenter.getSharedList(pageNum, limit);

    }

    @Override
    public void setSharedList(List<MsgCenterModel> list) {
        // A null or empty reply on page 1 means there is nothing at all, so the empty-state layout
        // replaces the list.
        if (list == null || list.size() <= 0) {
            if (pageNum == 1) {
                lytNoData.setVisibility(View.VISIBLE);
                rvMsg.setVisibility(View.GONE);
                refreshMsg.finishRefreshing();
            } else {
                // An empty later page means the end was reached; the footer text changes to the
                // last-page notice.
                refreshMsg.setEnableLoadmore(true);
                mLoadingView.setTextContext(getString(R.string.last_remind));
            }
        } else {
            refreshMsg.finishRefreshing();
            refreshMsg.finishLoadmore();
            lytNoData.setVisibility(View.GONE);
            rvMsg.setVisibility(View.VISIBLE);
            // Page 1 replaces the adapter's data, and any later page is appended. For example, a
            // refresh resets pageNum to 1, which drops the older rows.
            if (pageNum == 1) {
                adapter.setData(list);
            } else {
                adapter.addData(list);
            }
        }
    }

    @Override
    public void acceptSuccess() {
        // RESULT_OK is set so the activity that started this one can see that a share was
        // accepted.
        setResult(RESULT_OK);
        pageNum = 0;
        loadData();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void closeProgress() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_center;
    }
}
