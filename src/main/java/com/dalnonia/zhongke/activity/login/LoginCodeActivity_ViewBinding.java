/*
 * Wires LoginCodeActivity to its layout: the constructor looks up each view by id, casts it into
 * the matching activity field, and gives btn_code, iv_back, iv_agree and tv_login_pwd debouncing
 * click listeners that all forward to onViewClicked. The four clickable views are kept in fields
 * so unbind can detach their listeners, and unbind clears every bound activity field so the views
 * are no longer referenced from it. Binding has to happen after the layout is set, since every
 * lookup needs its view to exist.
 */
package com.dalnonia.zhongke.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.zhongke.R;

public class LoginCodeActivity_ViewBinding implements Unbinder {
  private LoginCodeActivity target;

  private View viewBtnCode;

  private View viewIvBack;

  private View viewIvAgree;

  private View viewTvLoginPwd;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's content can be
   * found.
   */
  public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginCodeActivity_ViewBinding(final LoginCodeActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field when an id is missing or the view has
    // another type, rather than leaving the field null.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onViewClicked'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", Button.class);
    viewBtnCode = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.lytLogin = Utils.findRequiredViewAsType(source, R.id.lyt_login, "field 'lytLogin'", LinearLayout.class);
    target.lytCodeLogin = Utils.findRequiredViewAsType(source, R.id.lyt_code_login, "field 'lytCodeLogin'", LinearLayout.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    target.tvCodeRemind = Utils.findRequiredViewAsType(source, R.id.tv_code_remind, "field 'tvCodeRemind'", TextView.class);
    target.lytAgainCode = Utils.findRequiredViewAsType(source, R.id.lyt_again_code, "field 'lytAgainCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_agree, "field 'ivAgree' and method 'onViewClicked'");
    target.ivAgree = Utils.castView(view, R.id.iv_agree, "field 'ivAgree'", ImageView.class);
    viewIvAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_login_pwd gets only a listener and no field, because the activity declares no field for
    // it.
    view = Utils.findRequiredView(source, R.id.tv_login_pwd, "method 'onViewClicked'");
    viewTvLoginPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginCodeActivity target = this.target;
    // The target field doubles as the bound flag: it is cleared first, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.editPhone = null;
    target.btnCode = null;
    target.tvAgreement = null;
    target.ivBack = null;
    target.tvRight = null;
    target.lytLogin = null;
    target.lytCodeLogin = null;
    target.editCode = null;
    target.tvCodeRemind = null;
    target.lytAgainCode = null;
    target.ivAgree = null;

    // Listeners are removed through the stored views rather than the activity fields, because
    // those fields were just nulled and tv_login_pwd never had one.
    viewBtnCode.setOnClickListener(null);
    viewBtnCode = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvAgree.setOnClickListener(null);
    viewIvAgree = null;
    viewTvLoginPwd.setOnClickListener(null);
    viewTvLoginPwd = null;
  }
}
