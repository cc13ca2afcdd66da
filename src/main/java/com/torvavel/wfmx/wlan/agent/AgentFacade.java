/*
 * Dispatches each portal operation on the access point's carrier type. The two handled types both
 * go to the same PortalAgent static calls, and any other type is logged and answered with null. A
 * caller turns a portal page into a WlanForm with createForm, then passes that form with
 * credentials to login and later to logout. checkStatus needs no form, and nothing is stored
 * between calls.
 */
package com.torvavel.wfmx.wlan.agent;

import com.alib.Logger;
import com.torvavel.wfmx.wlan.CarrierType;
import com.torvavel.wfmx.wlan.agent.portal.PortalAgent;
import com.torvavel.wfmx.wlan.agent.portal.UrlWhitelist;
import com.zennora.AccessPoint;
import com.h.portal.Credentials;

public class AgentFacade {

    /**
     * Returns null rather than a failed CheckResult when the carrier has no agent, so callers must
     * null-check.
     */
    public static CheckResult checkStatus(AccessPoint ap) {

        CheckResult status = null;

        if (CarrierType.CMCC.equals(ap.getCarrier()))
            status = PortalAgent.checkStatus();
        else if (CarrierType.CMCC_WEB.equals(ap.getCarrier()))
            status = PortalAgent.checkStatus();
        else
            Logger.debug("WlanAgent CheckWlanStatus Failure : No Agent Found");

        return status;
    }

    /**
     * PortalAgent.login fills the form's parameter map in place, so the same WlanForm later passed
     * to logout still holds the login fields.
     */
    public static LoginResult login(AccessPoint ap, WlanForm form, Credentials posted) {

        LoginResult result = null;

        if (CarrierType.CMCC.equals(ap.getCarrier()))
            result = PortalAgent.login(form, posted);
        else if (CarrierType.CMCC_WEB.equals(ap.getCarrier()))
            result = PortalAgent.login(form, posted);
        else
            Logger.debug("WlanAgent Login Failure : No Agent Found");

        return result;
    }

    public static LogoutResult logout(AccessPoint ap, WlanForm form) {
        return logout(ap.getCarrier(), form);
    }

    /**
     * Lets callers log out knowing only the carrier, without an AccessPoint.
     */
    public static LogoutResult logout(CarrierType carrier, WlanForm form) {

        LogoutResult result = null;

        if (CarrierType.CMCC.equals(carrier))
            result = PortalAgent.logout(form);
        else if (CarrierType.CMCC_WEB.equals(carrier))
            result = PortalAgent.logout(form);
        else
            Logger.debug("WlanAgent startLogout Failure : No Agent Found");

        return result;
    }

    public static WlanForm createForm(AccessPoint ap, String html) {
        return createForm(ap.getCarrier(), html);
    }

    public static WlanForm createForm(CarrierType carrier, String html) {

        WlanForm form = null;

        if (CarrierType.CMCC.equals(carrier))
            form = PortalAgent.parseLoginForm(html);
        else if (CarrierType.CMCC_WEB.equals(carrier))
            form = PortalAgent.parseLoginForm(html);
        else
            Logger.debug("WlanAgent createWlanForm Failure : No Agent Found");

        return form;
    }

    /**
     * Defaults to true, so for any carrier other than the two handled types every URL counts as
     * allowed; only those two consult UrlWhitelist.
     */
    public static boolean isWhitelisted(CarrierType carrier, String url) {

        boolean canLogin = true;

        if (CarrierType.CMCC.equals(carrier))
            canLogin = UrlWhitelist.matchesWhitelist(url);
        else if (CarrierType.CMCC_WEB.equals(carrier))
            canLogin = UrlWhitelist.matchesWhitelist(url);

        return canLogin;
    }
}
