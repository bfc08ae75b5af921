// Stand-in for the yuntongxun IM kit (not served): the IM is never started, so there is no kit manager.
package com.yuntongxun.kitsdk;

public class ECDeviceKit {

    public interface IMKitManager {
        void startConversationListActivity();
    }

    /**
     * Always null: the IM is not connected.
     */
    public static IMKitManager getIMKitManager() {
        return null;
    }
}
