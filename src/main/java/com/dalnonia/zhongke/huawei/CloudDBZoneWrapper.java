/*
 * Wraps one Cloud DB zone for reading, writing and watching DeviceInfo records, and reports every
 * result through a UICallBack. Each instance copies the zone from HWApplication's static field
 * when it is built and subscribes at once. If that zone was null, every operation logs a line and
 * returns early. Queries and the subscription listener walk the returned snapshot, collect the
 * objects into a list, raise the shared mIndex to the largest id seen, release the snapshot and
 * pass the list to the callback. Results arrive only through task listeners, so none of these
 * methods return data to the caller directly.
 */
package com.dalnonia.zhongke.huawei;

import android.util.Log;

import com.huawei.agconnect.cloud.database.CloudDBZone;
import com.huawei.agconnect.cloud.database.CloudDBZoneObjectList;
import com.huawei.agconnect.cloud.database.CloudDBZoneQuery;
import com.huawei.agconnect.cloud.database.CloudDBZoneSnapshot;
import com.huawei.agconnect.cloud.database.ListenerHandler;
import com.huawei.agconnect.cloud.database.OnSnapshotListener;
import com.huawei.agconnect.cloud.database.exceptions.AGConnectCloudDBException;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 云端编辑类
 */
public class CloudDBZoneWrapper {

    private static final String TAG = "CloudDBZoneWrapper";
    /**
     * Copied once in the constructor, so a wrapper built before HWApplication opens the zone keeps
     * null here even after the zone is opened.
     */
    private CloudDBZone mCloudDBZone;
    private ListenerHandler mRegister;
    /**
     * Starts as DEFAULT, which only logs, so no null check is needed. The listeners read this
     * field when a result arrives, so a callback set after construction still receives later
     * results.
     */
    private UICallBack mUiCallBack = UICallBack.DEFAULT;
    /**
     * Guarded by mReadWriteLock; it starts at 0 and only ever grows as query and snapshot results
     * are processed.
     */
    private long mIndex = 0L; // largest device id seen
    private ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();

    public CloudDBZoneWrapper() {
        this.mCloudDBZone = HWApplication.mCloudDBZone;
        // Field initializers run before this constructor body, so tOnSnapshotListener already
        // exists when addSubscription hands it to the zone.
        addSubscription();
    }

    public void addCallBacks(UICallBack callBack) {
        mUiCallBack = callBack;
    }

    public void addSubscription() {
        if (mCloudDBZone == null) {
            Log.w(TAG, "addSubscription: ");
            return;
        }
        try {
            // Matches only records whose deviceMac equals one fixed value, so changes to any other
            // device never reach onSubscribe. The field name string must match DeviceInfo's field.
            CloudDBZoneQuery<DeviceInfo> deviceInfoCloudDBZoneQuery = CloudDBZoneQuery.where(DeviceInfo.class)
                    .equalTo("deviceMac", "CACB88000073");
            // The handle is also stored in HWApplication's static field so that closeCloudDBZone
            // can remove it. Each new wrapper overwrites that field, so closeCloudDBZone removes
            // only the most recent subscription.
            HWApplication.mRegister = mRegister = mCloudDBZone.subscribeSnapshot(deviceInfoCloudDBZoneQuery,
                    CloudDBZoneQuery.CloudDBZoneQueryPolicy.POLICY_QUERY_FROM_CLOUD_ONLY,
                    tOnSnapshotListener);
        } catch (AGConnectCloudDBException e) {
            Log.w(TAG, "addSubscription: " + e.getMessage());
        }
    }

    /**
     * 查询云端所有设备信息
     */
    public void queryAllDevices() {
        if (mCloudDBZone == null) {
            Log.w(TAG, "queryAllDevices: ");
            return;
        }
        // No filter, so every DeviceInfo in the zone is fetched; the cloud-only policy bypasses
        // the local cache.
        Task<CloudDBZoneSnapshot<DeviceInfo>> queryTask = mCloudDBZone.executeQuery(CloudDBZoneQuery.where(DeviceInfo.class),
                CloudDBZoneQuery.CloudDBZoneQueryPolicy.POLICY_QUERY_FROM_CLOUD_ONLY);
        queryTask.addOnSuccessListener(new OnSuccessListener<CloudDBZoneSnapshot<DeviceInfo>>() {
            @Override
            public void onSuccess(CloudDBZoneSnapshot<DeviceInfo> cloudDBZoneSnapshot) {
                processQueryResult(cloudDBZoneSnapshot);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                mUiCallBack.updateUIOnError("Query device list from cloud faild");
            }
        });
    }

