/*
 * Callback that receives the bytes sent so far and the total bytes to send.
 */
package team.cn.basicsmanage.upload;

public interface UploadProgressListener {
    void onProgress(long currentBytes, long totalBytes);
}
