/*
 * Drives the BI SDK singleton through its lifecycle (init, resume, pause, destroy) against one
 * local server that answers both the switch query and the collect endpoint. Each test checks what
 * reached the server through its records and what is still in the local database through
 * DbManager. The server is shared by all tests, while initBi runs before each one: it tears down
 * the previous BI, points Config at the server and waits until the blacklist switch has been
 * fetched. Positive checks poll with await; fixed sleeps appear only where a test must show that
 * nothing was uploaded.
 */
package com.bi.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.Base64;

import com.bi.demo.bean.CacheDataEntity;
import com.bi.demo.bean.NormalDataEntity;
import com.bi.demo.db.DbManager;
import com.bi.demo.mode.Config;
import com.bi.demo.stub.BiServerStub;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The BI SDK as the game drives it, against the BI stand-in servers. The SDK's state is static: each
 * test shuts down the BI that ran before it and starts its own.
 */
@RunWith(RobolectricTestRunner.class)
public class BiManagerTest {
    /**
     * Created once in startServer and read by the static helpers steps and record, so every test
     * sees the same server.
     */
    private static BiServerStub server;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BiServerStub();
        server.start();
        // Events whose action is Cheat or Spam are expected to be dropped, which the first test
        // checks for Cheat.
        server.setSwitch("bitest", "ELEX_ACTION_BLACKLIST", "Cheat|Spam");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void initBi() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Destroying first clears the static SDK state left by the previous test, or by the first
        // test's own restart at its end.
        BiManager.getInstance().onDestroyBi(context);
        // Set before initBi so that the switch query fetched after resume goes to this server.
        Config.url_switch = server.switchUrl();
        HashMap<String, Object> param = new HashMap<>();
        param.put("prod", "bitest");
        param.put("channel", "test");
        param.put("biUrl", server.collectUrl());
        BiManager.getInstance().initBi(context, param);
        BiManager.getInstance().onResumeBi(context);
        // Until black_switch_array is loaded the blacklist is not applied, so a Cheat event sent
        // earlier could still be uploaded.
        await(() -> Config.black_switch_array != null, 5000);
    }

    @Test
    public void recordsUploadsUpdatesAndPauses() throws Exception {
        HashMap<String, String> loginParams = new HashMap<>();
        loginParams.put("level", "3");
        BiManager.getInstance().sendBiEvent(context, "Cheat", loginParams);
        BiManager.getInstance().sendBiEvent(context, "Login", loginParams);
        HashMap<String, Object> launchParams = new HashMap<>();
        launchParams.put("n", 1);
        BiManager.getInstance().sendBiEventObj(context, "Launch", launchParams);

        // Login and Launch are uploaded asynchronously, so the test polls rather than asserting
        // right away.
        await(() -> steps().contains("Login") && steps().contains("Launch"), 12000);
        assertFalse(steps().contains("Cheat"));
        JSONObject login = record("Login");
        assertEquals("bitest", login.getString("prod"));
        // String parameters travel as a JSON string in the ext field, so level stays the string
        // "3".
        assertEquals("3", new JSONObject(login.getString("ext")).getString("level"));
        // Uploaded rows are deleted from the local store, so the store empties once both batches
        // are accepted.
        await(() -> stored().isEmpty(), 3000);

        // a changed uid replaces the cached one, and later events carry it
        HashMap<String, String> info = new HashMap<>();
        info.put("uid", "u1");
        BiManager.getInstance().updateGameBiInfo(context, info);
        await(() -> cachedUid() != null && "u1".equals(cachedUid().getData()), 3000);
        // The positional overload takes the uid first; it replaces u1 in both the cache row and
        // Config.uid.
        BiManager.getInstance().updateGameBiInfo("u2", "dev2", "1.2", "1", null, "DE");
        await(() -> "u2".equals(cachedUid().getData()), 3000);
        assertEquals("u2", Config.uid);

        BiManager.getInstance().onPauseBi(context);
        BiManager.getInstance().sendBiEvent(context, "Paused", null);
        // A fixed wait is used because await cannot prove that something never happens; six
        // seconds leaves time for any upload cycle that might run.
        Thread.sleep(6000);
        assertFalse(steps().contains("Paused"));
        // While paused, the Paused event is persisted rather than sent, so it is the only stored
        // row.
        assertEquals(1, stored().size());
        BiManager.getInstance().onResumeBi(context);
        await(() -> steps().contains("Paused"), 8000);
        // The record carries u2, the uid current when the event was recorded.
        assertEquals("u2", record("Paused").getString("uid"));

        // shut down, nothing is uploaded until BI is started again
        BiManager.getInstance().onDestroyBi(context);
        BiManager.getInstance().sendBiEvent(context, "Closed", null);
        Thread.sleep(6000);
        assertFalse(steps().contains("Closed"));
        // An event sent after destroy is still stored and is uploaded once BI is initialised and
        // resumed again.
        initBi();
        await(() -> steps().contains("Closed"), 8000);
    }

    @Test
    public void failedBatchesAreRequeuedWithRetryCountUntilTen() throws Exception {
        // Pausing keeps uploads from starting while the failing URL and the rows are being set up.
        BiManager.getInstance().onPauseBi(context);
        // Waiting for an empty store makes the count of 13 below refer only to rows added by this
        // test.
        await(() -> stored().isEmpty(), 8000);
        // the collector answers 404 at this address
        Config.url = server.switchUrl().replace(BiServerStub.SWITCH_PATH, "/nowhere");
        for (int i = 0; i < 12; i++) {
            BiManager.getInstance().sendBiEvent(context, "Retry", null);
        }
        // Stored data is keyed by the action name; this row starts with retryNum already at 10,
        // the limit.
        NormalDataEntity worn = new NormalDataEntity();
        worn.setAction("Worn");
        worn.setRecordTime(NormalDataEntity.nextRecordTime());
        worn.setData("{\"Worn\":{\"retryNum\":\"10\"}}");
        DbManager.getManager(context).putNormalData(worn);
        // Twelve Retry events plus the hand-written Worn row give 13 rows.
        await(() -> stored().size() == 13, 3000);

        BiManager.getInstance().onResumeBi(context);
        // After one failed upload, Worn is gone and the twelve Retry rows are back with retryNum
        // at least 1 and statusCode 2.
        await(() -> {
            List<NormalDataEntity> rows = stored();
            if (rows.size() != 12) {
                return false;
            }
            for (NormalDataEntity row : rows) {
                JSONObject part = new JSONObject(row.getData()).getJSONObject(row.getAction());
                if (!"Retry".equals(row.getAction()) || part.getInt("retryNum") < 1 || part.getInt("statusCode") != 2) {
                    return false;
                }
            }
            return true;
        }, 12000);

        Config.url = server.collectUrl();
        // Once the collector is reachable again, each requeued Retry row arrives exactly once.
        await(() -> steps().stream().filter("Retry"::equals).count() == 12, 12000);
        assertTrue(new JSONObject(record("Retry").getString("ext")).getInt("retryNum") >= 1);
        // Worn, which had reached ten retries, was dropped instead of being requeued.
        assertFalse(steps().contains("Worn"));
    }

    @Test
    public void encryptedUploadCarriesTheRecordUnderThePublicKey() throws Exception {
        // A fresh key pair lets the test hold the private key needed to open the upload.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        // The product key is kept so the finally block can restore it for later tests.
        String productKey = Config.publicKey;
        Config.publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        Config.isEncrypt = true;
        try {
            BiManager.getInstance().sendBiEvent(context, "Secret", null);
            // Only encrypted uploads carry a key field, which tells them apart from plain records.
            await(() -> server.records().stream().anyMatch(r -> r.has("key")), 12000);
        } finally {
            Config.isEncrypt = false;
            Config.publicKey = productKey;
        }
        JSONObject sealed = server.records().stream().filter(r -> r.has("key")).findFirst().get();
        // The key field is the AES key wrapped with RSA PKCS1; iv and data are Base64 without line
        // breaks, and data decrypts to the plain record as UTF-8 JSON.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] aesKey = rsa.doFinal(Base64.decode(sealed.getString("key"), Base64.NO_WRAP));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"),
                new IvParameterSpec(Base64.decode(sealed.getString("iv"), Base64.NO_WRAP)));
        JSONObject record = new JSONObject(new String(aes.doFinal(Base64.decode(sealed.getString("data"), Base64.NO_WRAP)), "UTF-8"));
        assertEquals("Secret", record.getString("step"));
        // prod stays in clear text beside the sealed fields.
        assertEquals("bitest", sealed.getString("prod"));
    }

    private CacheDataEntity cachedUid() throws Exception {
        // Returns null until a uid has been cached, which is why the first uid wait checks for
        // null.
        return DbManager.getManager(context).getCacheDataEnity("uid");
    }

    private List<NormalDataEntity> stored() throws Exception {
        // A limit of 100 rows is well above the 13 that any test here stores.
        return DbManager.getManager(context).getNormalDataList(100);
    }

    private static List<String> steps() throws Exception {
        List<String> steps = new ArrayList<>();
        for (JSONObject record : server.records()) {
            // optString yields an empty string for a record without step, so such records never
            // match an event name.
            steps.add(record.optString("step"));
        }
        return steps;
    }

    private static JSONObject record(String step) throws Exception {
        for (JSONObject record : server.records()) {
            if (step.equals(record.optString("step"))) {
                return record;
            }
        }
        // Throwing AssertionError makes a missing record fail the test rather than return null.
        throw new AssertionError("no record " + step);
    }

    private static void await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked once before the deadline, and exceptions it throws end the wait
        // and fail the test.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, which is what ends the loop on timeout.
                fail("condition not met within " + millis + " ms");
            }
            Thread.sleep(50);
        }
    }
}
