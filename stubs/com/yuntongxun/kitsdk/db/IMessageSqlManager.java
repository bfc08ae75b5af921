// Stand-in for the yuntongxun IM kit's message store (not served): it holds no messages, so there is nothing to clear.
package com.yuntongxun.kitsdk.db;

public class IMessageSqlManager {

    public static void cleanAll() {
    }
}
