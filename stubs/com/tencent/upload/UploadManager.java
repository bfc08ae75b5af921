// Stand-in for the outside Tencent cloud upload SDK (not served): no upload server here; "uploads" by copying the file into the app's cache dir and answers on the main thread with the picture URL.
package com.tencent.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UploadManager {
    private final Context context;
    private volatile boolean closed;

    public UploadManager(Context context, String appId, Const.FileType type, String persistenceId) {
        this.context = context.getApplicationContext();
    }

    public boolean upload(final ITask task) {
        final String name = task.fileId != null ? task.fileId : new File(task.filePath).getName();
        final FileInfo info = new FileInfo();
        String error = null;
        // The copy runs on the caller's thread before upload returns, whereas the SDK sends the
        // file in the background.
        try {
            File dest = new File(context.getCacheDir(), "upload/" + name);
            dest.getParentFile().mkdirs();
            Files.copy(new File(task.filePath).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            info.url = "http://pic.app.example/upload/" + name;
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
        final String failure = error;
        // onUploadProgress is never called here, while the SDK reports progress as it sends.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                if (failure == null) {
                    task.listener.onUploadStateChange(ITask.TaskState.SUCCEED);
                    task.listener.onUploadSucceed(info);
                } else {
                    task.listener.onUploadStateChange(ITask.TaskState.FAILED);
                    task.listener.onUploadFailed(-1, failure);
                }
            }
        });
        return true;
    }

    public void close() {
        closed = true;
    }
}
