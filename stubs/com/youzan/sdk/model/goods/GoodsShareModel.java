// Stand-in for the outside Youzan shop SDK (not served): what the shop page offers to share.
package com.youzan.sdk.model.goods;

public class GoodsShareModel {
    private String title, link, imgUrl;

    public GoodsShareModel(String title, String link, String imgUrl) {
        this.title = title;
        this.link = link;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
