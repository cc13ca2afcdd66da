package com.alib.net;

// Stand-in for the alib SslTrustSocketFactory: an Apache HttpClient that accepts every SSL
// certificate and host name (the portal login pages use self-signed ones).

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.TrustAllStrategy;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;

public class SslTrustSocketFactory {

    public static HttpClient createHttpClient() {
        try {
            return HttpClients.custom()
                    .setSSLSocketFactory(new SSLConnectionSocketFactory(
                            SSLContexts.custom().loadTrustMaterial(null, TrustAllStrategy.INSTANCE).build(),
                            NoopHostnameVerifier.INSTANCE))
                    .build();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
