package com.baidu.location.net;

/**
 * Stand-in for the Baidu location SDK's internal RequestTask, the runnable BaseRequest hands its
 * executor. The SDK's location server can't be reached here: the request is prepared
 * (doRequest) and reported as failed.
 */
class RequestTask implements Runnable {

    final BaseRequest request;

    RequestTask(BaseRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.doRequest();
        request.onResult(false);
    }
}
