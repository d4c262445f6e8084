package com.baidu.location.net;

/**
 * Stand-in for the Baidu location SDK's internal RequestThread: runs one request on its own thread.
 * As RequestTask, it prepares the request and reports it failed (no server here).
 */
class RequestThread extends Thread {

    RequestThread(BaseRequest request, String host) {
        super(new HostRequestTask(request, host));
    }
}
