/*
 * Wraps a MultipartBody so that uploads report progress. Content type and length come from the
 * wrapped body. writeTo sends its bytes through a counting sink that calls the listener before
 * each chunk is passed on, with bytes written so far and the total, on the thread OkHttp writes
 * from.
 */
package team.cn.basicsmanage.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 包装 MultipartBody，写出时回报上传进度
 */
public class ExMultipartBody extends RequestBody {

    private final MultipartBody multipartBody;
    private final UploadProgressListener listener;
    private long currentBytes;

    public ExMultipartBody(MultipartBody multipartBody, UploadProgressListener listener) {
        this.multipartBody = multipartBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return multipartBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return multipartBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The wrapped body's length can be -1 when a part's size is unknown, and that value
        // reaches the listener as is.
        final long totalBytes = contentLength();
        // Reset on every write, since writeTo can be called more than once for the same body.
        currentBytes = 0;
        // For example, a 1000-byte body written as 600 then 400 reports 600/1000 and then
        // 1000/1000.
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                currentBytes += byteCount;
                if (listener != null) {
                    listener.onProgress(currentBytes, totalBytes);
                }
                super.write(source, byteCount);
            }
        });
        multipartBody.writeTo(bufferedSink);
        // The buffer around the counting sink holds the last bytes until flushed; without this
        // they would reach neither the sink nor the final progress call.
        bufferedSink.flush();
    }
}
