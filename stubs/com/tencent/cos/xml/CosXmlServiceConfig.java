// Stand-in for the outside Tencent COS XML SDK (not served): where the service would send objects.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    public final String appid, region;

    CosXmlServiceConfig(Builder b) {
        appid = b.appid;
        region = b.region;
    }

    public static class Builder {
        String appid, region;
        boolean debuggable;

        public Builder setAppidAndRegion(String appid, String region) {
            this.appid = appid;
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
