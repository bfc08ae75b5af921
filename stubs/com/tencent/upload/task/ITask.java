// Stand-in for the outside Tencent cloud upload SDK (not served): one file to send, with where it goes.
package com.tencent.upload.task;

public abstract class ITask {
    public enum TaskState { SUCCEED, FAILED }

    public final String filePath;
    public final IUploadTaskListener listener;
    public String bucket, fileId, auth;

    protected ITask(String filePath, IUploadTaskListener listener) {
        this.filePath = filePath;
        this.listener = listener;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
