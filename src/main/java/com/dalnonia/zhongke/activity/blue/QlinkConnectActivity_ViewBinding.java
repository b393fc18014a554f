/*
 * Connects the device control screen to its layout. The constructor finds each view under the
 * root, casts it into the activity's field and sets a listener that forwards the view to
 * onViewClicked; unbind() undoes both. Those listeners hold the activity, so unbind() must run
 * when the screen goes away, and only once.
 */
package com.dalnonia.zhongke.activity.blue;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.zhongke.R;

/**
 * Binds the device control screen's views and routes every clickable view to onViewClicked.
 */
public class QlinkConnectActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind() clears it, and that is how a second unbind() is detected.
   */
  private QlinkConnectActivity target;

  /**
   * Each *View field keeps a view that has a click listener, so that unbind() can remove it.
   */
  private View tvConnectView;

  private View ivRightView;

  private View tvModel0AddView;

  private View tvModel0SubView;

  private View tvModel0TimeView;

  private View tvModel1AddView;

  private View tvModel1SubView;

  private View tvModel1TimeView;

  private View tvModel2AddView;

  private View tvModel2SubView;

  private View tvModel2TimeView;

  private View tvModel3AddView;

  private View tvModel3SubView;

  private View tvModel3TimeView;

  private View btnPause1View;

  private View btnPause2View;

  private View btnPause3View;

  /**
   * The back and reset views have no field in the activity; they are kept here only so their
   * listeners can be removed.
   */
  private View ivBackView;

  private View ivReset1View;

  private View ivReset2View;

  private View ivReset3View;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set, or the
   * first lookup throws.
   */
  public QlinkConnectActivity_ViewBinding(QlinkConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are looked up in a fixed order, and the first missing one throws with the description
   * string in its message, before any later view is bound.
   */
  public QlinkConnectActivity_ViewBinding(final QlinkConnectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; castView then throws if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_connect, "field 'tvConnect' and method 'onViewClicked'");
    target.tvConnect = Utils.castView(view, R.id.tv_connect, "field 'tvConnect'", TextView.class);
    tvConnectView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has moved past
    // the one before it, and this filter is shared with every other listener of that type, so two
    // quick taps on different views still produce one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Twenty-one views share onViewClicked, which can only tell them apart by the id of v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvRemind, the tv_model_N labels, the power readouts and the title get no listener, so they
    // are found and cast in one call and have no *View field.
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
    // Row 0: its label, then the add, sub and time views, which click, and the power view between
    // them, which does not; rows 1 to 3 repeat this order.
    target.tvModel0 = Utils.findRequiredViewAsType(source, R.id.tv_model_0, "field 'tvModel0'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_model0_add, "field 'tvModel0Add' and method 'onViewClicked'");
    target.tvModel0Add = Utils.castView(view, R.id.tv_model0_add, "field 'tvModel0Add'", TextView.class);
    tvModel0AddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_model0_sub, "field 'tvModel0Sub' and method 'onViewClicked'");
    target.tvModel0Sub = Utils.castView(view, R.id.tv_model0_sub, "field 'tvModel0Sub'", TextView.class);
    tvModel0SubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A missing or mistyped tv_model0_power throws here, after the row's add and sub views already
    // have listeners.
    target.tvModel0Power = Utils.findRequiredViewAsType(source, R.id.tv_model0_power, "field 'tvModel0Power'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_model0_time, "field 'tvModel0Time' and method 'onViewClicked'");
    target.tvModel0Time = Utils.castView(view, R.id.tv_model0_time, "field 'tvModel0Time'", TextView.class);
    tvModel0TimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Row 1 uses the same ids with 1 in place of 0.
    target.tvModel1 = Utils.findRequiredViewAsType(source, R.id.tv_model_1, "field 'tvModel1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_model1_add, "field 'tvModel1Add' and method 'onViewClicked'");
    target.tvModel1Add = Utils.castView(view, R.id.tv_model1_add, "field 'tvModel1Add'", TextView.class);
    tvModel1AddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_model1_sub, "field 'tvModel1Sub' and method 'onViewClicked'");
    target.tvModel1Sub = Utils.castView(view, R.id.tv_model1_sub, "field 'tvModel1Sub'", TextView.class);
    tvModel1SubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvModel1Power = Utils.findRequiredViewAsType(source, R.id.tv_model1_power, "field 'tvModel1Power'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_model1_time, "field 'tvModel1Time' and method 'onViewClicked'");
    target.tvModel1Time = Utils.castView(view, R.id.tv_model1_time, "field 'tvModel1Time'", TextView.class);
    tvModel1TimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Row 2 uses the same ids with 2 in place of 0.
    target.tvModel2 = Utils.findRequiredViewAsType(source, R.id.tv_model_2, "field 'tvModel2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_model2_add, "field 'tvModel2Add' and method 'onViewClicked'");
    target.tvModel2Add = Utils.castView(view, R.id.tv_model2_add, "field 'tvModel2Add'", TextView.class);
    tvModel2AddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_model2_sub, "field 'tvModel2Sub' and method 'onViewClicked'");
    target.tvModel2Sub = Utils.castView(view, R.id.tv_model2_sub, "field 'tvModel2Sub'", TextView.class);
    tvModel2SubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvModel2Power = Utils.findRequiredViewAsType(source, R.id.tv_model2_power, "field 'tvModel2Power'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_model2_time, "field 'tvModel2Time' and method 'onViewClicked'");
    target.tvModel2Time = Utils.castView(view, R.id.tv_model2_time, "field 'tvModel2Time'", TextView.class);
    tvModel2TimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Row 3 uses the same ids with 3 in place of 0.
    target.tvModel3 = Utils.findRequiredViewAsType(source, R.id.tv_model_3, "field 'tvModel3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_model3_add, "field 'tvModel3Add' and method 'onViewClicked'");
    target.tvModel3Add = Utils.castView(view, R.id.tv_model3_add, "field 'tvModel3Add'", TextView.class);
    tvModel3AddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_model3_sub, "field 'tvModel3Sub' and method 'onViewClicked'");
    target.tvModel3Sub = Utils.castView(view, R.id.tv_model3_sub, "field 'tvModel3Sub'", TextView.class);
    tvModel3SubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvModel3Power = Utils.findRequiredViewAsType(source, R.id.tv_model3_power, "field 'tvModel3Power'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_model3_time, "field 'tvModel3Time' and method 'onViewClicked'");
    target.tvModel3Time = Utils.castView(view, R.id.tv_model3_time, "field 'tvModel3Time'", TextView.class);
    tvModel3TimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The three pause views are cast to Button, so changing them to another view type in the
    // layout makes the cast throw.
    view = Utils.findRequiredView(source, R.id.btn_pause_1, "field 'btnPause1' and method 'onViewClicked'");
    target.btnPause1 = Utils.castView(view, R.id.btn_pause_1, "field 'btnPause1'", Button.class);
    btnPause1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pause_2, "field 'btnPause2' and method 'onViewClicked'");
    target.btnPause2 = Utils.castView(view, R.id.btn_pause_2, "field 'btnPause2'", Button.class);
    btnPause2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pause_3, "field 'btnPause3' and method 'onViewClicked'");
    target.btnPause3 = Utils.castView(view, R.id.btn_pause_3, "field 'btnPause3'", Button.class);
    btnPause3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Found only to attach the listener; the description names the method but no field, as the
    // activity keeps no reference to this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The reset views are bound the same way as the back view, with a listener and no field.
    view = Utils.findRequiredView(source, R.id.iv_reset_1, "method 'onViewClicked'");
    ivReset1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reset_2, "method 'onViewClicked'");
    ivReset2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reset_3, "method 'onViewClicked'");
    ivReset3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Called when the screen goes away; until then the views and their listeners keep the activity
   * reachable.
   */
  @Override
  public void unbind() {
    QlinkConnectActivity target = this.target;
    // A second call throws rather than passing quietly, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a failure further down still counts as unbound.
    this.target = null;

    // Nulls all twenty-seven view fields this binding set, so the activity no longer keeps them;
    // code that touches them after unbind() gets null.
    target.tvConnect = null;
    target.ivRight = null;
    target.tvRemind = null;
    target.tvModel0 = null;
    target.tvModel0Add = null;
    target.tvModel0Sub = null;
    target.tvModel0Power = null;
    target.tvModel0Time = null;
    target.tvModel1 = null;
    target.tvModel1Add = null;
    target.tvModel1Sub = null;
    target.tvModel1Power = null;
    target.tvModel1Time = null;
    target.tvModel2 = null;
    target.tvModel2Add = null;
    target.tvModel2Sub = null;
    target.tvModel2Power = null;
    target.tvModel2Time = null;
    target.tvModel3 = null;
    target.tvModel3Add = null;
    target.tvModel3Sub = null;
    target.tvModel3Power = null;
    target.tvModel3Time = null;
    target.tvTitle = null;
    target.btnPause1 = null;
    target.btnPause2 = null;
    target.btnPause3 = null;

    // Removing each listener drops the anonymous class that captured target, so the views stop
    // keeping the activity reachable.
    tvConnectView.setOnClickListener(null);
    tvConnectView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    tvModel0AddView.setOnClickListener(null);
    tvModel0AddView = null;
    tvModel0SubView.setOnClickListener(null);
    tvModel0SubView = null;
    tvModel0TimeView.setOnClickListener(null);
    tvModel0TimeView = null;
    tvModel1AddView.setOnClickListener(null);
    tvModel1AddView = null;
    tvModel1SubView.setOnClickListener(null);
    tvModel1SubView = null;
    tvModel1TimeView.setOnClickListener(null);
    tvModel1TimeView = null;
    tvModel2AddView.setOnClickListener(null);
    tvModel2AddView = null;
    tvModel2SubView.setOnClickListener(null);
    tvModel2SubView = null;
    tvModel2TimeView.setOnClickListener(null);
    tvModel2TimeView = null;
    tvModel3AddView.setOnClickListener(null);
    tvModel3AddView = null;
    tvModel3SubView.setOnClickListener(null);
    tvModel3SubView = null;
    tvModel3TimeView.setOnClickListener(null);
    tvModel3TimeView = null;
    btnPause1View.setOnClickListener(null);
    btnPause1View = null;
    btnPause2View.setOnClickListener(null);
    btnPause2View = null;
    btnPause3View.setOnClickListener(null);
    btnPause3View = null;
    // The back and reset views have only listeners to clear; there is no activity field to null
    // for them.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivReset1View.setOnClickListener(null);
    ivReset1View = null;
    ivReset2View.setOnClickListener(null);
    ivReset2View = null;
    ivReset3View.setOnClickListener(null);
    ivReset3View = null;
  }
}
