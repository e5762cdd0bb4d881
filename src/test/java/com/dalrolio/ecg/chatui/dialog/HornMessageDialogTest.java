/*
 * Drives HornMessageDialog directly in a bare Robolectric activity, first as a confirm with the
 * gold row and cancel button, then as a plain tip without them. Both dialogs push their callbacks
 * into one shared list. The final check therefore proves that OK and cancel each fired exactly
 * once, and that the OK click did not also fire the first dialog's cancel listener.
 */
package com.dalrolio.ecg.chatui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalrolio.ecg.chatui.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The horn confirm dialog: it shows the question and the gold cost, and reports OK, cancel or back
 * once each.
 */
@RunWith(RobolectricTestRunner.class)
public class HornMessageDialogTest {

    @Test
    public void confirmsOrCancelsASendWithItsGoldCost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();

        HornMessageDialog dialog = new HornMessageDialog(activity, com.dalrolio.ecg.chatui.skin.R.style.EcgFullScreenDialog);
        // The two booleans line up with the gold row and the cancel button: true, true leaves both
        // visible, and the 300 lands in the gold count text.
        dialog.showHornMessageDialog("Send with the horn?", true, true, 300, v -> answers.add("ok"), v -> answers.add("cancel"));

        assertTrue(dialog.isShowing());
        assertEquals("Send with the horn?", ((TextView) dialog.findViewById(R.id.horn_message_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.horn_message_gold_layout).getVisibility());
        assertEquals("300", ((TextView) dialog.findViewById(R.id.horn_message_gold_count)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.horn_message_cancel).getVisibility());
        dialog.findViewById(R.id.horn_message_ok_layout).performClick();
        assertFalse(dialog.isShowing());

        HornMessageDialog tip = new HornMessageDialog(activity, com.dalrolio.ecg.chatui.skin.R.style.EcgFullScreenDialog);
        tip.setCancelable(true);
        // With false, false and a null OK listener, both the gold row and the cancel button are
        // gone, so only a cancel (here made possible by setCancelable) can close it.
        tip.showHornMessageDialog("Not enough gold", false, false, 0, null, v -> answers.add("cancel"));
        assertEquals(View.GONE, tip.findViewById(R.id.horn_message_gold_layout).getVisibility());
        assertEquals(View.GONE, tip.findViewById(R.id.horn_message_cancel).getVisibility());
        tip.cancel();
        // Dialog.cancel hands its cancel callback to the main looper, so the looper is idled
        // before isShowing and the answers list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tip.isShowing());

        assertEquals(List.of("ok", "cancel"), answers);
    }
}
