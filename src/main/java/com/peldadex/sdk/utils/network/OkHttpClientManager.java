/*
 * Lazily builds one OkHttpClient that is shared by every caller of getOkHttpClient. The client
 * reports events to an API-monitor listener factory, uses a 10 s connect timeout and an 8 s read
 * timeout, and logs headers through Log.i. Below API 21 it also installs SSLSocketFactoryCompat
 * together with the trust manager defined here. That trust manager rejects a null or empty chain
 * and any certificate outside its validity period, then leaves the final verdict to the platform's
 * default X509 trust manager.
 */
package com.peldadex.sdk.utils.network;

import android.os.Build;
import android.util.Log;

import com.commoncomponent.apimonitor.okhttp.ApiMonitorEventListenerFactory;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientManager {
    /**
     * Built on the first call to getOkHttpClient and reused afterwards.
     */
    private static OkHttpClient mInstance;
    /**
     * Created with null arguments at class load and shared by the single client.
     */
    private static ApiMonitorEventListenerFactory apiMonitorEventListenerFactory = new ApiMonitorEventListenerFactory(null, null);


    //---------------add time out
    private static final int CONN_TIME_OUT = 10;
    /**
     * Both timeout values are in seconds, as applied in createOkHttpClient.
     */
    private static final int READ_TIME_OUT = 8;

    //---------------add trustManager
    private static X509TrustManager trustAllCert = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        // The checks run in order: null chain, per-certificate validity dates, empty chain, then
        // the system trust store.
        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String authType)
                throws CertificateException {
            Log.i("PeldaDexSDK", "checkServerTrusted start");
            if (x509Certificates == null)
                throw new IllegalArgumentException("Check Server x509Certificates is null");
            if (x509Certificates.length > 0) {
                for (X509Certificate cert : x509Certificates) {
                    try {
                        // checkValidity throws for an expired or not-yet-valid certificate, and
                        // that is reported as a CertificateException after the cause is printed.
                        cert.checkValidity();
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new CertificateException("Certificate not valid or trusted.");
                    }
                }
            } else {

                // An empty chain raises IllegalArgumentException rather than CertificateException.
                throw new IllegalArgumentException("Check Server x509Certificates is empty");
            }
            // the chain must also be trusted by the system's certificate store
            X509TrustManager systemTrustManager = getSystemTrustManager();
            if (systemTrustManager == null) {
                throw new CertificateException("Certificate not valid or trusted.");
            }
            // Any rejection from the system trust manager propagates as its own
            // CertificateException.
            systemTrustManager.checkServerTrusted(x509Certificates, authType);

            Log.i("PeldaDexSDK", "checkServerTrusted end");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    /**
     * Passing a null KeyStore to init makes the factory use the platform's default CA store. The
     * first X509TrustManager is returned, and null comes back if none exists or any step throws,
     * which checkServerTrusted treats as a rejection.
     */
    private static X509TrustManager getSystemTrustManager() {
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

    private static OkHttpClient createOkHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                try {
                    Log.i("PeldaDexSDK", message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("PeldaDexSDK", message);
                }
            }
        });
        // bodies carry the session token, so only headers are logged
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.eventListenerFactory(apiMonitorEventListenerFactory);
        builder.connectTimeout(CONN_TIME_OUT, TimeUnit.SECONDS).readTimeout(READ_TIME_OUT, TimeUnit.SECONDS);
        // On API 21 and above no socket factory is set, so OkHttp's own TLS defaults apply.
        if (Build.VERSION.SDK_INT < 21 /* Build.VERSION_CODES.LOLLIPOP */) {
            builder.sslSocketFactory(new SSLSocketFactoryCompat(trustAllCert), trustAllCert);
        }
        builder.addInterceptor(logging);

        return builder.build();
    }


    /**
     * get单例
     *
     * @return OkHttpClient instancde
     */
    public static OkHttpClient getOkHttpClient() {
        // Double-checked locking means the lock is taken only while the client is still unbuilt.
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = createOkHttpClient();
                }
            }
        }
        return mInstance;
    }
}
