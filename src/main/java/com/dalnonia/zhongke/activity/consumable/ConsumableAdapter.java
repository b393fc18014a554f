/*
 * Shows a consumable's history in a RecyclerView, reading the stored list from back to front.
 * setData appends the summary model to the end of the list, so it lands on row 0, where its name,
 * code and remaining time are shown; every other row shows one history record's id, submitter,
 * consumable id and time. addData inserts records at the front, and each row forwards its item to
 * an optional click listener 200 ms after a tap.
 */
package com.dalnonia.zhongke.activity.consumable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.bean.AreaModel;
import com.dalnonia.zhongke.bean.MaltInfoModel;

import java.util.ArrayList;
import java.util.List;

public class ConsumableAdapter extends RecyclerView.Adapter {

    /**
     * setData keeps the caller's list itself and appends to it, so the caller's list also gains
     * the summary item.
     */
    private List<MaltInfoModel> mDataList;
    /**
     * Summary model whose name and code fill row 0.
     */
    private MaltInfoModel mMaltInfoModel = null;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public ConsumableAdapter(Context context, boolean isUseSavedData, int maxDataLists) {

        mContext = context;
    }

    public ConsumableAdapter(Context context) {
        mContext = context;

    }

    public void setData(List<MaltInfoModel> maltInfoModels, MaltInfoModel maltInfoModel) {
        // A null list becomes an empty one, leaving only the summary item to show.
        if (maltInfoModels != null) {
            mDataList = maltInfoModels;
        } else {
            mDataList = new ArrayList<>();
        }
        mMaltInfoModel = maltInfoModel;
        mDataList.add(mMaltInfoModel);
        notifyDataSetChanged();
    }

    public void addData(List<MaltInfoModel> maltInfoModels) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // Added items go before the rows already held, so once the order is reversed they appear
        // below them and the summary model stays on row 0.
        mDataList.addAll(0, maltInfoModels);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consumablehis, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Reverses the order: for [A, B, M] (size 3), position 0 reads M, 1 reads B and 2 reads A.
        final MaltInfoModel item = mDataList.get(mDataList.size() - 1 - position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        if (position == 0) {
            viewHolder.tvConsumableName.setText(mMaltInfoModel.getConsumableName());
            // Remaining time is timeUseable minus timeUsed of the row-0 item, e.g. 120 - 45 gives
            // 75 minutes.
            viewHolder.tvConsumableCreateBy.setText("剩余使用时间: " + String.valueOf(item.getTimeUseable() - item.getTimeUsed()) + "分钟");
            viewHolder.tvConsumableCode.setText("二维码: " + mMaltInfoModel.getConsumableCode());
            viewHolder.tvConsumableCreateTime.setText("创建时间: " + item.getCreateTime());
        } else {
            viewHolder.tvConsumableName.setText("记录ID: " + item.getConsumableStateHisId());
            viewHolder.tvConsumableCreateBy.setText("提交者: " + item.getCreateBy());
            viewHolder.tvConsumableCode.setText("耗材ID: " + item.getConsumableId());
            viewHolder.tvConsumableCreateTime.setText("提交时间: " + item.getCreateTime());
        }
        AreaModel areaModel = item.getAreaModel();
        // Both branches set the visibility because holders are recycled and could carry the
        // previous row's state.
        if (areaModel != null) {
            viewHolder.tvConsumableCreateArea.setVisibility(View.VISIBLE);
            viewHolder.tvConsumableCreateArea.setText("位置: " + areaModel.getNation() + " " + areaModel.getProvince() + " " + areaModel.getCity() + " " + areaModel.getDistrict() + " " + areaModel.getStreet() + " " + areaModel.getStreet_number() + "\n(受信号环境的影响，定位可能偏移)");
        } else {
            viewHolder.tvConsumableCreateArea.setVisibility(View.GONE);

        }
        /*item 点击事件*/
        //设置item的onclick事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the delayed task runs, 200 ms after the tap, so a
                // listener set or cleared in the meantime is the one that counts.
                viewHolder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.itemClick(item);
                        }
                    }
                }, 200);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setData or addData has created the list.
        return mDataList == null ? 0 : mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_consumablehis)
        LinearLayout cl_consumablehis;
        @BindView(R.id.tv_consumable_name)
        TextView tvConsumableName;
        @BindView(R.id.tv_consumable_code)
        TextView tvConsumableCode;
        @BindView(R.id.tv_consumable_createTime)
        TextView tvConsumableCreateTime;
        @BindView(R.id.tv_consumable_createBy)
        TextView tvConsumableCreateBy;
        @BindView(R.id.tv_consumable_createArea)
        TextView tvConsumableCreateArea;

        ViewHolder(View view) {
            super(view);
            // Fills the annotated fields through ConsumableAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void itemClick(MaltInfoModel item);
    }

    /**
     * A null listener disables the click callback; taps still schedule the delayed check.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
