/*
 * Wires the three view fields of a BlueScanAdapter.ViewHolder to views inside an item layout, and
 * later clears them. The constructor looks up each view by id in the given root and casts it to
 * the field's type. The binding holds the target until unbind drops it.
 */
package com.dalnonia.zhongke.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnonia.zhongke.R;

public class BlueScanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BlueScanAdapter.ViewHolder target;

  public BlueScanAdapter$ViewHolder_ViewBinding(BlueScanAdapter.ViewHolder target, View source) {
    this.target = target;

    target.llyBlue = Utils.findRequiredViewAsType(source, R.id.lly_blue, "field 'llyBlue'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlueScanAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding is released once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyBlue = null;
    target.tvName = null;
    target.tvMac = null;
  }
}
