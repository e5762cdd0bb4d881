package com.dalrolio.ecg.chatui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.chatui.handler.HandlerManager;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.ndk.ECGNaviteAdapter;
import com.dalrolio.ecg.chatui.dialog.RedPackageDialog;
import com.dalrolio.ecg.chatui.lib.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NativeGame;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Red packages in the chat UI: a red-package message tapped in the chat, its open dialog, the
 * detail screen the game fills, and the send-and-pay screen whose payment goes through the game.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPackageScreensTest {

    private static Class<?> hostClass;

    private static Activity startChatUI() throws Exception {
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("chat_ui_android_v1", true);
        ChatTestEnv.http.setConfig(new JSONObject().put("redEnvelope",
                new JSONObject().put("minCount", 5).put("maxCount", 20).put("defaultShowGiftPacketId", "p2")));
        Activity started = ChatTestEnv.startChat();
        // the game's own activity, whose GL thread takes the calls into the game
        Activity game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        UIManager.init(game);
        ChatServiceController.hostActivity = game;
        hostClass = ChatServiceController.hostClass;
        ChatServiceController.hostClass = game.getClass();
        started.finish();
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", true);
        // the game's switch for the in-chat red-package detail
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_redpacket_result_ui", true);
        ChatServiceController.setCurrentActivity(game);
        return game;
    }

    @After
    public void stop() {
        ChatTestEnv.http.setSwitch("chat_ui_android_v1", false);
        ChatTestEnv.http.setSwitch("ecg_chat_send_red_envelope", false);
        ChatTestEnv.http.setSwitch("ecg_chat_send_red_envelope_country", false);
        ChatTestEnv.http.setConfig(null);
        ChatServiceController.setCurrentActivity(null);
        ChatServiceController.hostClass = hostClass;
    }

    private static MsgItem redPackage(String uid, String id, int state) {
        int now = TimeManager.getInstance().getCurrentTime();
        MsgItem item = new MsgItem(uid, true, "u1".equals(uid), 0, 12, "lucky", now);
        item.attachmentId = id;
        item.messageState = state;
        return item;
    }

    /**
     * Another player's package opens the dialog; its open button asks the game for the package's
     * state and, as the game answers, picks it; its detail link goes through the game to the
     * detail screen, which shows what the game sends. The player's own package goes straight to
     * the detail.
     */
    @Test
    public void tappedPackageOpensDialogThenDetailFilledByTheGame() throws Exception {
        Activity game = startChatUI();
        UserManager.getInstance().putUser(new JSONObject().put("uid", "u2").put("userName", "Hal"));
        NativeGame.set("getLang:104991", "{0}/{1} opened");
        NativeGame.set("getLang:104988", "{0}'s package");
        MsgItem item = redPackage("u2", "rp1", 1);

        assertTrue(HandlerManager.getInstance().getRedPackageHandler().handleOnClick(game, item));
        assertFalse(HandlerManager.getInstance().getRedPackageHandler().handleOnClick(game, new MsgItem("u2", true, false, 0, 0, "hi", 0)));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RedPackageDialog);
        assertEquals("Hal", ((TextView) dialog.findViewById(R.id.red_package_sendername)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.red_package_unhandlelayout).getVisibility());

        // the game answers that the package can be opened: the dialog closes and the package is picked
        NativeGame.set("getRedPackageStatus:rp1", 1);
        dialog.findViewById(R.id.red_package_open_btn).performClick();
        assertArrayEquals(new Object[]{"rp1"}, NativeGame.lastCall("getRedPackageStatus"));
        NativeGame.awaitGLThread();
        ShadowLooper.idleMainLooper();
        NativeGame.awaitGLThread();
        assertArrayEquals(new Object[]{"rp1"}, NativeGame.lastCall("pickRedPackage"));
        assertFalse(dialog.isShowing());
        ChatTestEnv.next(game, RedPackageDetailActivity.class);

        dialog.findViewById(R.id.red_package_detail).performClick();
        NativeGame.awaitGLThread();
        assertArrayEquals(new Object[]{"rp1"}, NativeGame.lastCall("viewRedPackage"));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(RedPackageDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(shadowOf(game).getNextStartedActivity());

        RedPackageDetailActivity detail = Robolectric.buildActivity(RedPackageDetailActivity.class, intent).setup().get();
        JSONObject sender = new JSONObject().put("uid", "u2").put("name", "Hal");
        JSONObject me = new JSONObject().put("uid", "u1").put("name", "Alice");
        String json = new JSONObject()
                .put("envelopeInfo", new JSONObject().put("id", "rp1").put("itemId", "200").put("itemType", 1).put("totalCount", 5).put("gotCount", 2)
                        .put("curSize", 1).put("maxSize", 3).put("senderInfo", sender))
                .put("receiveInfos", new JSONArray().put(new JSONObject().put("receiverInfo", me).put("gotCount", 2).put("receiveTime", 1700000000L)))
                .toString();
        ECGNaviteAdapter.notifRedPacketReceiveDetailData(6, json);
        ChatTestEnv.await(() -> "Hal's package".equals(((TextView) detail.findViewById(R.id.ecg_chatui_chat_red_package_name)).getText().toString()));
        assertEquals("1/3 opened", ((TextView) detail.findViewById(R.id.ecg_chatui_chat_red_package_receive_status)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ecg_chatui_chat_red_receive_container).getVisibility());
        assertEquals("2", ((TextView) detail.findViewById(R.id.ecg_chatui_chat_red_receive_count)).getText().toString());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.ecg_chatui_chat_red_package_detail_list)).getAdapter().getItemCount());
        // the receive time comes in seconds
        assertTrue(((TextView) ChatTestEnv.row(detail.findViewById(R.id.ecg_chatui_chat_red_package_detail_list), 0)
                .findViewById(R.id.ecg_chatui_red_package_item_content)).getText().toString().startsWith("2023-11-1"));

        // a package another player's share emptied: a warning instead of the open controls
        NativeGame.set("getLang:104978", "All taken");
        HandlerManager.getInstance().getRedPackageHandler().handleOnClick(game, redPackage("u2", "rp3", 2));
        ShadowLooper.idleMainLooper();
        Dialog emptied = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, emptied.findViewById(R.id.red_package_unhandlelayout).getVisibility());
        assertEquals("All taken", ((TextView) emptied.findViewById(R.id.red_package_warning)).getText().toString());
        emptied.dismiss();

        // while the player is on another server only a tip shows
        NativeGame.set("isCrossServerNow", true);
        NativeGame.set("getLang:137705", "Not on another server");
        HandlerManager.getInstance().getRedPackageHandler().handleOnClick(game, redPackage("u2", "rp4", 1));
        ShadowLooper.idleMainLooper();
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Not on another server") != null);
        ShadowDialog.getLatestDialog().dismiss();
        NativeGame.set("isCrossServerNow", false);

        // the player's own package, all taken: no dialog, the game is asked for its detail, whose
        // screen opens with the finished tip
        HandlerManager.getInstance().getRedPackageHandler().handleOnClick(game, redPackage("u1", "rp2", 3));
        ShadowLooper.idleMainLooper();
        NativeGame.awaitGLThread();
        assertArrayEquals(new Object[]{"rp2"}, NativeGame.lastCall("viewRedPackage"));
        Intent own = shadowOf(game).getNextStartedActivity();
        assertEquals(RedPackageDetailActivity.class.getName(), own.getComponent().getClassName());
        RedPackageDetailActivity ownDetail = Robolectric.buildActivity(RedPackageDetailActivity.class, own).setup().get();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(ownDetail, tip.getOwnerActivity());
    }

    /**
     * The send-and-pay screen, opened from the main chat's country page, lists the game's pay
     * items with the configured default, refuses a count out of range, asks the game to pay
     * (unpaid until the test's game says yes) and shows the result the game sends back.
     */
    @Test
    public void payScreenPaysThroughTheGame() throws Exception {
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("ecg_chat_send_red_envelope", true);
        ChatTestEnv.http.setSwitch("ecg_chat_send_red_envelope_country", true);
        Activity game = startChatUI();
        NativeGame.set("getRedEnvelopePayData", "{\"a\":{\"id\":\"p1\",\"dollar\":0.99,\"price\":\"$0.99\",\"packetGold\":100},"
                + "\"b\":{\"id\":\"p2\",\"dollar\":1.99,\"price\":\"$1.99\",\"packetGold\":250}}");
        NativeGame.set("getUserCanBuyRedEnvelopeNum", 3);
        NativeGame.set("isRealNameAuth", true);

        // the red-package button of the main chat's country page opens the pay screen for the country
        ServiceInterface.showChatActivity(game, 0, false);
        ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class, ChatTestEnv.next(game, ChatMainActivity.class)).setup().get();
        View send = main.findViewById(R.id.ecg_chatui_input_red_package);
        ChatTestEnv.await(() -> send.getVisibility() == View.VISIBLE);
        send.performClick();
        Intent intent = ChatTestEnv.next(main, RedPackageInfoActivity.class);
        RedPackageInfoActivity pay = Robolectric.buildActivity(RedPackageInfoActivity.class, intent).setup().get();
        assertFalse(pay.isFinishing());
        ChatTestEnv.await(() -> "$1.99".equals(((TextView) pay.findViewById(R.id.red_package_pay_button_content)).getText().toString()));
        assertEquals("250", ((TextView) pay.findViewById(R.id.red_package_current_count_content)).getText().toString());

        EditText count = pay.findViewById(R.id.red_package_count_content);
        count.setText("30");
        pay.findViewById(R.id.red_package_pay_button_container).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", count.getText().toString());
        assertEquals(0, NativeGame.calls("callPayment").size());

        count.setText("8");
        ((EditText) pay.findViewById(R.id.red_package_message_content)).setText("  good luck ");
        pay.findViewById(R.id.red_package_pay_button_container).performClick();
        // the game's billing answers unpaid: the screen stays
        assertArrayEquals(new Object[]{"p2", 0, 8, "good luck"}, NativeGame.lastCall("callPayment"));
        assertNull(shadowOf(pay).getNextStartedActivity());

        // the game reports the refused payment; its message shows and the screen stays
        NativeGame.set("getLang:confirm", "OK");
        ECGNaviteAdapter.notifyPayResult("{\"status\":1,\"itemId\":\"p2\",\"errorMsg\":\"Card declined\"}");
        ShadowLooper.idleMainLooper();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertTrue(findText(result.getWindow().getDecorView(), "Card declined") != null);
        findText(result.getWindow().getDecorView(), "OK").performClick();
        assertFalse(pay.isFinishing());

        // paid by the game: back to the game, the chat screens close
        NativeGame.set("callPayment", true);
        pay.findViewById(R.id.red_package_pay_button_container).performClick();
        assertEquals(2, NativeGame.calls("callPayment").size());
        assertEquals(game.getClass().getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
