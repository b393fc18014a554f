/*
 * Shows a list of BlueBean entries in a RecyclerView, one row per entry with its name and MAC
 * text. The list may start as null, and getItemCount reports 0 until a setter creates or supplies
 * one. Every mutator calls notifyDataSetChanged, so the whole list is redrawn after each change.
 * setData keeps the very list object it is given, so later edits through the adapter and edits by
 * the caller act on the same list.
 */
package com.dalnonia.zhongke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.bean.BlueBean;

import java.util.ArrayList;
import java.util.List;

public class BlueScanAdapter extends RecyclerView.Adapter {

    private Context                    mContext;
    private List<BlueBean>             mDataList;
    private OnItemAddListenner         onItemAddListenner;

    public BlueScanAdapter(Context context, List<BlueBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public BlueScanAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<BlueBean> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void addData(List<BlueBean> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blue_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder      viewHolder = (ViewHolder) holder;
        // Reads by raw position, so the list must be non-null here; that holds whenever
        // getItemCount has reported at least one row.
        final BlueBean model      = mDataList.get(position);
        viewHolder.tvName.setText(model.getBlueName());
        viewHolder.tvMac.setText(model.getBlueMac());
        viewHolder.llyBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 :mDataList.size();

    }

    public List<BlueBean> getDataList() {
        return mDataList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lly_blue)
        LinearLayout llyBlue;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_mac)
        TextView tvMac;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }


    }

    /**
     * Returns null instead of throwing when the list is missing or the position is past its end;
     * with 3 entries, position 3 gives null while 2 returns the last entry.
     */
    public BlueBean getItemData(int position) {
        if (mDataList != null && mDataList.size() > position) {
            return mDataList.get(position);
        }
        return null;
    }

    /**
     * Removes by index, not by object; an index at or past the end leaves the list unchanged and
     * triggers no refresh.
     */
    public void delItemData(int position) {
        if (mDataList != null && mDataList.size() > position) {
            mDataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void addDataItem(BlueBean model) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }

            mDataList.add(model);
            notifyDataSetChanged();
    }

    public void addDataList(List<BlueBean> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }

        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setOnItemAddListenner(OnItemAddListenner onItemAddListenner) {
        this.onItemAddListenner = onItemAddListenner;
    }

    public interface OnItemAddListenner {
        void addImage();

        void delImage();
    }

}
