// Stand-in for the outside Tencent cloud upload SDK (not served): the kinds of file an UploadManager sends.
package com.tencent.upload;

public class Const {
    public enum FileType { Photo }
}
