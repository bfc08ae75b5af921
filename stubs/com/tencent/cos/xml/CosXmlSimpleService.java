// Stand-in for the outside Tencent COS XML SDK (not served): no object storage server here; "puts" an object by copying the local file into the app's cache dir.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CosXmlSimpleService {
    private final Context context;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider provider) {
        this.context = context.getApplicationContext();
    }

    /** Copies srcPath as the object cosPath and answers its address without scheme. */
    public String putObject(String cosPath, String srcPath) throws IOException {
        File dest = new File(context.getCacheDir(), "upload/" + cosPath);
        dest.getParentFile().mkdirs();
        Files.copy(new File(srcPath).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return "pic.app.example/upload/" + cosPath;
    }
}
