/*
 * ButterKnife binder for SelNetDialog. The constructor looks up the three radio views and the
 * close icon in the source view, assigns them to the dialog's fields, and routes close clicks to
 * onViewClicked. unbind clears those fields and the click listener, and it may be called only
 * once.
 */
package com.dalnonia.zhongke.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.zhongke.R;

public class SelNetDialog_ViewBinding implements Unbinder {
  private SelNetDialog target;

  private View ivCancelView;

  @UiThread
  public SelNetDialog_ViewBinding(SelNetDialog target) {
    // Uses the window's decor view as the source when none is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelNetDialog_ViewBinding(final SelNetDialog target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or has another type, so a field is never
    // left null.
    target.rbTest = Utils.findRequiredViewAsType(source, R.id.rb_test, "field 'rbTest'", RadioButton.class);
    target.rbRelease = Utils.findRequiredViewAsType(source, R.id.rb_release, "field 'rbRelease'", RadioButton.class);
    target.rgSelNet = Utils.findRequiredViewAsType(source, R.id.rg_sel_net, "field 'rgSelNet'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
    ivCancelView = view;
    // The debounced listener makes rapid repeated taps on the close icon produce one dismiss.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelNetDialog target = this.target;
    // target is set to null just below, so a second call to unbind ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbTest = null;
    target.rbRelease = null;
    target.rgSelNet = null;

    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
  }
}
