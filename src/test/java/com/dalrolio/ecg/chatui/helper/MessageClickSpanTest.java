/*
 * Checks that clicking a MessageClickSpan built from "ShowEquip,e42" makes exactly one
 * setActionAfterResume call on NativeGame, passing "showEquipment", two empty strings, the id e42
 * and true.
 */
package com.dalrolio.ecg.chatui.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.cocos2dx.lib.NativeGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A tap on an equipment link in a chat message ("ShowEquip,id") asks the game to show it, once.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageClickSpanTest {

    @Test
    public void equipmentLinkTellsTheGameOnce() {
        // Reset and then started, so the recorded calls hold only this click's.
        NativeGame.reset();
        NativeGame.start();
        new MessageClickSpan("ShowEquip,e42").onClick(new View(RuntimeEnvironment.getApplication()));
        List<Object[]> calls = NativeGame.calls("setActionAfterResume");
        assertEquals(1, calls.size());
        assertArrayEquals(new Object[]{"showEquipment", "", "", "e42", true}, calls.get(0));
    }
}
