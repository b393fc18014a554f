/*
 * Reads a serialized device model from the intent and fills one text view with a single formatted
 * string of its fields, plus an area line when an address is present.
 */
package com.dalnonia.zhongke.activity.device.detaily;

import android.os.Bundle;
import android.widget.TextView;

import com.project.core.base.CommonActivity;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.bean.AreaModel;
import com.dalnonia.zhongke.bean.DetailyModel;

/**
 * 设备详情: shows the fields ScanQrHwActivity copies into the "detailyModels" extra.
 */
public class DetailyActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detaily;
    }

    private void initView() {
        // The caller must supply this extra, because model is used without a null check.
        DetailyModel model = (DetailyModel) getIntent().getSerializableExtra("detailyModels");
        String area = "";
        // The area is parsed from illegalAreaAddress, so without an address there is none to show.
        if (model.getIllegalAreaAddress() != null) {
            AreaModel areaModel = model.getAreaModel();
            // The six area parts are joined by single spaces, from nation to street number. A null
            // part is written as the text null by string concatenation.
            area = areaModel.getNation() + " " + areaModel.getProvince() + " " + areaModel.getCity() + " " + areaModel.getDistrict() + " " + areaModel.getStreet() + " " + areaModel.getStreet_number();
        }
        TextView tvDetaily = findViewById(R.id.tv_detaily);
        // The fifteen arguments fill the placeholders of detaily_info by position, with the area
        // string last, so their order must match the resource.
        tvDetaily.setText(getString(R.string.detaily_info, model.getName(), model.getCode(), model.getDeviceMac(),
                model.getCreateTime(), model.getFirstBootTime(), model.getLastBootTime(), model.getUpdateTime(),
                model.getUpdateBy(), model.getTotalRunTime(), model.getTotalUse(), model.getTotalRunTimeHis(),
                model.getTotalUseHis(), model.getTouristTotalRunTimeHis(), model.getTouristTotalUseHis(), area));
    }
}
