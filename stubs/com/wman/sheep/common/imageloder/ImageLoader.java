// Stand-in for the outside com.wman.sheep library (not served): one image request (url, placeholder, target view), built with its Builder.
package com.wman.sheep.common.imageloder;

import android.widget.ImageView;

public class ImageLoader {
    final String url;
    final int placeHolder;
    final ImageView imgView;

    private ImageLoader(Builder builder) {
        url = builder.url;
        placeHolder = builder.placeHolder;
        imgView = builder.imgView;
    }

    public static class Builder {
        private String url;
        private int placeHolder;
        private ImageView imgView;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder placeHolder(int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public Builder imgView(ImageView imgView) {
            this.imgView = imgView;
            return this;
        }

        public ImageLoader build() {
            return new ImageLoader(this);
        }
    }
}
