/*
 * Wires LogoutActivity to its layout: it looks up each annotated view by ID, stores it in the
 * activity's field, and attaches debounced click listeners that all forward to onViewClicked. The
 * constructor must run after the content view is set, because each lookup is a required one.
 * unbind undoes both the field assignments and the listeners.
 */
package com.dalnonia.zhongke.activity.logout;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.zhongke.R;

public class LogoutActivity_ViewBinding implements Unbinder {
  private LogoutActivity target;

  private View btnAgainGetCodeView;

  private View ivBackView;

  private View btnModifyView;

  public LogoutActivity_ViewBinding(LogoutActivity target) {
    // The window's decor view is used as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public LogoutActivity_ViewBinding(final LogoutActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    // This view is both a field and a click target, so it is found once and then cast to Button
    // separately.
    view = Utils.findRequiredView(source, R.id.btn_again_get_code, "field 'btnAgainGetCode' and method 'onViewClicked'");
    target.btnAgainGetCode = Utils.castView(view, R.id.btn_again_get_code, "field 'btnAgainGetCode'", Button.class);
    // Listener-bearing views are kept so unbind can detach their listeners later.
    btnAgainGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_back and btn_modify have no field in the activity; only their clicks are bound.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_modify, "method 'onViewClicked'");
    btnModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LogoutActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPhone = null;
    target.editCode = null;
    target.btnAgainGetCode = null;

    // Listeners are set to null so the views no longer hold the anonymous classes, which capture
    // the activity.
    btnAgainGetCodeView.setOnClickListener(null);
    btnAgainGetCodeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnModifyView.setOnClickListener(null);
    btnModifyView = null;
  }
}
