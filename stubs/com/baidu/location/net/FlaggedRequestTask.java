package com.baidu.location.net;

/**
 * Stand-in for the Baidu location SDK's internal FlaggedRequestTask: a HostRequestTask with a gzip
 * flag. As RequestTask, it prepares the request and reports it failed (no server here).
 */
class FlaggedRequestTask extends HostRequestTask {

    final boolean gzip;

    FlaggedRequestTask(BaseRequest request, String host, boolean gzip) {
        super(request, host);
        this.gzip = gzip;
    }
}
