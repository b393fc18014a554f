package com.project.core.net;

/**
 * The server's answer envelope {code, msg, data}; code "200" means success, otherwise msg says why.
 */
public class BaseResult<T> {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        // "200".equals keeps a null code from throwing; a null code counts as failure.
        return "200".equals(code);
    }
}
