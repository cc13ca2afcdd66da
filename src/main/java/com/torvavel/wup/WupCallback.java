package com.torvavel.wup;

/**
 * rsp is passed only with OK and ERROR from the active and alive flows. Every other call gets
 * null.
 */
public interface WupCallback {

    int RESULT_ERROR = 0;
    int RESULT_OK = 1;
    int RESULT_WAIT = 2;
    int RESULT_STOP = 3;
    int RESULT_TIMEOUT = 9;

    void onActiveResult(int code, WupResponse rsp);

    void onAliveResult(int code, WupResponse rsp);

    void onQueryResult(int code, WupResponse rsp);
}
