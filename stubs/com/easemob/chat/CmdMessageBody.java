// Stand-in for the outside easemob chat SDK (not served): the body of a command message, its action.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
