/*
 * X509 trust manager installed on HTTPS connections by WebPageFetcher. It looks up the platform's
 * default X509 trust manager once, at construction, and delegates client and server chain checks
 * to it. When no such manager can be found, every check throws CertificateException instead of
 * passing.
 */
package com.telnevel.videoparser;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 服务器证书管理器，证书有效性交由系统默认的信任管理器校验
 *
 */
final class SystemTrustManager implements X509TrustManager {
    final WebPageFetcher owner;
    private final X509TrustManager systemTrustManager;

    SystemTrustManager(WebPageFetcher owner) {
        this.owner = owner;
        this.systemTrustManager = findSystemTrustManager();
    }

    /**
     * Initialising the default-algorithm factory with a null KeyStore selects the platform's
     * default trust store; the first X509 manager is returned, and null comes back if there is
     * none or any step throws.
     */
    private static X509TrustManager findSystemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void checkClientTrusted(
            X509Certificate[] chain, String authType) throws CertificateException {
        // Without a delegate the check fails closed rather than accepting the chain.
        if (systemTrustManager == null) {
            throw new CertificateException("no system trust manager");
        }
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(
            X509Certificate[] chain, String authType) throws CertificateException {
        if (systemTrustManager == null) {
            throw new CertificateException("no system trust manager");
        }
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Reports an empty issuer list; the delegate's accepted issuers are not consulted.
        return new X509Certificate[0];
    }
}
