package com.baidu.location.net;

/**
 * Stand-in for the Baidu location SDK's internal HostRequestTask: a RequestTask aimed at a given
 * host. As RequestTask, it prepares the request and reports it failed (no server here).
 */
class HostRequestTask extends RequestTask {

    final String host;

    HostRequestTask(BaseRequest request, String host) {
        super(request);
        this.host = host;
    }
}
