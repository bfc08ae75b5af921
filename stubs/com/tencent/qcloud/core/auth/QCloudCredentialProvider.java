// Stand-in for the outside Tencent qcloud core SDK (not served): what signs requests to the cloud.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
}
