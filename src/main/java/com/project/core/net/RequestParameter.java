package com.project.core.net;

import java.util.Map;

/**
 * describe: Get请求与Post请求参数配置
 */
public interface RequestParameter {

    /**
     * 抽象请求基础post请求
     */
    public abstract Map<String, String> getPostRequestParameter();

    /**
     * 抽象请求基础Get请求
     */
    public abstract Map<String, String> getGetRequestParameter();
}
