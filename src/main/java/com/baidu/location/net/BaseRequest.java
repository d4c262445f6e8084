/*
 * Base for network requests: subclasses perform the exchange in doRequest and receive the outcome
 * in onResult, while public fields carry url, parameters, post body and response. The requestAsync
 * variants wrap the request in a task for a given executor, optionally with a host and gzip flag,
 * and requestInThread starts a dedicated thread instead. A failure to schedule still reaches the
 * subclass as onResult(false).
 */
package com.baidu.location.net;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public abstract class BaseRequest {
    private static String testHost = "10.0.0.172";
    private static int testPort = 80;
    /**
     * Read once from NetConfig.requestMode when the class is initialized.
     */
    public static int defaultMode = NetConfig.requestMode;
    protected static int retryCount = 0;

    public String url = null;
    public int version = 1;
    public String cookie = null;
    public Map<String, Object> params = null;
    public String requestTag = null;
    public byte[] postData = null;
    public byte[] responseData = null;
    public String responseText = null;

    public abstract void doRequest();

    public abstract void onResult(boolean ok);

    public void requestAsync(ExecutorService es) {
        try {
            // Throwable also covers the RejectedExecutionException a shut-down executor throws.
            es.execute(new RequestTask(this));
        } catch (Throwable t) {
            this.onResult(false);
        }
    }

    public void requestAsync(ExecutorService es, String host) {
        try {
            es.execute(new HostRequestTask(this, host));
        } catch (Throwable t) {
            this.onResult(false);
        }
    }

    public void requestAsync(ExecutorService es, boolean gzip, String host) {
        try {
            es.execute(new FlaggedRequestTask(this, host, gzip));
        } catch (Throwable t) {
            this.onResult(false);
        }
    }

    /**
     * Same as the three-argument variant with gzip off and a fixed host.
     */
    public void requestDefault(ExecutorService es) {
        this.requestAsync(es, false, "loc.service.example");
    }

    public void requestInThread(String host) {
        try {
            new RequestThread(this, host).start();
        } catch (Throwable t) {
            this.onResult(false);
        }
    }
}
