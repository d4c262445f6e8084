/*
 * HTTP status code constants, plus a check that counts 200, 201 and 204 as a successful response.
 */
package com.telrovo.alnerio.baselibrary.lxl.http;

public class ResponseCode {

    /**
     * 服务器请求超时
     */
    public final static int TYPE_NET_TIMEOUT = 504;

    /**
     * 请求正常响应
     */
    public final static int TYPE_SUCCESS = 200;
    public final static int TYPE_SUCCESS2 = 201;
    public final static int TYPE_SUCCESS3 = 204;

    /**
     * 请求异常，需要重新登录
     */
    public final static int TYPE_NEEDLOGIN = 401;

    /**
     * 请求异常，需要重新登录
     */
    public final static int TYPE_NEEDLOGINCOOKIE = 404;



    /**
     * @return 是否请求成功
     */
    public static boolean isSuccessResponse(int httpCode) {
        // Example: 204 returns true, while 304 or 401 returns false.
        return  httpCode == TYPE_SUCCESS ||
                httpCode == TYPE_SUCCESS2 ||
                httpCode == TYPE_SUCCESS3 ;
    }

}
