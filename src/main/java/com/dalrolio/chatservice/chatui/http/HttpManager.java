/*
 * Holds the shared OkHttp clients for the chat UI. There is a general client with a 15-second
 * limit on the whole call, and a heavy client with 30-second connect, write and read limits that
 * serves both uploads and downloads. A third client is built on first request and adds a retry
 * interceptor. Each eager client has its own logging interceptor, and setDebugMode switches both
 * between body logging and none. The retry client reuses the general client's logger, so it
 * follows the same setting.
 */
package com.dalrolio.chatservice.chatui.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    protected static final int CLIENT_ALL_TIMEOUT = 15;
    protected static final int CLIENT_TIMEOUT = 10;
    protected static final int DOWNLOAD_TIMEOUT = 30;
    private HttpLoggingInterceptor clientLogger;
    private HttpLoggingInterceptor heavyClientLogger;
    private OkHttpClient client;
    private  OkHttpClient heavyClient;//(上传下载才用)
    /**
     * Each logger is created before its client because the client keeps that interceptor object.
     * Both start at NONE, so nothing is logged until setDebugMode(true).
     */
    private HttpManager(){
        clientLogger = new HttpLoggingInterceptor();
        clientLogger.setLevel(HttpLoggingInterceptor.Level.NONE);
        // callTimeout bounds the whole call, from connecting to reading the body, at 15 seconds.
        client = new OkHttpClient.Builder()
                .callTimeout(CLIENT_ALL_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(clientLogger)
                .build();

        heavyClientLogger = new HttpLoggingInterceptor();
        heavyClientLogger.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Per-phase 30-second limits let a long transfer go on as long as each connect, read or
        // write step finishes within that time.
        heavyClient = new OkHttpClient.Builder()
                .connectTimeout(DOWNLOAD_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DOWNLOAD_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DOWNLOAD_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(heavyClientLogger)
                .build();
    }

    private static class Instance{
        public static final HttpManager instance = new HttpManager();
    }

    public static HttpManager getInstance(){
        return Instance.instance;
    }

    public OkHttpClient getDownloadHttpClient() {
        return heavyClient;
    }

    public OkHttpClient getHttpClient() {
        return client;
    }

    private OkHttpClient retryClient;
    /**
     * Built on the first call and reused afterwards. It holds clientLogger, the same object as the
     * general client, and a retry interceptor with maxRetry 3, which allows one attempt plus three
     * retries.
     */
    public OkHttpClient getRetryClient() {
        if(retryClient==null){
            retryClient = new OkHttpClient.Builder()
                    .callTimeout(CLIENT_ALL_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(clientLogger)
                    .addInterceptor(new OkhttpRetryInterceptor(3))
                    .build();
        }
        return retryClient;
    }

    /**
     * Returns the general client itself, so translation requests share its 15-second limit, logger
     * and connection pool.
     */
    public OkHttpClient getTranslateHttpClient() {
        return client;
    }

    /**
     * Uploads use the same heavy client object as downloads.
     */
    public OkHttpClient getUploadHttpClient() {
        return heavyClient;
    }

    /**
     * Sets the level on both shared logger objects; the retry client holds clientLogger, so the
     * setting reaches it too.
     */
    public void setDebugMode(boolean isDebug) {
        if(isDebug){
            clientLogger.setLevel(HttpLoggingInterceptor.Level.BODY);
            heavyClientLogger.setLevel(HttpLoggingInterceptor.Level.BODY);
        }else{
            clientLogger.setLevel(HttpLoggingInterceptor.Level.NONE);
            heavyClientLogger.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
    }

    public static class OkhttpRetryInterceptor implements Interceptor  {
          private int maxRetry;

        public OkhttpRetryInterceptor(int retryNum){
                          this.maxRetry=retryNum;
          }

  @Override
           public Response intercept(Chain chain) throws IOException {
                            // Starts the count at zero; each failed proceed recurses with the
                            // count raised by one.
                            return  retry(chain,0);
                      }
                        /**
                         * Retries only when proceed throws. Starting from retryCount 0 with
                         * maxRetry 3, it tries at counts 0, 1, 2 and 3, which is one first attempt
                         * plus three retries. The last failure goes to the caller.
                         */
                        Response retry(Chain chain,int retryCount) throws IOException {
                            // Every attempt takes the request from the same chain, so each retry
                            // sends the identical request again.
                            Request request = chain.request();

                      Response response = null;
                    try{
                        response=chain.proceed(request);
                    } catch (Exception   exception){
                        if(maxRetry>retryCount){
                            response=retry(chain,retryCount+1);
                        } else {
                            throw exception;
                        }
                    } catch (Throwable throwable) {
                    }
                return response;
                           }
    }
}
