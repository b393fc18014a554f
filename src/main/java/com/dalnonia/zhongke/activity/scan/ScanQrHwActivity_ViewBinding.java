/*
 * Binds the scan activity's views by resource id. The constructor finds each required view in the
 * source tree, stores it in the activity's fields, and sends clicks on the back and photo buttons
 * to onViewClicked through debouncing listeners. unbind undoes this once by nulling the fields and
 * detaching both listeners.
 */
package com.dalnonia.zhongke.activity.scan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.zhongke.R;

public class ScanQrHwActivity_ViewBinding implements Unbinder {
  private ScanQrHwActivity target;

  private View ivBackClickView;
  private View ivSelPhotoClickView;

  public ScanQrHwActivity_ViewBinding(ScanQrHwActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ScanQrHwActivity_ViewBinding(final ScanQrHwActivity target, View source) {
    this.target = target;

    View view;
    target.previewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", FrameLayout.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    // Kept in a field so that unbind can detach the click listener later.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sel_photo, "field 'ivSelPhoto' and method 'onViewClicked'");
    target.ivSelPhoto = Utils.castView(view, R.id.iv_sel_photo, "field 'ivSelPhoto'", TextView.class);
    ivSelPhotoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivScanLine = Utils.findRequiredViewAsType(source, R.id.iv_scan_line, "field 'ivScanLine'", ImageView.class);
  }

  @Override
  public void unbind() {
    ScanQrHwActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewView = null;
    target.ivQrCode = null;
    target.ivBack = null;
    target.ivSelPhoto = null;
    target.ivScanLine = null;

    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    ivSelPhotoClickView.setOnClickListener(null);
    ivSelPhotoClickView = null;
  }
}
