/*
 * Connects CustomerListActivity's annotated view fields to its layout and routes clicks on two of
 * them to onViewClicked. The one-argument constructor searches the window's decor view. For the
 * two clickable views it keeps references of its own, so unbind can detach their listeners after
 * clearing the activity's fields. unbind may be called only once.
 */
package com.dalnonia.zhongke.activity.customer.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dalnonia.zhongke.R;

public class CustomerListActivity_ViewBinding implements Unbinder {
    private CustomerListActivity target;

    /**
     * Held apart from the activity's fields because unbind nulls those first but still needs these
     * views to remove their listeners.
     */
    private View tvNoRemindView;
    private View ivRightView;

    public CustomerListActivity_ViewBinding(CustomerListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CustomerListActivity_ViewBinding(CustomerListActivity target, View source) {
        this.target = target;

        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.rvCustomer = Utils.findRequiredViewAsType(source, R.id.rv_customer, "field 'rvCustomer'", RecyclerView.class);
        target.refreshCustomer = Utils.findRequiredViewAsType(source, R.id.refresh_customer, "field 'refreshCustomer'", TwinklingRefreshLayout.class);
        // Reused for each clickable view: it is first found as a plain View, then cast to the
        // field's type, then given a listener.
        View view;
        // Throws if the id is missing. The quoted text names both the field and the click method
        // that need it.
        view = Utils.findRequiredView(source, R.id.tv_no_remind, "field 'tvNoRemind' and method 'onViewClicked'");
        target.tvNoRemind = Utils.castView(view, R.id.tv_no_remind, "field 'tvNoRemind'", TextView.class);
        tvNoRemindView = view;
        // Debounced listener, so a tap that arrives right after another one is dropped instead of
        // opening the add screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes along the clicked view, whose id onViewClicked switches on.
                target.onViewClicked(clicked);
            }
        });
        target.lytNoData = Utils.findRequiredViewAsType(source, R.id.lyt_no_data, "field 'lytNoData'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
        target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
        ivRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.rlBar = Utils.findRequiredViewAsType(source, R.id.rl_bar, "field 'rlBar'", ConstraintLayout.class);
        target.lytDeviceList = Utils.findRequiredViewAsType(source, R.id.lyt_device_list, "field 'lytDeviceList'", LinearLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        CustomerListActivity target = this.target;
        // Throws on a second call, since target is cleared on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTotal = null;
        target.rvCustomer = null;
        target.refreshCustomer = null;
        target.tvNoRemind = null;
        target.lytNoData = null;
        target.tvTitle = null;
        target.ivRight = null;
        target.rlBar = null;
        target.lytDeviceList = null;
        target.ivBack = null;

        // Listeners are removed so these views no longer call back into the released activity.
        tvNoRemindView.setOnClickListener(null);
        tvNoRemindView = null;
        ivRightView.setOnClickListener(null);
        ivRightView = null;
    }
}
