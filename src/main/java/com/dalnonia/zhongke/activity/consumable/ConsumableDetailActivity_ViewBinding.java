/*
 * Binds ConsumableDetailActivity's RecyclerView field to the view with the rv_consumableHis id and
 * clears it again on unbind.
 */
package com.dalnonia.zhongke.activity.consumable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnonia.zhongke.R;

/**
 * ConsumableDetailActivity_ViewBinding
 */
public class ConsumableDetailActivity_ViewBinding implements Unbinder {
    private ConsumableDetailActivity target;

    public ConsumableDetailActivity_ViewBinding(ConsumableDetailActivity target) {
        // Searches from the window's decor view, covering the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public ConsumableDetailActivity_ViewBinding(ConsumableDetailActivity target, View source) {
        this.target = target;

        target.rv_consumableHis = Utils.findRequiredViewAsType(source, R.id.rv_consumableHis, "field 'rv_consumableHis'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ConsumableDetailActivity target = this.target;
        // Unbinding twice throws, since target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_consumableHis = null;
    }
}
