package com.dalnonia.zhongke.huawei.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 云数据库记录用的时间工具
 */
public class DateUtils {

    /**
     * 当前本地时间
     */
    public static Date getLocalDate() {
        return new Date();
    }

    /**
     * id 后接当前本地时间（yyyyMMddHHmmss），拼成一条记录的标识
     */
    public static String getIDJoinString(String id) {
        // Making a formatter on each call avoids sharing SimpleDateFormat across threads. Two
        // calls within the same second give equal strings.
        return id + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(getLocalDate());
    }
}
