// Stand-in for the outside Tencent cloud upload SDK (not served): what a finished upload answers.
package com.tencent.upload.task.data;

public class FileInfo {
    public String url;
}
