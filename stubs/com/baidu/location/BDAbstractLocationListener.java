package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener: the callback a LocationClient
 * hands each fix to.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
