/*
 * Lists role names from the serialized "roles" extra in a plain list view and opens the device
 * list when any row is tapped. Three buttons open the scan screen, each passing a different
 * scan-type code in the bundle.
 */
package com.dalnonia.zhongke.activity.role;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.project.core.base.CommonActivity;
import com.project.core.config.AppConstant;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.device.list.DeviceListActivity;
import com.dalnonia.zhongke.activity.scan.ScanQrHwActivity;
import com.dalnonia.zhongke.bean.RoleModel;

import java.util.ArrayList;

/**
 * 角色选择：lists the roles of the "roles" extra; picking one opens the device list. The scan
 * entries open the scan screen in the role screen's modes.
 */
public class RolesActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("选择角色");

        // The extra must be present and must be an ArrayList of RoleModel, because the cast is
        // unchecked and the loop does not check for null.
        ArrayList<RoleModel> roles = (ArrayList<RoleModel>) getIntent().getSerializableExtra("roles");
        ArrayList<String> names = new ArrayList<>();
        for (RoleModel role : roles) {
            names.add(role.getRoleName());
        }
        ListView lvRoles = findViewById(R.id.lv_roles);
        lvRoles.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Every row opens the same screen with no bundle, so the tapped role is not passed on.
        lvRoles.setOnItemClickListener((parent, view, position, id) -> openActivity(DeviceListActivity.class, null));

        findViewById(R.id.tv_consumable_scan).setOnClickListener(v -> openScan(AppConstant.ROLE_LIST_ENTER_SCAN));
        findViewById(R.id.tv_detaily_scan).setOnClickListener(v -> openScan(AppConstant.ROLE_DEVICE_DETAILY_SCAN));
        findViewById(R.id.tv_share_scan).setOnClickListener(v -> openScan(AppConstant.ROLE_DEVICE_SHARE_SCAN));
    }

    /**
     * Unlike the device list's openScan, this starts the scan screen without waiting for a result,
     * so nothing here reloads afterwards.
     */
    private void openScan(int scanType) {
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstant.SCAN_TYPE, scanType);
        openActivity(ScanQrHwActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_roles;
    }
}
