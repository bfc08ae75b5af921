// Stand-in for the outside Tencent COS XML SDK (not served): one upload; it runs on the main thread's next turn, after the caller has set its listeners.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;

/**
 * The copy runs in a task posted to the main looper, so listeners set after upload() still get
 * every callback; the COS SDK uploads on worker threads and calls listeners there.
 */
public class COSXMLUploadTask {
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;

    COSXMLUploadTask(final CosXmlSimpleService service, String bucket, final String cosPath, final String srcPath) {
        final CosXmlRequest request = new CosXmlRequest(bucket, cosPath);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                state(TransferState.IN_PROGRESS);
                CosXmlResult result = new CosXmlResult();
                try {
                    result.accessUrl = service.putObject(cosPath, srcPath);
                } catch (Exception e) {
                    state(TransferState.FAILED);
                    if (resultListener != null) {
                        resultListener.onFail(request, new CosXmlClientException(String.valueOf(e.getMessage())), null);
                    }
                    return;
                }
                long size = new File(srcPath).length();
                if (progressListener != null) {
                    // There is a single progress call, with the full size, made after the copy;
                    // the SDK reports progress in steps while it sends.
                    progressListener.onProgress(size, size);
                }
                state(TransferState.COMPLETED);
                if (resultListener != null) {
                    resultListener.onSuccess(request, result);
                }
            }
        });
    }

    private void state(TransferState state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }
}
