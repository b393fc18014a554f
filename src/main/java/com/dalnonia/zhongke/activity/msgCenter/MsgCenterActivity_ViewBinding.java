/*
 * Binds MsgCenterActivity's annotated fields to views in its layout and sends back-button clicks
 * to onViewClicked through a debounced listener. The constructor must run after the content view
 * is set, because each lookup is a required one. unbind clears the fields and the listener.
 */
package com.dalnonia.zhongke.activity.msgCenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dalnonia.zhongke.R;

public class MsgCenterActivity_ViewBinding implements Unbinder {
  private MsgCenterActivity target;

  private View ivBackView;

  public MsgCenterActivity_ViewBinding(MsgCenterActivity target) {
    // The decor view serves as the lookup root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public MsgCenterActivity_ViewBinding(final MsgCenterActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
    target.refreshMsg = Utils.findRequiredViewAsType(source, R.id.refresh_msg, "field 'refreshMsg'", TwinklingRefreshLayout.class);
    target.tvNoRemind = Utils.findRequiredViewAsType(source, R.id.tv_no_remind, "field 'tvNoRemind'", TextView.class);
    target.lytNoData = Utils.findRequiredViewAsType(source, R.id.lyt_no_data, "field 'lytNoData'", LinearLayout.class);
    // The back view has no field in the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MsgCenterActivity target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvMsg = null;
    target.refreshMsg = null;
    target.tvNoRemind = null;
    target.lytNoData = null;

    // Removing the listener stops the view from holding an anonymous class that captures the
    // activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
