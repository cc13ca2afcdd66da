/*
 * Leaves every redirect decision and target to HttpClient's default handler. At debug level it
 * logs the status line of each response judged a redirect and the location that follows.
 */
package com.torvavel;

import com.alib.Logger;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Follows redirects as HttpClient's default handler does and logs each hop.
 */
@SuppressWarnings("deprecation")
public class RedirectLogger extends DefaultRedirectHandler {

    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        // Logging happens only when the base handler answers yes.
        boolean redirect = super.isRedirectRequested(response, context);
        if (redirect) {
            Logger.debug("redirect " + response.getStatusLine());
        }
        return redirect;
    }

    @Override
    public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
        URI location = super.getLocationURI(response, context);
        Logger.debug("redirect to " + location);
        return location;
    }
}
