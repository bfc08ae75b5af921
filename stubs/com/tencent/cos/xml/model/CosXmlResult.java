// Stand-in for the outside Tencent COS XML SDK (not served): the answer to a request.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;

    public String printResult() {
        return "accessUrl: " + accessUrl;
    }
}
