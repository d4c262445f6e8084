package com.baidu.location.net;

/**
 * Stand-in for the Baidu location SDK's internal NetConfig: the request mode the committed
 * BaseRequest copies.
 */
public class NetConfig {

    public static int requestMode = 0;
}
