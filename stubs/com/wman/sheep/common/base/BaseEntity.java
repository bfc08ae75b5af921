// Stand-in for the outside com.wman.sheep library (not served by any registry): the JSON envelope every response bean extends.
package com.wman.sheep.common.base;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
