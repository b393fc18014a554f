/*
 * Base RecyclerView adapter that keeps its items in the untyped mArrayList, so the item count is
 * that list's size; subclasses refill the list in changeDataSource.
 */
package com.project.core.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 *
 *
 * @param <V> 为自己定义的holder 可以去继承recyclerview的ViewHolder
 */
public abstract class BasicRecycleAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

    //数据源,请以实际业务分装
    public ArrayList mArrayList = null;

    public Context context;

    public BasicRecycleAdapter(Context context) {
        this.context = context;
        mArrayList = new ArrayList();
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Each subclass decides how the new list replaces the contents of mArrayList.
     */
    public abstract <T> void changeDataSource(ArrayList<T> mDataList);

}
