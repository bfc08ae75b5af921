/*
 * Wraps upload credentials in a nested data bean; sign, app_id and bucket are read-only strings,
 * so a new signature needs a new reply.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;

/**
 * The signature, app id and bucket for uploading pictures.
 */
public class PhotoSignResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Has no setter, so it keeps whatever value it was filled with.
         */
        private String sign;
        private String app_id;
        private String bucket;

        public String getSign() {
            return sign;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getBucket() {
            return bucket;
        }
    }
}
