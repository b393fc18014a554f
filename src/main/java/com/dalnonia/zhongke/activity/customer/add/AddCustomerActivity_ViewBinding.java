/*
 * Connects AddCustomerActivity's annotated view fields to views in its layout and releases them
 * again. The one-argument constructor searches the window's decor view, and the two-argument one
 * takes any root view. unbind clears every field the constructor set and may run only once.
 */
package com.dalnonia.zhongke.activity.customer.add;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.view.editspinner.SearchPop;

public class AddCustomerActivity_ViewBinding implements Unbinder {
    private AddCustomerActivity target;

    public AddCustomerActivity_ViewBinding(AddCustomerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddCustomerActivity_ViewBinding(AddCustomerActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class. The
        // quoted text names the field in that error.
        target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
        target.rbBoy = Utils.findRequiredViewAsType(source, R.id.rb_boy, "field 'rbBoy'", RadioButton.class);
        target.svAge = Utils.findRequiredViewAsType(source, R.id.sv_age, "field 'svAge'", SearchPop.class);
        target.rgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
        target.rbGirl = Utils.findRequiredViewAsType(source, R.id.rb_girl, "field 'rbGirl'", RadioButton.class);
    }

    @Override
    public void unbind() {
        AddCustomerActivity target = this.target;
        // A second unbind call finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so that any later call hits the check above.
        this.target = null;

        target.editName = null;
        target.editPhone = null;
        target.rbBoy = null;
        target.svAge = null;
        target.rgSex = null;
        target.rbGirl = null;
    }
}
