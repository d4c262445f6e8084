package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's CallBackFunction: carries an answer across the bridge (Java to the page,
 * or the page's answer back to Java).
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
