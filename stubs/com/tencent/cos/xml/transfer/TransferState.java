// Stand-in for the outside Tencent COS XML SDK (not served): states of a transfer.
package com.tencent.cos.xml.transfer;

public enum TransferState { IN_PROGRESS, COMPLETED, FAILED }
