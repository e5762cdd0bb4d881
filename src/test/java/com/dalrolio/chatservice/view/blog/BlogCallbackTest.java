/*
 * Posts form requests through OkHttpUtils to a local LogServerStub and turns each BlogCallback
 * event into a string in results. A complete, signed request yields onSuccess with an empty body
 * and then onFinish. A request with only appId yields onFailed with code 0 and a body mentioning
 * 400, then onFinish. awaitResults idles the main looper until enough events have arrived, and
 * onFinish records its thread name so the test can check that the answers come back on the main
 * thread.
 */
package com.dalrolio.chatservice.view.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bi.demo.stub.LogServerStub;
import com.dalrolio.optc.log.http.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * BlogCallback over the log SDK's HTTP layer: answers come back on the main thread, unwrapped.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogCallbackTest {
    private LogServerStub server;
    /**
     * Filled by Recorder in the order the callbacks run. awaitResults waits on its size, so each
     * await counts the events of every request made so far.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new LogServerStub("s");
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void unwrapsAnswersAndReportsRefusals() throws Exception {
        String sig = "d336379af7f562d79030af3602537582"; // md5("1s1a1s") for sendTime 1, appId a, secret s
        OkHttpUtils.post().url(server.baseUrl() + "/tick")
                .addParams("requestId", "1").addParams("appId", "a").addParams("uid", "u")
                .addParams("event", "e").addParams("sendTime", "1").addParams("sig", sig)
                .addParams("level", "0").addParams("detail", "{}").addParams("eventId", "1")
                .build().execute(new Recorder());
        // The first request produces two events, success and finish.
        awaitResults(2);
        assertEquals("success:", results.get(0));
        assertEquals("finish", results.get(1));

        // Only appId is sent, so the server refuses the request and the callback takes the failure
        // path.
        OkHttpUtils.post().url(server.baseUrl() + "/tick").addParams("appId", "a").build().execute(new Recorder());
        awaitResults(4);
        // The recorded string doubles as the assertion message, so a failure shows what actually
        // arrived.
        assertTrue(results.get(2), results.get(2).startsWith("failed:0:") && results.get(2).contains("400"));
        assertEquals("finish", results.get(3));
        // threadName holds the thread of the latest onFinish, which here is the second request's.
        assertEquals(Looper.getMainLooper().getThread().getName(), threadName);
    }

    /**
     * Written by onFinish and read after awaitResults has returned.
     */
    private String threadName;

    private class Recorder extends BlogCallback {
        @Override
        public void onSuccess(String body) {
            results.add("success:" + body);
        }

        @Override
        public void onFailed(int code, String body) {
            results.add("failed:" + code + ":" + body);
        }

        @Override
        public void onFinish() {
            threadName = Thread.currentThread().getName();
            results.add("finish");
        }
    }

    /**
     * Polls for up to ten seconds. Each pass idles the main looper so posted callbacks run, then
     * sleeps 20 ms so the HTTP work can move on. On timeout it fails and reports whatever arrived.
     */
    private void awaitResults(int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < count) {
            if (System.currentTimeMillis() > end) {
                fail("no answer in time: " + results);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
