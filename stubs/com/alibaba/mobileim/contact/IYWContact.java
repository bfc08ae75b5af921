// Stand-in for the outside Alibaba OpenIM chat SDK (not served): a contact's shown name and avatar.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getAppKey();

    String getAvatarPath();

    String getShowName();

    String getUserId();
}
