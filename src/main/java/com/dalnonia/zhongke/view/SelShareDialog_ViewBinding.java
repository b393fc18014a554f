/*
 * Wires a SelShareDialog to its layout. The constructor finds four required views under a root
 * view and stores the device-share layout in the dialog's lytDeviceShare field. Clicks on all four
 * views go to the dialog's single onViewClicked(View), which tells them apart by the clicked view.
 * The binding keeps its own view references so that unbind(), which may run only once, can detach
 * the listeners.
 */
package com.dalnonia.zhongke.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.zhongke.R;

public class SelShareDialog_ViewBinding implements Unbinder {
  private SelShareDialog target;

  private View lytDeviceShareView;

  private View ivCancelView;

  private View lytShareUserView;

  private View btnUnbindingView;

  public SelShareDialog_ViewBinding(SelShareDialog target) {
    // Searches from the window's decor view, so the dialog's content must already be set or the
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public SelShareDialog_ViewBinding(final SelShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the description string only feeds that error
    // message.
    view = Utils.findRequiredView(source, R.id.lyt_device_share, "field 'lytDeviceShare' and method 'onViewClicked'");
    target.lytDeviceShare = Utils.castView(view, R.id.lyt_device_share, "field 'lytDeviceShare'", LinearLayout.class);
    lytDeviceShareView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // released, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_share_user, "method 'onViewClicked'");
    lytShareUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unbinding, "method 'onViewClicked'");
    btnUnbindingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SelShareDialog target = this.target;
    // Because target is cleared first, a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lytDeviceShare = null;

    lytDeviceShareView.setOnClickListener(null);
    lytDeviceShareView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    lytShareUserView.setOnClickListener(null);
    lytShareUserView = null;
    btnUnbindingView.setOnClickListener(null);
    btnUnbindingView = null;
  }
}
