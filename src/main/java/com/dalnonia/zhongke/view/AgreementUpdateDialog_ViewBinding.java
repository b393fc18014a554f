/*
 * Connects AgreementUpdateDialog to its layout. It looks up the title, content and container views
 * and stores them in the dialog's fields. It also sends clicks on the quit and agree views to
 * onViewClicked through debounced listeners, so rapid repeat taps are dropped. unbind reverses all
 * of this once.
 */
package com.dalnonia.zhongke.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.zhongke.R;

public class AgreementUpdateDialog_ViewBinding implements Unbinder {
  private AgreementUpdateDialog target;

  private View tvQuitView;
  private View tvAgreeView;

  @UiThread
  public AgreementUpdateDialog_ViewBinding(AgreementUpdateDialog target) {
    // Without an explicit root, views are searched from the dialog window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementUpdateDialog_ViewBinding(final AgreementUpdateDialog target, View source) {
    this.target = target;

    // findRequired lookups throw if an id is missing from the layout or has the wrong type, so
    // layout and fields must match.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.lytContent = Utils.findRequiredViewAsType(source, R.id.lyt_content, "field 'lytContent'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_quit, "method 'onViewClicked'");
    tvQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onViewClicked'");
    tvAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementUpdateDialog target = this.target;
    // A second call throws, because target is cleared on the first. After unbind the dialog's view
    // fields are null and both click views have no listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.lytContent = null;

    tvQuitView.setOnClickListener(null);
    tvQuitView = null;
    tvAgreeView.setOnClickListener(null);
    tvAgreeView = null;
  }
}
