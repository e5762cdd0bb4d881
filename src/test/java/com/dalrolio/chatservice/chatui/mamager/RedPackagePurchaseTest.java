/*
 * Runs a red packet purchase against the fake game. The JSON that getRedEnvelopePayData returns
 * becomes an ordered list with a default position. callPayment forwards the choice to the game and
 * refuses an unknown packet type. notifyPayResult reaches the registered listener on the main
 * looper. The manager is a singleton, so its listener is removed at the end.
 */
package com.dalrolio.chatservice.chatui.mamager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrolio.chatservice.chatui.mamager.model.RedPackagePayItem;
import com.dalrolio.chatservice.chatui.mamager.model.RedPackagePayItemResult;
import com.dalrolio.chatservice.ndk.ECGNaviteAdapter;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NativeGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Buying a red packet: the pay list the game gives, the payment through the game, and the result
 * the game sends back (notifyPayResult).
 */
@RunWith(RobolectricTestRunner.class)
public class RedPackagePurchaseTest {

    @Test
    public void payListPaymentAndResult() throws Exception {
        NativeGame.reset();
        NativeGame.start();
        UIManager.init(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
        // Three priced items. The list is expected with the 4.99 item first and the 1.99 item
        // second, whatever their order in the JSON.
        NativeGame.set("getRedEnvelopePayData", "{\"a\":{\"id\":\"p1\",\"dollar\":0.99,\"product_id\":\"rp_1\"},"
                + "\"b\":{\"id\":\"p5\",\"dollar\":4.99,\"product_id\":\"rp_5\"},\"c\":{\"id\":\"p2\",\"dollar\":1.99,\"product_id\":\"rp_2\"}}");
        RedPackageManager manager = RedPackageManager.getInstance();
        // "p2" is the id the default position must point at; since p2 is second in the list, the
        // callback gives position 1.
        manager.setRedPackage(1, 50, 86400, "p2");

        final List<RedPackagePayItem> items = new ArrayList<>();
        // -1 means the callback has not run yet. The loop drains the main looper for up to 5
        // seconds until the callback sets a position.
        final int[] position = {-1};
        manager.getRedEnvelopePayData((itemList, defaultPosition) -> {
            items.addAll(itemList);
            position[0] = defaultPosition;
        });
        long end = System.currentTimeMillis() + 5000;
        while (position[0] < 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(3, items.size());
        assertEquals("p5", items.get(0).getId());
        assertEquals("rp_2", items.get(1).getProductId());
        assertEquals(1, position[0]);

        // the game answers the payment request; an unknown packet type never reaches it
        NativeGame.set("callPayment", true);
        // The game receives the item's id, the alliance type as 1, then the count and the text as
        // given.
        assertTrue(manager.callPayment(items.get(1), RedPackageManager.RED_PACKAGE_TYPE_ALLIANCE, 10, "good luck"));
        assertArrayEquals(new Object[]{"p2", 1, 10, "good luck"}, NativeGame.lastCall("callPayment"));
        // Reset drops both the recorded calls and the answers, so the answer is set again and the
        // zero-call check sees only the rejected call.
        NativeGame.reset();
        NativeGame.set("callPayment", true);
        // Type 7 is refused before the game is asked: false is returned and no callPayment is
        // recorded.
        assertFalse(manager.callPayment(items.get(1), 7, 10, "x"));
        assertEquals(0, NativeGame.calls("callPayment").size());

        final RedPackagePayItemResult[] result = new RedPackagePayItemResult[1];
        manager.addRedPackagePayListener(r -> result[0] = r);
        // The listener is called through the main looper, so nothing arrives until the looper is
        // idled.
        ECGNaviteAdapter.notifyPayResult("{\"status\":1,\"orderId\":\"o77\",\"gold\":500,\"itemId\":\"p2\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("o77", result[0].getOrderId());
        assertEquals(500, result[0].getGold());
        // The manager is shared, so a listener left behind would keep writing into this test's
        // array.
        manager.removeRedPackagePayListener();
    }
}
