/*
 * Shared constants: intent extra keys, integer chat-type codes and string keys for attributes
 * attached to messages.
 */
package com.obrera.xiaorizi.util;

public class EaseConstant {
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";


	public static final String EXTRA_USER_ID = "userId";  //String
	public static final String EXTRA_CHAT_TYPE = "chatType";  //String

    /**
     * The chat-type codes are the distinct integers 1 to 3, so callers can compare or switch on
     * them.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    // 语音通话
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    // 视频通话
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    /**
     * The em_ keys name extra message fields, such as a mention list or an expression id.
     */
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
}
