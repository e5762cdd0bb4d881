package com.dalrolio.chatservice.chatui.http;

import static org.junit.Assert.assertThrows;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /** A call on the retry client that fails every try ends with the network's own error. */
    @Test
    public void retryClientGivesUpWithTheNetworkError() throws Exception {
        MockWebServer web = new MockWebServer();
        web.start();
        String url = web.url("/").toString();
        web.shutdown();
        assertThrows(IOException.class, () -> HttpManager.getInstance().getRetryClient().newCall(new Request.Builder().url(url).build()).execute());
    }
}
