package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's BridgeHandler: Java code a page calls by name; it answers through the
 * CallBackFunction.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
