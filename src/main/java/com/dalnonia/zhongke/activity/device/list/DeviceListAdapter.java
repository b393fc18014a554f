/*
 * RecyclerView adapter that binds a list of devices to rows and forwards a tapped row's model to
 * an optional listener. setData replaces the whole list and redraws every row. Until setData is
 * called, the adapter reports zero items.
 */
package com.dalnonia.zhongke.activity.device.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.bean.DeviceModel;

import java.util.List;

/**
 * Shows devices, one row each with its name and MAC; tapping a row hands its model to the
 * listener.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied. It is null until setData, and getItemCount treats null as
     * empty.
     */
    private List<DeviceModel> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public DeviceListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<DeviceModel> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DeviceModel model = mDataList.get(position);
        holder.tvName.setText(model.getName());
        holder.tvMac.setText(model.getDeviceMac());
        // The click listener is set again on each bind and captures this position's model, so a
        // recycled row reports the device it currently shows.
        holder.itemView.setOnClickListener(v -> {
            // When no listener is set, taps are ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.itemClick(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == mDataList ? 0 : mDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Looks up the two text views once per inflated row, so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvMac;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_device_name);
            tvMac = view.findViewById(R.id.tv_device_mac);
        }
    }

    public interface OnItemClickListener {
        void itemClick(DeviceModel model);

        /**
         * This adapter never calls modifyName.
         */
        void modifyName(String newName, String deviceCode, int position);
    }
}
