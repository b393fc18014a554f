/*
 * Shows share invitations in a RecyclerView, one item_message row per MsgCenterModel. setData
 * swaps in a new list and addData appends to it; both redraw the whole list. Each row shows device
 * name, device number and sharer, and gets accept and refuse click listeners. These listeners pass
 * the row's share ID to the single OnItemClickListener, if one is set.
 */
package com.dalnonia.zhongke.activity.msgCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.bean.MsgCenterModel;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<MsgCenterModel> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public MsgCenterAdapter(Context context) {
        mContext = context;
    }

    /**
     * The extra arguments are accepted but not stored; it behaves the same as the one-argument
     * constructor.
     */
    public MsgCenterAdapter(Context context, boolean isMotorDivide, int deviceType) {
        mContext = context;
    }

    public void setData(List<MsgCenterModel> list) {
        // The caller's list object is kept, not copied, so a later addData appends into that same
        // list.
        mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * type is not kept; the call only redraws every row.
     */
    public void setType(int type) {
        notifyDataSetChanged();
    }

    public void addData(List<MsgCenterModel> list) {
        if (mDataList == null) {
            // A list is created only when setData was never called, so appending works on an empty
            // adapter.
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MsgCenterModel model = mDataList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvDevice.setText("       设备：     " + model.getDeviceName());
        viewHolder.tvMac.setText("设备编号：     " + model.getDeviceMac());
        viewHolder.tvShareUser.setText("   分享人：     " + model.getShareUserName());
        // Accept is shown only when shareStatus is 0; any other value hides it, while refuse stays
        // as the layout defines it.
        if (model.getShareStatus() == 0) {
            viewHolder.btnAccept.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnAccept.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind, so a recycled holder always reports the share ID
        // of the row it now shows.
        viewHolder.btnAccept.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.accept(model.getShareId());
            }
        });
        viewHolder.btnRefuse.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.refuse(model.getShareId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound before data arrives.
        return null == mDataList ? 0 : mDataList.size();
    }

    public MsgCenterModel getItemData(int position) {
        // Returns null when there is no list or the position is at or past the end.
        if (null != mDataList && mDataList.size() > position)
            return mDataList.get(position);
        return null;
    }

    public void updateName(String deviceName, int devicePosition) {
        // The name is not stored; only the row at that position is redrawn from the current data.
        notifyItemChanged(devicePosition);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_device)
        TextView tvDevice;
        @BindView(R.id.tv_mac)
        TextView tvMac;
        @BindView(R.id.tv_share_user)
        TextView tvShareUser;
        @BindView(R.id.btn_accept)
        Button btnAccept;
        @BindView(R.id.btn_refuse)
        Button btnRefuse;

        ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the row view through the generated holder binding.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks for the accept and refuse buttons, each given the clicked row's share ID.
     */
    public interface OnItemClickListener {
        void accept(String shareId);

        void refuse(String shareId);
    }
}
