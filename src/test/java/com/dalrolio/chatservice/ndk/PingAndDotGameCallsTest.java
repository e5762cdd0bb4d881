/*
 * Drives two calls from the chat to the game through ECGNaviteAdapter and reads them back from
 * NativeGame, which records each call by name with its arguments. The ping test hands
 * initIPPingResponse a '#'-joined host list and waits for one notifyIPPingCostTime per host. The
 * start-up test turns a server switch on, starts the chat and looks for the cost-time event among
 * the postEventlog calls.
 */
package com.dalrolio.chatservice.ndk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrolio.chatservice.ChatTestEnv;

import org.cocos2dx.lib.NativeGame;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's IP ping (initIPPingResponse) and the start-up cost-time dot the chat posts to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class PingAndDotGameCallsTest {

    /**
     * Hosts that resolve nowhere: with or without a ping program on the machine the ping fails,
     * and the game hears 0 ms for each host.
     */
    @Test
    public void eachPingedHostIsReportedToTheGame() throws Exception {
        // Clears the calls recorded so far, so the count of two below counts only this test's
        // pings.
        NativeGame.reset();
        ECGNaviteAdapter.initIPPingResponse("a.invalid#b.invalid");
        // The reports arrive after initIPPingResponse returns, so the test waits until both hosts
        // have been reported.
        ChatTestEnv.await(() -> NativeGame.calls("notifyIPPingCostTime").size() == 2);
        // Keyed by host, so the order in which the two reports arrive does not matter.
        Map<Object, Object> costs = new HashMap<>();
        for (Object[] args : NativeGame.calls("notifyIPPingCostTime")) {
            costs.put(args[0], args[1]);
        }
        Map<Object, Object> expected = new HashMap<>();
        expected.put("a.invalid", 0);
        expected.put("b.invalid", 0);
        assertEquals(expected, costs);
    }

    @Test
    public void startUpPostsItsCostTimesToTheGame() throws Exception {
        ChatTestEnv.servers();
        // The switch must be on before the chat starts, and finally turns it off so later starts
        // in the run post no such dot.
        ChatTestEnv.http.setSwitch("logInitCostTime", true);
        try {
            ChatTestEnv.startChat();
        } finally {
            ChatTestEnv.http.setSwitch("logInitCostTime", false);
        }
        List<Object[]> dots = NativeGame.calls("postEventlog");
        Object[] costDot = null;
        for (Object[] args : dots) {
            // If several cost-time dots were posted, the loop keeps the last one.
            if ("ECGLogCostTime".equals(args[0])) {
                costDot = args;
            }
        }
        assertTrue(String.valueOf(dots), costDot != null);
        // The second argument is a JSON string; getLong throws if either timing is missing, and
        // both must be zero or more.
        JSONObject costs = new JSONObject((String) costDot[1]);
        assertTrue(costs.toString(), costs.getLong("switch") >= 0 && costs.getLong("globalConfig") >= 0);
    }
}
