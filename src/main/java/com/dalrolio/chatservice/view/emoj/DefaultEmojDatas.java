/*
 * Builds the built-in emoji pack anew on every call: eight NORMAL icons with ids e01 to e08, each
 * standing for its id in square brackets and all drawn with R.drawable.emoj_default, inside one
 * group whose id and name are both GROUP_ID.
 */
package com.dalrolio.chatservice.view.emoj;

import com.dalrolio.chatservice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji pack that comes with the app, before any sticker pack is subscribed: the texts
 * [e01]..[e08] with the app's placeholder picture. Its group id is "100", the pack that
 * GameEmojiGroup counts as subscribed without a subscription.
 */
public class DefaultEmojDatas {

    public static final String GROUP_ID = "100";

    private static final int COUNT = 8;

    public static EmojGroupEntity getData() {
        List<EmojIcon> icons = new ArrayList<>();
        for (int i = 1; i <= COUNT; i++) {
            // %02d pads the counter to two digits, so i = 3 gives the id "e03" and the message
            // text "[e03]".
            String id = String.format("e%02d", i);
            icons.add(new EmojIcon(GROUP_ID, id, "[" + id + "]", R.drawable.emoj_default, EmojIcon.Type.NORMAL));
        }
        return new EmojGroupEntity(GROUP_ID, GROUP_ID, R.drawable.emoj_default, EmojIcon.Type.NORMAL, icons);
    }
}
