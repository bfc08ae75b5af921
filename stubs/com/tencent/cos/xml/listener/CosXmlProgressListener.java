// Stand-in for the outside Tencent COS XML SDK (not served): progress of a transfer.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
