/*
 * Shared request constants; the timeouts are in milliseconds, 20000 for ordinary requests and
 * 30000 for images.
 */
package com.jl.request;

public class RequestConfig {
    /** 账户标示 */
    public static final String LOGIN_TAG = "Login";
    /** 加载数据大小 */
    public static final int PAGESIZE = 30;
    /** 请求超时时间 */
    public static final int TIMEOUT = 20 * 1000;
    /** 图片请求超时时间 */
    public static final int TIMEOUT_IMAGE = 30 * 1000;

}
