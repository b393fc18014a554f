/*
 * Constants for the network layer: cache size and duration, timeouts, redirect and logging
 * switches, log tags, and the token-check route and status codes.
 */
package com.project.core.net;

/**
 * describe: 网络请求配置
 */
public final class NetConfig {

    /**
     * 缓存大小
     */
    public static final int CACHE_SIZE = 1024 * 1024 * 10;
    /**
     * 缓存时间
     */
    public static final int CACHE_TIME = 60 * 60 * 24;
    /**
     * 超时时间:毫秒
     */
    static final int CONNECT_TIMEOUT = 1000 * 180;
    /**
     * Each of the three timeouts is 1000*180 = 180000 ms. They are package-private and read only
     * by BasicsRetrofit here.
     */
    static final int READ_TIMEOUT = 1000 * 180;
    static final int WRITE_TIMEOUT = 1000 * 180;
    /**
     * 是否重定向
     */
    static final boolean FOLLOW_REDIRECTS = true;
    /**
     * 是否支持https
     */
    static final boolean SUPPORT_HTTPS = true;
    /**
     * log请求参数开关
     */
    public static final boolean IS_REQUEST_PRINTING = true;
    public static final boolean IS_RESPONSE_PRINTING = true;
    /**
     * 接口Log拦截打印过滤标识
     */
    public static final String OK_HTTP_SIMPLE_INFO = "HttpSimpleInfo";
    public static final String OK_HTTP_DETAIL_INFO = "HttpDetailInfo";

    /**
     * 判断token是否失效路由地址
     */
    public static final String TOKEN_CHECK_URL = "api/apps/getUserInfo";
    /**
     * token未登陆、过期状态码
     */
    public static final String TOKEN_NO_LOGIN_CODE = "401";
    /**
     * The status codes are kept as strings, so any comparison against them must use string values.
     */
    public static final String TOKEN_EXPIRE_CODE = "402";

}