    /**
     * 条件查询
     *
     * @param cloudDBZoneQuery
     */

    public void queryDevices(CloudDBZoneQuery<DeviceInfo> cloudDBZoneQuery) {
        // The caller builds the query, for example
        // CloudDBZoneQuery.where(DeviceInfo.class).equalTo("deviceName", name). Results take the
        // same processQueryResult path as queryAllDevices, and only the error text differs.
        if (mCloudDBZone == null) {
            Log.w(TAG, "queryDevices: cloudDBZone is null ,try re-open it");
            return;
        }
        Task<CloudDBZoneSnapshot<DeviceInfo>> queryTask = mCloudDBZone.executeQuery(cloudDBZoneQuery,
                CloudDBZoneQuery.CloudDBZoneQueryPolicy.POLICY_QUERY_FROM_CLOUD_ONLY);
        queryTask.addOnSuccessListener(new OnSuccessListener<CloudDBZoneSnapshot<DeviceInfo>>() {
            @Override
            public void onSuccess(CloudDBZoneSnapshot<DeviceInfo> cloudDBZoneSnapshot) {
                processQueryResult(cloudDBZoneSnapshot);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                mUiCallBack.updateUIOnError("query failed");
            }
        });
    }


    /**
     * 解析查询结果
     *
     * @param cloudDBZoneSnapshot
     */
    private void processQueryResult(CloudDBZoneSnapshot<DeviceInfo> cloudDBZoneSnapshot) {
        // Objects are read one at a time from this list, and reading can throw
        // AGConnectCloudDBException partway through.
        CloudDBZoneObjectList<DeviceInfo> deviceInfoCloudDBZoneObjectList = cloudDBZoneSnapshot.getSnapshotObjects();
        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        try {
            while (deviceInfoCloudDBZoneObjectList.hasNext()) {
                DeviceInfo deviceInfo = deviceInfoCloudDBZoneObjectList.next();
                deviceInfoList.add(deviceInfo);
                // For ids 3, 7 and 5 in that order, mIndex ends at 7.
                updateDeviceIndex(deviceInfo);
            }

        } catch (AGConnectCloudDBException e) {
            Log.w(TAG, "processQueryResult: " + e.getMessage());
            // On a read error the partially built list is dropped: only updateUIOnError runs, and
            // the return skips onAddOrQuery.
            mUiCallBack.updateUIOnError("Query device list from cloud failed");
            return;
        } finally {
            // Runs on both the success and error paths before onAddOrQuery, so the callback
            // receives only the objects already copied into deviceInfoList.
            cloudDBZoneSnapshot.release();
        }
        mUiCallBack.onAddOrQuery(deviceInfoList);


    }

    /**
     * 新增/修改设备数据
     *
     * @param deviceInfo
     */
    public void upsertDeviceInfos(DeviceInfo deviceInfo) {
        if (mCloudDBZone == null) {
            Log.w(TAG, "upsertDeviceInfos: ");
            return;
        }
        // Upsert writes by the primary key id. On success the Integer is only logged, so the UI is
        // not told when a write succeeds.
        Task<Integer> upsertTask = mCloudDBZone.executeUpsert(deviceInfo);
        upsertTask.addOnSuccessListener(new OnSuccessListener<Integer>() {
            @Override
            public void onSuccess(Integer cloudDBZoneResult) {
                Log.w(TAG, "onSuccess: upsert" + cloudDBZoneResult);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                mUiCallBack.updateUIOnError("Insert device info failed");
            }
        });
    }

    /**
     * 新增/修改用户信息
     *
     * @param userInfo
     */
    public void upsertUserInfos(UserInfo userInfo) {
        if (mCloudDBZone == null) {
            Log.w(TAG, "upsertUserInfos: ");
            return;
        }
        // Same flow as upsertDeviceInfos but for a UserInfo; the UI hears only about failures.
        Task<Integer> upsertTask = mCloudDBZone.executeUpsert(userInfo);
        upsertTask.addOnSuccessListener(new OnSuccessListener<Integer>() {
            @Override
            public void onSuccess(Integer cloudDBZoneResult) {
                Log.w(TAG, "onSuccess: " + cloudDBZoneResult);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                mUiCallBack.updateUIOnError("Insert user info failed");
            }
        });
    }

