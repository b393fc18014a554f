/*
 * Shows the history of one consumable passed in through the intent. initView sets up a vertical
 * list, reads the record list and summary model extras and gives both to ConsumableAdapter, which
 * places the summary on the first row.
 */
package com.dalnonia.zhongke.activity.consumable;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.core.base.CommonActivity;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.bean.MaltInfoModel;

import java.util.ArrayList;

/**
 * 详情内容
 */
public class ConsumableDetailActivity extends CommonActivity {

    @BindView(R.id.rv_consumableHis)
    RecyclerView rv_consumableHis;
    private ConsumableAdapter mConsumableAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_consumable_detail;
    }

    /**
     * Suppresses the warning from casting the serializable extra to a typed ArrayList.
     */
    @SuppressWarnings("unchecked")
    public void initView() {
        LinearLayoutManager llmManager = new LinearLayoutManager(this);
        llmManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_consumableHis.setLayoutManager(llmManager);

        mConsumableAdapter = new ConsumableAdapter(this);
        // A missing list extra gives null, which setData replaces with an empty list.
        ArrayList<MaltInfoModel> maltInfoModelList = (ArrayList<MaltInfoModel>) getIntent().getSerializableExtra("maltInfoModels");
        MaltInfoModel maltInfoModel = (MaltInfoModel) getIntent().getSerializableExtra("maltInfoModel");
        mConsumableAdapter.setData(maltInfoModelList, maltInfoModel);
        rv_consumableHis.setAdapter(mConsumableAdapter);
    }
}
