// Stand-in for the outside Tencent COS XML SDK (not served): a failure the server reports.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
