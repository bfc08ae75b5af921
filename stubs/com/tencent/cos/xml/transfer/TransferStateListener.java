// Stand-in for the outside Tencent COS XML SDK (not served): state changes of a transfer.
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
