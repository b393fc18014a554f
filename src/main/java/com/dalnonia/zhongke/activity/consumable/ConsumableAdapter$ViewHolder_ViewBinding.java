/*
 * Looks up the six views of a consumable history row by id and stores them in the ViewHolder's
 * fields, then clears those fields on unbind. No click listeners are attached, so unbind only
 * nulls fields.
 */
package com.dalnonia.zhongke.activity.consumable;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnonia.zhongke.R;

/**
 * ConsumableAdapter$ViewHolder_ViewBinding
 */
public class ConsumableAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which nulls it to mark the binding cleared.
     */
    private ConsumableAdapter.ViewHolder target;

    public ConsumableAdapter$ViewHolder_ViewBinding(ConsumableAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout or the view is not of the
        // expected type.
        target.tvConsumableName = Utils.findRequiredViewAsType(source, R.id.tv_consumable_name, "field 'tvConsumableName'", TextView.class);
        target.tvConsumableCode = Utils.findRequiredViewAsType(source, R.id.tv_consumable_code, "field 'tvConsumableCode'", TextView.class);
        target.tvConsumableCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_consumable_createTime, "field 'tvConsumableCreateTime'", TextView.class);
        target.tvConsumableCreateBy = Utils.findRequiredViewAsType(source, R.id.tv_consumable_createBy, "field 'tvConsumableCreateBy'", TextView.class);
        target.tvConsumableCreateArea = Utils.findRequiredViewAsType(source, R.id.tv_consumable_createArea, "field 'tvConsumableCreateArea'", TextView.class);
        // The row container is bound as a LinearLayout, matching the ViewHolder's field type.
        target.cl_consumablehis = Utils.findRequiredViewAsType(source, R.id.cl_consumablehis, "field 'cl_consumablehis'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ConsumableAdapter.ViewHolder target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvConsumableName = null;
        target.tvConsumableCode = null;
        target.tvConsumableCreateTime = null;
        target.tvConsumableCreateBy = null;
        target.tvConsumableCreateArea = null;
        target.cl_consumablehis = null;
    }
}
