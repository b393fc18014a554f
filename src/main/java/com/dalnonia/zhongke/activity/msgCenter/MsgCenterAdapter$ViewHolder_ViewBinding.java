/*
 * Fills a share-list row holder's fields from its inflated item view, using required lookups by
 * ID, and unbind sets them back to null. The holder's constructor triggers this through
 * ButterKnife.bind.
 */
package com.dalnonia.zhongke.activity.msgCenter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnonia.zhongke.R;

public class MsgCenterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MsgCenterAdapter.ViewHolder target;

  public MsgCenterAdapter$ViewHolder_ViewBinding(MsgCenterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TextView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
    target.tvShareUser = Utils.findRequiredViewAsType(source, R.id.tv_share_user, "field 'tvShareUser'", TextView.class);
    target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'btnAccept'", Button.class);
    target.btnRefuse = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'btnRefuse'", Button.class);
  }

  @Override
  public void unbind() {
    MsgCenterAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDevice = null;
    target.tvMac = null;
    target.tvShareUser = null;
    target.btnAccept = null;
    target.btnRefuse = null;
  }
}
