package com.torvavel.wup;

import com.alib.JsonUtil;
import com.alib.Logger;

import org.json.JSONObject;

public class WupResponse {

    private int code = 0;
    private String msg = null;
    private Object rsp = null;
    private String raw = null;

    private WupResponse(int code, String msg, Object rsp, String raw) {
        this.code = code;
        this.msg = msg;
        this.rsp = rsp;
        this.raw = raw;
    }

    /**
     * Returns null when the text is not a JSON object, so callers must check. Absent fields give
     * code 0 and null msg and rsp, and toString returns the input text.
     */
    static public WupResponse parse(String text) {
        try {

            JSONObject json = new JSONObject(text);
            int code = JsonUtil.optInt(json, "code", 0);
            String msg = JsonUtil.optString(json, "msg", null);
            Object rsp = JsonUtil.opt(json, "rsp", (Object) null);
            return new WupResponse(code, msg, rsp, text);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
        return null;
    }

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public Object getRsp() {
        return this.rsp;
    }

    public String toString() {
        return this.raw;
    }
}
