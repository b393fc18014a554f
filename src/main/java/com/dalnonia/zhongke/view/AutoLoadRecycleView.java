/*
 * A vertical RecyclerView that calls a LoadListener once each time the scroll reaches a new last
 * item, so callers can fetch the next page. It accepts only LinearLayoutManager and, outside edit
 * mode, only MultiplePageAdapter, and throws UnsupportedOperationException for anything else.
 * MultiplePageAdapter keeps each page's list keyed by page number and flattens them into one list
 * that backs binding and the item count.
 */
package com.dalnonia.zhongke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动到最底部时回调加载下一页的RecyclerView
 */
public class AutoLoadRecycleView extends RecyclerView {
    private static final String TAG = "AutoLoadRecycleView";

    public AutoLoadRecycleView(Context context) {
        super(context);
        init();
    }

    public AutoLoadRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoLoadRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // The check runs after super.setAdapter, so a rejected adapter has already been attached
        // when the exception is thrown. A null adapter is always allowed.
        if (adapter == null || isInEditMode() || adapter instanceof MultiplePageAdapter) {
            //只支持分页的Adapter，布局和滚动监听已在构造时设好
        } else {
            throw new UnsupportedOperationException();
        }

    }


    /**
     * Last adapter index for which the bottom callback has fired. It starts at -1 so the first
     * arrival at the bottom counts.
     */
    private int currentMaxPosition = -1;


    private void init() {

        // This call goes through the overriding setLayoutManager below, which accepts it because
        // it is linear.
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Adapter adapter = getAdapter();
                int maxPosition = -1;
                if (adapter != null) {
                    maxPosition = adapter.getItemCount() - 1;
                }

                final LayoutManager layoutManager = getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Fires only when the last visible item is the adapter's last item and that
                    // index differs from the one last reported. For example, with 20 items
                    // reaching position 19 fires once. Further scrolls stay silent until a new
                    // page raises the last index, say to 39. An empty adapter gives -1, which
                    // matches a last visible position of -1, but it does not fire because
                    // currentMaxPosition starts at -1.
                    if (maxPosition == ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition()) {
                        if (currentMaxPosition != maxPosition) {
                            Log.i(TAG, "onScrolled: 滑动到最底部了");
                            currentMaxPosition = maxPosition;
                            if (loadListener != null) {
                                loadListener.onScrollBottom();
                            }
                        }
                    }
                }


            }
        });
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof LinearLayoutManager){
            //只支持线性的布局
        }else {
            // A null layout manager is not a LinearLayoutManager, so passing null also throws.
            throw new UnsupportedOperationException();
        }
    }

    public interface LoadListener {
        void onScrollBottom();
    }

    private LoadListener loadListener;

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 自己实现分页的Adapter，按页码保存每页的数据。
     * @param <VH> ViewHolder
     * @param <DATA> Model
     */
    public static abstract class MultiplePageAdapter<VH extends ViewHolder, DATA> extends RecyclerView.Adapter<VH> {
        /**
         * Page lists are keyed by page number. SparseArray keeps its keys sorted, so pages added
         * out of order still flatten in page order, and re-adding a page number replaces that
         * page.
         */
        private final SparseArray<List<DATA>> sparseArray = new SparseArray<>();
        private final List<DATA> allDataList = new ArrayList<>();

        private int itemCount = 0;

        protected abstract void onBindViewHolder(@NonNull VH holder, int position, DATA model);

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            onBindViewHolder(holder, position, allDataList.get(position));
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        /**
         * Holds the page number most recently passed to addNewPageData, not the highest page
         * number. It is not reset by cleanAllData.
         */
        private int pageNum;

        public void addNewPageData(int pageNum, List<DATA> list) {
            this.pageNum = pageNum;
            // The list must not be null, because newDataChange calls addAll on every stored list.
            sparseArray.append(pageNum, list);
            newDataChange();
            notifyDataSetChanged();
        }

        public void cleanAllData() {
            sparseArray.clear();
            allDataList.clear();
            newDataChange();
            notifyDataSetChanged();
        }

        /**
         * Rebuilds the flat list by concatenating the pages in ascending key order. For example,
         * page 1 with 10 items and page 2 with 5 items give positions 0–9 and 10–14.
         */
        private void newDataChange() {
            allDataList.clear();
            int size = sparseArray.size();
            for (int i = 0; i < size; i++) {

                int key = sparseArray.keyAt(i);
                final List<DATA> dataList = sparseArray.get(key);
                allDataList.addAll(dataList);

            }
            // itemCount is cached here, so getItemCount only reflects changes made through
            // addNewPageData or cleanAllData.
            this.itemCount = allDataList.size();
        }

        public int getPageNum() {
            return this.pageNum;
        }

        public DATA getDataByPosition(int position) {
            return allDataList.get(position);
        }
    }

}
