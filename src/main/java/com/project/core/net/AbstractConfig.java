package com.project.core.net;

import java.util.Map;

/**
 * describe: 请求参数配置抽象类,配置请求的头部、url
 */
public abstract class AbstractConfig implements RequestParameter {

    /**
     * 抽象请求基础头部
     */
    public abstract Map<String, String> getHeaders();

    /**
     * 抽象请求基础地址
     * eg：retrofit基础地址以'/'结尾
     */
    public abstract String getBaseUrl();

}
