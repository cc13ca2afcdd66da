package com.torvavel.wfmx.wlan.agent.portal;

import com.a.a.a.j;
import com.a.a.k;
import com.a.a.n;
import com.a.a.r;
import com.alib.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class WlanStringRequest extends n {

    private final r.b_2<String> listener;
    private final Map<String, String> params;

    public WlanStringRequest(int method, String url, Map<String, String> params, r.b_2<String> responseListener, r.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = responseListener;
        this.params = params;
        
        a(false);
    }

    public WlanStringRequest(String url, r.b_2<String> listener, r.a_2 errorListener) {
        this(0, url, null, listener, errorListener);
    }

    public WlanStringRequest(String url, Map<String, String> params, r.b_2<String> listener, r.a_2 errorListener) {
        this(1, url, params, listener, errorListener);
    }
    
    @Override
    protected String r() {
        return "GB2312";
    }

    @Override
    public Map<String, String> l() throws com.a.a.a_2 {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", "G3WLAN");
        headers.put("Accept", "GB2312");
        return headers;
    }

    @Override
    protected Map<String, String> q() throws com.a.a.a_2 {
        return params != null ? params : super.q();
    }

    @Override
    protected void b(Object response) {
        deliverResponse((String) response);
    }

    protected void deliverResponse(String response) {
        listener.a(response);
    }

    // logs the response headers and body before handing the body on
    @Override
    protected r<String> a(k response) {
        StringBuffer buff = new StringBuffer();
        Map<String, String> headers = response.c;
        for (String key : headers.keySet()) {
            buff.append(key).append(" : ").append(headers.get(key)).append("\r\n");
        }
        buff.append("\r\n");
        String result = null;
        try {
            result = new String(response.b, j.a(response.c));
        } catch (UnsupportedEncodingException e) {
            result = new String(response.b);
        }
        buff.append(result);

        String ret = buff.toString();
        Logger.info(ret);
        return r.a(ret, j.a(response));
    }
}
