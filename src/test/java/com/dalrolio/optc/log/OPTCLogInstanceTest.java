package com.dalrolio.optc.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bi.demo.stub.LogServerStub;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OPTCLogInstanceTest {
    private LogServerStub server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new LogServerStub("YOUR_LOG_SECRET");
        server.start();
        OPTCLogInstance.URL_BASE_HTTPS = server.baseUrl();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        OPTCLogInstance.getInstance().destory();
        server.shutdown();
    }

    @Test
    public void initUploadsEarlierEventsThenLogsEventsAndTearsDown() throws Exception {
        OPTCLogInstance log = OPTCLogInstance.getInstance();
        log.setDebugEnable(true);
        log.event("early", Collections.singletonMap("k", "v"));
        log.init(context, "app1", "user1", "s1");

        await(() -> names().contains("LogSDKInit") && names().contains("early"));
        JSONObject early = find("early");
        assertEquals("history", early.getString("via"));
        assertEquals("s1", early.getString("serverId"));
        assertEquals("v", early.getJSONObject("detail").getString("k"));
        assertEquals("app1", find("LogSDKInit").getJSONObject("detail").getString("appId"));

        log.event("battle", Collections.singletonMap("hp", "3"), ReportLogLevel.WARN);
        await(() -> names().contains("battle"));
        JSONObject battle = find("battle");
        assertEquals("tick", battle.getString("via"));
        assertEquals(100, battle.getInt("level"));
        await(() -> logFiles().isEmpty() && allFiles().length == 0);
        assertFalse(ShadowLog.getLogsForTag(OPTCLogInstance.TAG).isEmpty());

        log.destory();
        OPTCLogInstance fresh = OPTCLogInstance.getInstance();
        assertNotSame(log, fresh);
        ShadowLog.clear();
        LogUtil.d(OPTCLogInstance.TAG, "quiet");
        assertTrue(ShadowLog.getLogsForTag(OPTCLogInstance.TAG).isEmpty());
    }

    @Test
    public void historyUploadGoesOnPastBadFilesAndKeepsFailedEvents() throws Exception {
        File root = FileUtil.getFileRootPath(context);
        // an empty file, an unreadable one, one without its identity, and two good ones
        FileUtil.writeFile(context, "a-empty.log", "", false);
        FileUtil.writeFile(context, "b-broken.log", "{{{,", false);
        SharePrefrenceUtil.putString(context, "b-broken.log", "{}");
        FileUtil.writeFile(context, "c-orphan.log", eventJson(7, "orphan") + ",", false);
        BaseInfo info = new BaseInfo("1.0.0", "1.0.0", "x", "1", "1", "android", "15", "en", "US", "1", "b", "d");
        for (String name : new String[]{"d-good.log", "e-good.log"}) {
            FileUtil.writeFile(context, name, eventJson(1, name) + "," + eventJson(2, name + "2") + ",", false);
            SharePrefrenceUtil.putString(context, name, new Gson().toJson(new HistoryBaseInfo("app0", "old", "s0", info)));
        }

        OPTCLogInstance.getInstance().init(context, "app1", "user1", "s1");
        await(() -> names().containsAll(List.of("d-good.log", "d-good.log2", "e-good.log", "e-good.log2")));
        assertFalse(names().contains("orphan"));
        await(() -> !new File(root, "d-good.log").exists() && !new File(root, "e-good.log").exists());
        assertFalse(new File(root, "a-empty.log").exists());
        assertFalse(new File(root, "c-orphan.log").exists());
        assertTrue(new File(root, "b-broken.log").exists());

        // the collector refuses (wrong secret): the event goes to this session's history file
        OPTCLogInstance.getInstance().destory();
        server.shutdown();
        server = new LogServerStub("another secret");
        server.start();
        OPTCLogInstance.URL_BASE_HTTPS = server.baseUrl();
        OPTCLogInstance.getInstance().init(context, "app2", "user2", "s2");
        OPTCLogInstance.getInstance().event("lost");
        await(() -> {
            for (String file : logFiles()) {
                if (FileUtil.readFile(context, file).contains("\"lost\"")) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(server.events().isEmpty());
    }

    private static String eventJson(int id, String name) {
        return new Gson().toJson(new EventInfo(id, name, 1700000000L, 0, Collections.singletonMap("n", name)));
    }

    private List<String> logFiles() {
        return FileUtil.getFiles(FileUtil.getFileRootPath(context).getPath(), "log");
    }

    private File[] allFiles() {
        File[] files = FileUtil.getFileRootPath(context).listFiles(f -> !f.getName().endsWith(".log"));
        return files == null ? new File[0] : files;
    }

    private List<String> names() throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject event : server.events()) {
            names.add(event.getString("event"));
        }
        return names;
    }

    private JSONObject find(String name) throws Exception {
        for (JSONObject event : server.events()) {
            if (name.equals(event.getString("event"))) {
                return event;
            }
        }
        throw new AssertionError("no event " + name);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
