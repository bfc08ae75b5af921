// Stand-in for the outside Alibaba OpenIM chat SDK (not served): a fetched user profile.
package com.alibaba.mobileim.channel.cloud.contact;

public class YWProfileInfo {
    public String userId;
}
