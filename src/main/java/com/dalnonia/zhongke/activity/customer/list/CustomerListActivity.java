/*
 * Screen listing customers for selection, with pull-to-refresh and a way to add a customer.
 * onCreate sets up the title bar and list adapter, then the refresh header and footer, and then
 * asks the presenter for the list. Pull-to-refresh resets pageNum to 0 and reloads, and returning
 * with RESULT_OK from the add screen does the same. Tapping the empty-state text or the right icon
 * opens AddCustomerActivity for a result under ADD_CUSTOMER.
 */
package com.dalnonia.zhongke.activity.customer.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.project.core.BasicsPresenter;
import com.project.core.base.CommonActivity;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.customer.add.AddCustomerActivity;
import com.dalnonia.zhongke.activity.device.list.DeviceListAdapter;
import com.dalnonia.zhongke.bean.CustomerModel;
import com.dalnonia.zhongke.bean.DeviceModel;
import com.dalnonia.zhongke.view.PullLoadingView;

import java.util.List;

/**
 * 选择顾客
 */
public class CustomerListActivity extends CommonActivity implements CustomerListContract.View {

    /**
     * Request code passed to startActivityForResult and checked in onActivityResult to recognise a
     * return from the add screen.
     */
    private final int ADD_CUSTOMER = 1;

    @BindView(R.id.tv_total)
    TextView tvTotal;

    @BindView(R.id.rv_customer)
    RecyclerView rvCustomer;

    @BindView(R.id.refresh_customer)
    TwinklingRefreshLayout refreshCustomer;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_no_remind)
    TextView tvNoRemind;
    @BindView(R.id.lyt_no_data)
    LinearLayout lytNoData;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.rl_bar)
    ConstraintLayout rlBar;
    @BindView(R.id.lyt_device_list)
    LinearLayout lytDeviceList;

    private DeviceListAdapter mDeviceListAdapter;

    private CustomerListPresenter mCustomerListPresenter;
    private PullLoadingView mLoadingView;
    /**
     * Page index, reset to 0 on each refresh and after a customer is added.
     */
    private int pageNum = 0;
    private int pageSize = 99;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        refreshListener();
        // Runs last, after the adapter and the refresh layout are in place.
        getCustomerList();
    }

    @Override
    public void showProgress() {
        showProgress(this);
    }

    @Override
    public void closeProgress() {
        hideProgress();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match. A cancelled or any other result
        // leaves the list untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_CUSTOMER) {
                pageNum = 0;
                getCustomerList();
            }
        }
    }

    @Override
    public BasicsPresenter getPresenter() {
        if (mCustomerListPresenter == null) {
            mCustomerListPresenter = new CustomerListPresenter(this);
        }
        return mCustomerListPresenter;
    }

    @Override
    public void setCustomerList(List<CustomerModel> customers) {

    }

    /**
     * Shows the title and the right icon but hides the back arrow. The list uses
     * DeviceListAdapter, which forwards item clicks to clickDevice; its rename callback is ignored
     * here.
     */
    void initView() {
        ivBack.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        tvTitle.setText("选择顾客");
        tvNoRemind.setText("暂无顾客，点击添加顾客");

        mDeviceListAdapter = new DeviceListAdapter(this);
        rvCustomer.setAdapter(mDeviceListAdapter);
        mDeviceListAdapter.setOnItemClickListener(new DeviceListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(DeviceModel model) {
                clickDevice(model);
            }

            @Override
            public void modifyName(String newName, String deviceCode, int position) {

            }
        });
    }

    private void refreshListener() {
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setTextColor(getResources().getColor(R.color.C_999999));
        refreshCustomer.setHeaderView(headerView);
        mLoadingView = new PullLoadingView(getContext());
        refreshCustomer.setBottomView(mLoadingView);
        // Load-more starts disabled and is switched on only inside onRefresh, so the user must
        // pull to refresh once before more can load.
        refreshCustomer.setEnableLoadmore(false);
        refreshCustomer.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Ends any running load-more before the list restarts at page 0.
                refreshCustomer.finishLoadmore();
                refreshCustomer.setEnableLoadmore(true);
                mLoadingView.isRefresh();
                pageNum = 0;
                getCustomerList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Leaves pageNum as it is and simply requests again.
                getCustomerList();
            }
        });
    }

    private void clickDevice(DeviceModel mModel) {

    }

    private void getCustomerList() {
        // mCustomerListPresenter is assigned only in getPresenter, so that method must have run
        // before this call.
        mCustomerListPresenter.getCustomerList();
    }

    @OnClick({R.id.tv_no_remind, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both ids share one branch, and each opens the add screen under ADD_CUSTOMER so its
            // result returns to onActivityResult.
            case R.id.tv_no_remind:
            case R.id.iv_right:
                startActivityForResult(new Intent(this, AddCustomerActivity.class), ADD_CUSTOMER);
                break;
        }
    }
}
