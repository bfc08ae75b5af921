// Stand-in for the outside hyphenate chat SDK (not served): the message type named by EaseCustomChatRowProvider; nothing else uses it.
package com.hyphenate.chat;

public class EMMessage {
}
