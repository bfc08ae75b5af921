/*
 * Reads chat partners from the local MsgUserInfo table through DBFlow. Each row becomes a
 * ChatUserInfo by writing it to JSON with Gson and reading it back, so only fields with matching
 * JSON names carry over.
 */
package com.obrera.xiaorizi.db;

import com.easemob.easeui.domain.MsgUserInfo;
import com.easemob.easeui.domain.MsgUserInfo_Table;
import com.google.gson.Gson;
import com.obrera.xiaorizi.entitys.ChatUserInfo;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的聊天对象（MsgUserInfo 表）。
 */
public class DataManger {
    private static final Gson GSON = new Gson();

    /** 该 id 的聊天对象；本地没有时为空表。 */
    public static List<ChatUserInfo> getInfo(int id) {
        List<ChatUserInfo> list = new ArrayList<>();
        // The id is compared as text, e.g. 42 becomes "42".
        for (MsgUserInfo u : new Select().from(MsgUserInfo.class).where(MsgUserInfo_Table.id.eq(String.valueOf(id))).queryList()) {
            list.add(GSON.fromJson(GSON.toJson(u), ChatUserInfo.class));
        }
        return list;
    }
}
