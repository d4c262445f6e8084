package com.alibaba.sdk.android.push;

/**
 * Stand-in for Aliyun push's CloudPushService. There is no push server here; the device is bound
 * to no account, so unbinding it always succeeds.
 */
public class CloudPushService {

    public void unbindAccount(CommonCallback callback) {
        if (callback != null) {
            callback.onSuccess("");
        }
    }
}
