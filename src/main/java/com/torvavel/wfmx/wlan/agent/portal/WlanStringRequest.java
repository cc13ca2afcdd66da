/*
 * Volley request that sends portal traffic with fixed headers, GB2312-encoded form parameters and
 * no response caching. It hands the decoded body as a String to one listener. Volley calls
 * parseNetworkResponse, which logs headers and body, and then deliverResponse passes the result to
 * the listener.
 */
package com.torvavel.wfmx.wlan.agent.portal;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.alib.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class WlanStringRequest extends Request {

    private final Response.Listener<String> listener;
    private final Map<String, String> params;

    /**
     * Method 0 and 1 are Volley's GET and POST. params may be null, in which case getParams defers
     * to the superclass.
     */
    public WlanStringRequest(int method, String url, Map<String, String> params, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = responseListener;
        this.params = params;
        
        setShouldCache(false);
    }

    public WlanStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(0, url, null, listener, errorListener);
    }

    public WlanStringRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(1, url, params, listener, errorListener);
    }
    
    @Override
    protected String getParamsEncoding() {
        return "GB2312";
    }

    /**
     * Replaces any default headers with just these two on every request.
     */
    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", "G3WLAN");
        headers.put("Accept", "GB2312");
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        return params != null ? params : super.getParams();
    }

    /**
     * The class extends the raw Request type, so Volley calls this Object overload, and the cast
     * forwards it to the String one.
     */
    @Override
    protected void deliverResponse(Object response) {
        deliverResponse((String) response);
    }

    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    // logs the response headers and body before handing the body on
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        StringBuffer buff = new StringBuffer();
        Map<String, String> headers = response.headers;
        for (String key : headers.keySet()) {
            buff.append(key).append(" : ").append(headers.get(key)).append("\r\n");
        }
        buff.append("\r\n");
        String result = null;
        try {
            // Decodes with the charset named in the response headers. An unknown charset name
            // falls back to the platform default through the plain String constructor.
            result = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            result = new String(response.data);
        }
        buff.append(result);

        String ret = buff.toString();
        Logger.info(ret);
        // Only the body, not the logged header text, goes to the listener.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }
}
