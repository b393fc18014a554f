/*
 * Checks the Cloud DB zone that HWLoginHelper opens after a login, held in a local SQLite database
 * under Robolectric. login() stores a UserModel on MyApplication and then runs the cloud login.
 * The first test reads the zone's UserInfo table directly. The second drives CloudDBZoneWrapper
 * and records what its UICallBack reports. Calls keeps only the sorted ids from the latest
 * callback of each kind, so each assertion sees the list the last operation produced.
 */
package com.dalnonia.zhongke.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnonia.zhongke.AppTestBase;
import com.dalnonia.zhongke.MyApplication;
import com.dalnonia.zhongke.bean.UserModel;
import com.huawei.agconnect.cloud.database.CloudDBZoneQuery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static java.util.Arrays.asList;

/**
 * J19: the cloud zone opened by the login with roles, on the local Cloud DB.
 */
public class CloudDBTest extends AppTestBase {

    private static final String SUBSCRIBED_MAC = "CACB88000073"; // CloudDBZoneWrapper's subscription

    /**
     * As LoginActivity.setLoginInfo for a user with roles: the user is kept, then the cloud login.
     */
    private void login() {
        // The user's token is the key the first test later looks up in UserInfo, alongside the
        // name, phone and password set here.
        UserModel user = new UserModel();
        user.setToken("token-1");
        user.setUserName("张三");
        user.setPhoneNumber("13800000001");
        user.setPwd("123456");
        MyApplication.getInstance().setUserModel(user);
        new HWLoginHelper(Robolectric.buildActivity(Activity.class).get()).login();
    }

    @Test
    public void loginOpensQlinkCompanyWithTheUserInIt() {
        login();
        // The zone is a SQLite file named qlinkCompany under the app's database path. It is opened
        // read-only, and the user row is found by the token as its id.
        String zone = RuntimeEnvironment.getApplication().getDatabasePath("qlinkCompany").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(zone, null, SQLiteDatabase.OPEN_READONLY);
             Cursor user = db.rawQuery("SELECT name, phone, pwd FROM UserInfo WHERE id = ?", new String[]{"token-1"})) {
            assertTrue(user.moveToFirst());
            assertEquals(asList("张三", "13800000001", "123456"),
                    asList(user.getString(0), user.getString(1), user.getString(2)));
        }
    }

    @Test
    public void wrapperUpsertsQueriesDeletesAndHearsItsSubscription() {
        login();
        CloudDBZoneWrapper wrapper = new CloudDBZoneWrapper();
        Calls calls = new Calls();
        wrapper.addCallBacks(calls);

        // Only the row carrying the subscribed MAC reaches onSubscribe.
        wrapper.upsertDeviceInfos(device(1L, SUBSCRIBED_MAC));
        wrapper.upsertDeviceInfos(device(2L, "CACB88000099"));
        assertEquals(asList(1L), calls.subscribed);
        wrapper.queryAllDevices();
        assertEquals(asList(1L, 2L), calls.queried);
        // A query filtered on deviceMac returns device 2 alone.
        wrapper.queryDevices(CloudDBZoneQuery.where(DeviceInfo.class).equalTo("deviceMac", "CACB88000099"));
        assertEquals(asList(2L), calls.queried);

        // Deleting device 1 empties the subscription. Upserting id 2 with the subscribed MAC then
        // puts it in the subscription, and it becomes the only row a full query returns.
        wrapper.deleteDeviceInfos(Collections.singletonList(device(1L, SUBSCRIBED_MAC)));
        assertEquals(asList(1L), calls.deleted);
        assertEquals(Collections.emptyList(), calls.subscribed);
        wrapper.upsertDeviceInfos(device(2L, SUBSCRIBED_MAC)); // an upsert replaces the row
        assertEquals(asList(2L), calls.subscribed);
        wrapper.queryAllDevices();
        assertEquals(asList(2L), calls.queried);
        assertEquals(Collections.emptyList(), calls.errors);
    }

    private static DeviceInfo device(long id, String mac) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setId(id);
        deviceInfo.setDeviceMac(mac);
        return deviceInfo;
    }

    /**
     * Sorted so assertions don't depend on the order in which the wrapper returns rows.
     */
    private static List<Long> ids(List<DeviceInfo> deviceInfos) {
        List<Long> ids = new ArrayList<>();
        for (DeviceInfo deviceInfo : deviceInfos) {
            ids.add(deviceInfo.getId());
        }
        Collections.sort(ids);
        return ids;
    }

    /**
     * Each list is null until its callback first fires, then holds the latest call's ids, while
     * errors accumulates every message.
     */
    private static class Calls implements CloudDBZoneWrapper.UICallBack {
        List<Long> queried;
        List<Long> subscribed;
        List<Long> deleted;
        final List<String> errors = new ArrayList<>();

        @Override
        public void onAddOrQuery(List<DeviceInfo> deviceInfoList) {
            queried = ids(deviceInfoList);
        }

        @Override
        public void onSubscribe(List<DeviceInfo> deviceInfoList) {
            subscribed = ids(deviceInfoList);
        }

        @Override
        public void onDelete(List<DeviceInfo> deviceInfoList) {
            deleted = ids(deviceInfoList);
        }

        @Override
        public void updateUIOnError(String errorMessage) {
            errors.add(errorMessage);
        }
    }
}
