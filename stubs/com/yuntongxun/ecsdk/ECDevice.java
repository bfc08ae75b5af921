// Stand-in for the yuntongxun IM SDK (not served): there is no IM connection, so logging out is done at once.
package com.yuntongxun.ecsdk;

public class ECDevice {

    public interface OnLogoutListener {
        void onLogout();
    }

    public static void logout(OnLogoutListener listener) {
        if (listener != null) listener.onLogout();
    }
}
