package com.dalnonia.zhongke.huawei;

import com.huawei.agconnect.cloud.database.ObjectTypeInfo;

import java.util.Arrays;

/**
 * 云数据库的对象类型：设备表、用户表
 */
public final class ObjectTypeInfoHelper {

    public static ObjectTypeInfo getObjectTypeInfo() {
        ObjectTypeInfo objectTypeInfo = new ObjectTypeInfo();
        // Every class stored in the zone must be listed here, or the zone cannot hold it.
        objectTypeInfo.setObjectTypes(Arrays.asList(DeviceInfo.class, UserInfo.class));
        return objectTypeInfo;
    }
}
