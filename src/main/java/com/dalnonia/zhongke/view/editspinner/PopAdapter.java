/*
 * Shows a list of strings in a drop-down and narrows it by substring. mSpinnerData holds the full
 * list and mCacheData holds the shown list. onFilter rebuilds mCacheData together with indexs,
 * which maps each shown position to its position in the full list. getCount, getItem and getView
 * read the shown list. getItemString goes through indexs to return the full-list string and to
 * report that original index to the SelPositionListener. The list-taking constructor or setData
 * must run before onFilter, because onFilter reads both lists.
 */
package com.dalnonia.zhongke.view.editspinner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnonia.zhongke.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 下拉搜索列表的Adapter
 */

public class PopAdapter extends BaseEditSpinnerAdapter implements EditSpinnerFilter {

    private Context mContext;
    private List<String> mSpinnerData;
    private List<String> mCacheData;
    private int[] indexs;

    private SelPositionListener mSelPositionListener;

    /**
     * mCacheData is a copy, so filtering never changes the list the caller passed in; indexs is
     * sized to the full data, one slot per item, and again on each onFilter.
     */
    public PopAdapter(Context mContext, List<String> mSpinnerData) {
        this.mContext = mContext;
        this.mSpinnerData = mSpinnerData;
        mCacheData = new ArrayList<>(mSpinnerData);
        indexs = new int[this.mSpinnerData.size()];
    }

    /**
     * Leaves both lists and indexs null, so getCount reports 0 until setData is called.
     */
    public PopAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Replaces the full list and resets the shown list to a copy of it. indexs stays all zero
     * until the next onFilter, and the list view is not notified here.
     */
    public void setData(List<String> mSpinnerData) {
        this.mSpinnerData = mSpinnerData;
        mCacheData = new ArrayList<>(mSpinnerData);
        indexs = new int[this.mSpinnerData.size()];
    }

    @Override
    public EditSpinnerFilter getEditSpinnerFilter() {
        return this;
    }

    /**
     * Maps a shown position to its full-list index through indexs. For example, after filtering
     * ["ab","cd","ac"] by "a", position 1 maps to 2 and returns "ac". The listener hears 2 before
     * the string is returned.
     */
    @Override
    public String getItemString(int position) {
        if (mSelPositionListener != null) {
            mSelPositionListener.selPosition(indexs[position]);
        }
        return mSpinnerData.get(indexs[position]);
    }

    @Override
    public int getCount() {
        return mCacheData == null ? 0 : mCacheData.size();
    }

    @Override
    public String getItem(int position) {
        // A null entry in the shown list is displayed as an empty string.
        return mCacheData != null && mCacheData.get(position) != null ? mCacheData.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, so only new rows are inflated
        // and bound.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.tvContent.setText(getItem(position));
        return convertView;
    }

    /**
     * An empty or null query shows every item, with position i mapped to i. Any other query keeps
     * the items that contain it as a plain, case-sensitive substring and skips null or empty
     * items. Returns true when nothing is shown.
     */
    @Override
    public boolean onFilter(String query) {
        mCacheData.clear();
        indexs = new int[mSpinnerData.size()];

        if (TextUtils.isEmpty(query)) {
            mCacheData.addAll(mSpinnerData);
            for (int i = 0; i < indexs.length; i++) {
                indexs[i] = i;
            }
        } else {
            StringBuilder pattern = new StringBuilder();
            pattern.append("[^\\s]*").append(query).append("[^\\s]*");
            // The write position mCacheData.size() is never larger than i, so it always stays
            // inside indexs, which has one slot per full-list item.
            for (int i = 0; i < mSpinnerData.size(); i++) {
                if (TextUtils.isEmpty(mSpinnerData.get(i))) {
                    continue;
                }
                // 记录过滤后位置对应的原始位置，未匹配时下次会被覆盖
                indexs[mCacheData.size()] = i;
                if (mSpinnerData.get(i).contains(query)) {
                    mCacheData.add(mSpinnerData.get(i));
                }
            }
        }

        // Tells the list to redraw from the rebuilt mCacheData before the emptiness result is
        // returned.
        notifyDataSetChanged();
        return mCacheData.isEmpty();
    }

    static class ViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public SelPositionListener getSelPositionListener() {
        return mSelPositionListener;
    }

    /**
     * May be null; getItemString checks for null before calling it.
     */
    public void setSelPositionListener(SelPositionListener selPositionListener) {
        this.mSelPositionListener = selPositionListener;
    }

    public interface SelPositionListener {
        void selPosition(int pos);
    }
}