    /**
     * Deletes all the given objects in one task. On success, onDelete receives the caller's own
     * list and the Integer result is ignored.
     */
    public void deleteDeviceInfos(List<DeviceInfo> deviceInfoList) {
        if (mCloudDBZone == null) {
            Log.w(TAG, "deleteDeviceInfos: ");
            return;
        }
        Task<Integer> deleteTask = mCloudDBZone.executeDelete(deviceInfoList);
        deleteTask.addOnSuccessListener(new OnSuccessListener<Integer>() {
            @Override
            public void onSuccess(Integer cloudDBZoneResult) {
                mUiCallBack.onDelete(deviceInfoList);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                mUiCallBack.updateUIOnError("Delete device info failed");
            }
        });
    }

    /**
     * Keeps mIndex as the running maximum id. getId() is unboxed here, so a DeviceInfo with a null
     * id throws NullPointerException. Because mIndex starts at 0, an id of 0 or below never
     * changes it.
     */
    private void updateDeviceIndex(DeviceInfo deviceInfo) {
        try {
            mReadWriteLock.writeLock().lock();
            if (mIndex < deviceInfo.getId()) {
                mIndex = deviceInfo.getId();
            }
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * The read lock lets readers run together but waits while updateDeviceIndex holds the write
     * lock. Returns 0 until some query or snapshot has supplied a positive id.
     */
    public long getDeviceIndex() {
        try {
            mReadWriteLock.readLock().lock();
            return mIndex;
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    /**
     * on cloud Db change Subscribe,
     */
    private OnSnapshotListener<DeviceInfo> tOnSnapshotListener = new OnSnapshotListener<DeviceInfo>() {
        // Receives either a snapshot or an exception. On an exception it only logs; no UI callback
        // runs and there is nothing to release. A null cursor sends an empty list to onSubscribe.
        // A read error is logged, onSubscribe is skipped, and the snapshot is still released.
        @Override
        public void onSnapshot(CloudDBZoneSnapshot<DeviceInfo> cloudDBZoneSnapshot,
                               AGConnectCloudDBException e) {
            if (e != null) {
                Log.w(TAG, "OnSnapshot:" + e.getMessage());
                return;
            }
            CloudDBZoneObjectList<DeviceInfo> deviceInfoCursor = cloudDBZoneSnapshot.getSnapshotObjects();
            List<DeviceInfo> deviceInfoList = new ArrayList<>();
            try {
                if (deviceInfoCursor != null) {
                    while (deviceInfoCursor.hasNext()) {
                        DeviceInfo deviceInfo = deviceInfoCursor.next();
                        deviceInfoList.add(deviceInfo);
                        updateDeviceIndex(deviceInfo);
                    }
                }
                mUiCallBack.onSubscribe(deviceInfoList);
            } catch (AGConnectCloudDBException snapshotException) {
                Log.w(TAG, "onSnapshot: " + snapshotException.getMessage());
            } finally {
                cloudDBZoneSnapshot.release();
            }
        }
    };


    /**
     * UI callback interface
     */
    public interface UICallBack {
        /**
         * Add or query device information
         *
         * @param deviceInfoList deviceInfoList
         */
        void onAddOrQuery(List<DeviceInfo> deviceInfoList);

        /**
         * On Subscribe
         *
         * @param deviceInfoList deviceInfoList
         */
        void onSubscribe(List<DeviceInfo> deviceInfoList);

        /**
         * on delete
         *
         * @param deviceInfoList deviceInfoList
         */
        void onDelete(List<DeviceInfo> deviceInfoList);

        /**
         * update UI on error
         */
        void updateUIOnError(String errorMessage);

        // Default callback mode
        static UICallBack DEFAULT = new UICallBack() {
            // All four DEFAULT methods only log at info level, so results and errors raised before
            // addCallBacks leave nothing but that log line.
            @Override
            public void onAddOrQuery(List<DeviceInfo> deviceInfoList) {
                Log.i(TAG, "Using default onAddOrQuery");
            }

            @Override
            public void onSubscribe(List<DeviceInfo> deviceInfoList) {
                Log.i(TAG, "Using default onSubscribe");
            }

            @Override
            public void onDelete(List<DeviceInfo> deviceInfoList) {
                Log.i(TAG, "Using default onDelete");
            }

            @Override
            public void updateUIOnError(String errorMessage) {
                Log.i(TAG, "Using default updateUIOnError");
            }
        };
    }

}
