/*
 * Holds one process-wide instance of the SDK's global settings. It is created lazily with a null
 * pointcut. Each override returns a fixed value that switches on these features: tribe @-mentions,
 * auto login, blacklist, compressed contact heads, input status, read receipts and conversation
 * drafts. It also sets the profile re-update gap.
 */
package com.obrera.xiaorizi.widget.openim;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;

public class YWSDKGlobalConfigSample extends YWSDKGlobalConfig {

    /**
     * volatile keeps the double-checked lazy creation in getInstance from exposing a partly built
     * instance to another thread.
     */
    public static volatile YWSDKGlobalConfigSample mInstance = null;
    public static YWSDKGlobalConfigSample getInstance(){
        if(mInstance == null){
            synchronized (YWSDKGlobalConfigSample.class){
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if(mInstance == null){
                    mInstance = new YWSDKGlobalConfigSample(null);
                }
            }
        }
        return mInstance;
    }

	private YWSDKGlobalConfigSample(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 是否开启@功能
     */
    @Override
    public boolean enableTheTribeAtRelatedCharacteristic() {
        return true;
    }
    
    /**
     * 是否开启自动登录
     */
    @Override
    public boolean enableAutoLogin() {
    	return true;
    }
    
    /**
     * 是否使用黑名单机制
     */
    @Override
    public boolean enableBlackList() {
    	return true;
    }
    
    /**
     * 是否压缩联系人头像（特别是群头像）
     */
    @Override
    public boolean enableCompressContactHead() {
    	return true;
    }
    
    /**
     * 是否使用输入状态提示功能
     */
    @Override
    public boolean enableInputStatus() {
    	return true;
    }
    
    /**
     * 是否开启消息已读功能(群聊和单聊)
     */
    @Override
    public boolean enableMsgReadStatus() {
    	return true;
    }
    
    /**
     * 是否保存会话草稿，即下次回来时能看到上次没及时发送的内容
     */
    @Override
    public boolean enableConversationDraft() {
    	return true;
    }
    
    /**
     * 用户个人信息再次更新的时间间隔
     */
    @Override
    public long getReadyProfileReUpdateTimeGap() {
    	// This evaluates to 86400, and the l suffix keeps it a long.
    	return 60 * 60 * 24l;
    }

}
