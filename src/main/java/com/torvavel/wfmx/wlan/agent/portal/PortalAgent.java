/*
 * Talks HTTP to a captive portal. It pulls the login form out of a page, posts credentials or a
 * logout request back to the form's action URL, and reads the outcome from marker-bearing script
 * blocks in the reply. A separate GET to a fixed address checks status by the shape of the
 * server's answer. Every request gets a fresh client from newHttpClient, which applies the static
 * proxy shared by all calls, and the POST helper encodes form fields as gb2312.
 */
package com.torvavel.wfmx.wlan.agent.portal;

import com.alib.Logger;
import com.alib.ThreadUtil;

import com.torvavel.RedirectLogger;
import com.torvavel.wfmx.wlan.agent.CheckResult;
import com.torvavel.wfmx.wlan.agent.LoginDetail;
import com.torvavel.wfmx.wlan.agent.LoginResult;
import com.torvavel.wfmx.wlan.agent.LogoutResult;
import com.torvavel.wfmx.wlan.agent.WlanForm;
import com.h.portal.Credentials;

import net.htmlparser.jericho.Source;
import net.htmlparser.jericho.HTMLElementName;
import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.FormField;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PortalAgent {

    public static final String IP_CHECK_URL = "http://a.wifans.cn/wm/ip";

    // HTTP proxy every request goes through; null for direct connections
    private static HttpHost proxy = null;

    /**
     * A null host clears the proxy and the port is then ignored. The setting affects only clients
     * made after the call, since each request builds its own client.
     */
    public static void setProxy(String host, int port) {
        proxy = host == null ? null : new HttpHost(host, port);
    }

    public static HttpHost getProxy() {
        return proxy;
    }

    /**
     * Writes USER and PWD into the form's own map before posting, so the WlanForm stays changed
     * for later use. Any exception, including one from a null form or null credentials, yields
     * FAILURE. Its message is the reply text only if the body was read before the failure.
     */
    public static LoginResult login(WlanForm loginForm, Credentials posted) {

        Logger.debug("startLogin");

        LoginResult loginResult;
        String resultText = null;
        try {
            String actionUrl = loginForm.actionUrl;
            Map<String, String> formParams = loginForm.params;
            formParams.put("USER", posted.getUsername());
            formParams.put("PWD", posted.getPassword());

            HttpResponse response = newHttpClient().execute(buildPostRequest(actionUrl, formParams));
            HttpEntity entity = response.getEntity();
            String resultContent = EntityUtils.toString(entity);

            resultText = resultContent;

            loginResult = parseLoginResult(resultContent);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            loginResult = new LoginResult(LoginResult.FAILURE, resultText);
        }

        return loginResult;
    }

    /**
     * Adds actiontype=LOGOUT to the form's map, which still holds whatever earlier calls put
     * there, such as login's USER and PWD, and posts the whole map. Errors give ERROR, with the
     * body text if it was read.
     */
    public static LogoutResult logout(WlanForm loginForm) {

        Logger.debug("startLogout");

        String resultText = null;
        LogoutResult logoutResult;

        try {
            String actionUrl = loginForm.actionUrl;
            Map<String, String> formParams = loginForm.params;
            formParams.put("actiontype", "LOGOUT");

            HttpResponse response = newHttpClient().execute(buildPostRequest(actionUrl, formParams));
            HttpEntity entity = response.getEntity();
            String resultContent = EntityUtils.toString(entity);

            resultText = resultContent;

            logoutResult = parseLogoutResult(resultContent);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            logoutResult = new LogoutResult(LogoutResult.ERROR, resultText);
        }

        return logoutResult;
    }

    public static CheckResult checkStatus() {
        CheckResult byIp = checkStatusByIp();

        return byIp;
    }

    // asks the server for the client's IP, retrying up to 5 times on errors
    private static CheckResult checkStatusByIp() {
        String result = null;

        Logger.debug("CheckWlanStatusByIP");

        CheckResult checkResult;
        int retry = 0;
        // Makes at most five attempts, and a success breaks out at once. Each exception sleeps
        // five seconds before the next try, so five failures spend at least 25 seconds asleep and
        // then return code 0.
        while (true) {
            if (retry < 5) {
                try {
                    HttpClient httpClient = newHttpClient();
                    HttpGet httpget = buildGetRequest(IP_CHECK_URL);

                    long start = System.currentTimeMillis();

                    HttpResponse response = httpClient.execute(httpget);
                    HttpEntity entity = response.getEntity();
                    result = EntityUtils.toString(entity);

                    // a short dotted quad means an address was returned
                    if (result == null) {
                        checkResult = new CheckResult(0, result);
                    } else if (result.length() < 20 && result.split("\\.").length == 4) {
                        checkResult = new CheckResult(1, result);
                    } else {
                        checkResult = new CheckResult(2, result);
                    }
                    break;
                } catch (Exception e) {
                    Logger.error(e.getMessage(), e);
                    ThreadUtil.sleep(5000L);
                }
                retry++;
            } else {
                checkResult = new CheckResult(0, result);
                break;
            }

        }

        return checkResult;
    }

    /**
     * Returns null for null or empty input, when no element is named loginform, or when that
     * element lacks an action attribute. Otherwise each form field maps its name to its first
     * value, and a repeated name keeps the last field's value.
     */
    public static WlanForm parseLoginForm(String src) {
        if (src == null || src.equals(""))
            return null;

        String actionUrl = null;
        Map<String, String> loginFormParams = null;

        // get the action url
        Source doc = new Source(src);
        Element formEl = doc.getFirstElement("name", "loginform", false);
        if (formEl != null) {
            actionUrl = formEl.getAttributeValue("action");
            if (actionUrl != null) {
                // collect the form fields
                loginFormParams = new HashMap<String, String>();

                for (FormField inputEl : formEl.getFormFields()) {
                    loginFormParams.put(inputEl.getFormControl().getName(), inputEl.getValues().get(0));
                }
            }
        }

        return actionUrl != null ? new WlanForm(actionUrl, loginFormParams) : null;
    }

    // ***************************************
    // Privates
    // ***************************************

    private static LoginResult parseLoginResult(String src) {
        // Checks each script whose text contains the marker; the first whose third '|' part parses
        // to 0 gives SUCCESS, e.g. a marked script reading "x|y|0|addr". Otherwise NOT_LOGGED_IN
        // carries the last marked detail seen, or null if there was none.
        if (src == null)
            return new LoginResult(LoginResult.FAILURE, src);

        Source doc = new Source(src);

        LoginDetail loginDetail = null;
        for (Element script : doc.getAllElements(HTMLElementName.SCRIPT)) {
            String content = script.getContent().getTextExtractor().toString();
            if (content.contains("cmcccs")) {
                loginDetail = new ParsedLoginDetail(content);
                Logger.debug("login : " + loginDetail);

                if (loginDetail.getCode() == 0)
                    return new LoginResult(LoginResult.SUCCESS, src, loginDetail);
            }
        }

        return new LoginResult(LoginResult.NOT_LOGGED_IN, src, loginDetail);
    }

    /**
     * Success needs a marked script with more than three '|' parts whose second part is
     * offline_res, ignoring case, and whose third part is 0. Any other reply is FAILED, and only
     * null input gives ERROR.
     */
    private static LogoutResult parseLogoutResult(String src) {
        if (src == null)
            return new LogoutResult(LogoutResult.ERROR, src);

        Source doc = new Source(src);
        for (Element script : doc.getAllElements(HTMLElementName.SCRIPT)) {
            String content = script.getContent().getTextExtractor().toString();
            if (content.contains("cmcccs")) {
                Logger.debug("logout : " + content);
                String[] params = content.split("\\|");
                if (params.length > 3 && params[1].equalsIgnoreCase("offline_res")) {
                    if (params[2].equalsIgnoreCase("0"))
                        return new LogoutResult(LogoutResult.SUCCESS, src);
                }
            }
        }

        return new LogoutResult(LogoutResult.FAILED, src);
    }

    /**
     * Used by the status check; it sends the same User-Agent as the POST helper but asks for GBK.
     */
    private static HttpGet buildGetRequest(String actionUri) {

        HttpGet httpGet = new HttpGet(actionUri);

        httpGet.addHeader("User-Agent", "G3WLAN");
        httpGet.addHeader("Accept-Charset", "GBK");
        httpGet.addHeader("Content-Type", "html/xml");

        return httpGet;
    }

    /**
     * Field order in the body follows the map's key iteration, which is unspecified for the
     * HashMap from parseLoginForm. The throws clause covers the gb2312 name passed to
     * UrlEncodedFormEntity.
     */
    private static HttpPost buildPostRequest(String actionUri, Map<String, String> formParams) throws UnsupportedEncodingException {

        HttpPost httpPost = new HttpPost(actionUri);

        httpPost.addHeader("User-Agent", "G3WLAN");
        httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.addHeader("Accept-Charset", "gb2312");

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // add the form values
        for (String name : formParams.keySet()) {
            params.add(new BasicNameValuePair(name, formParams.get(name)));
        }

        httpPost.setEntity(new UrlEncodedFormEntity(params, "gb2312"));

        return httpPost;
    }

    /**
     * A new client per request means no cookies or connections carry over between login, logout
     * and status calls. Redirects are handled by RedirectLogger.
     */
    private static DefaultHttpClient newHttpClient() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.setRedirectHandler(new RedirectLogger());
        if (proxy != null) {
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        return httpClient;
    }
}
