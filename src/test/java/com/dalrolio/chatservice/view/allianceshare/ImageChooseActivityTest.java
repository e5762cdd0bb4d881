/*
 * Builds a ten-picture album, opens ImageChooseActivity with an Intent carrying that list and the
 * album name, and taps every cell of its grid. Each tap is tracked twice: in the confirm button's
 * count text and in AllianceShareManager's shared map of selected images. The test reads both to
 * check the cap of nine, the toast on the tenth tap, and a pick taken back. The confirm click must
 * come last, because it finishes the activity with RESULT_OK.
 */
package com.dalrolio.chatservice.view.allianceshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.view.allianceshare.model.ImageItem;
import com.dalrolio.chatservice.view.allianceshare.util.AllianceShareManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The alliance-share picker as an Intent opens it with one album's pictures: nine picks at most,
 * a pick taken back, and the confirm button handing the picks back.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageChooseActivityTest {

    @Test
    public void picksUpToNineAndHandsThemBack() {
        ArrayList<ImageItem> album = new ArrayList<>();
        // Ten items, one more than the cap of nine, so the last tap in the loop below is the one
        // refused.
        for (int i = 0; i < 10; i++) {
            ImageItem item = new ImageItem();
            item.sourcePath = "/sdcard/DCIM/p" + i + ".jpg";
            album.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageChooseActivity.class)
                .putExtra("image_list", album).putExtra("buck_name", "Camera");
        Activity picker = Robolectric.buildActivity(ImageChooseActivity.class, intent).setup().get();
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.cs__actionbar_titleLabel)).getText().toString());
        Button confirm = picker.findViewById(R.id.cs__actionbar_imageChooseComfirmButton);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals("完成(0/9)", confirm.getText().toString());

        GridView grid = picker.findViewById(R.id.gridview);
        assertEquals(10, grid.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            // The clicks pass a null view, with position and id both i. Taps 0 to 8 select, and
            // tap 9 goes over the cap and shows the toast instead.
            grid.performItemClick(null, i, i);
        }
        assertEquals("完成(9/9)", confirm.getText().toString());
        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
        // The refused tenth item is left unselected, so the cap holds in the item's own flag as
        // well as in the count.
        assertTrue(!((ImageItem) grid.getAdapter().getItem(9)).isSelected);

        // Tapping an item that is already selected deselects it, so the count drops from 9 to 8.
        grid.performItemClick(null, 0, 0);
        assertEquals("完成(8/9)", confirm.getText().toString());
        // The manager keys the selection by sourcePath. p0 is gone after the second tap, while p8,
        // picked last before the cap, stays.
        assertTrue(!AllianceShareManager.getInstance().getSelectedImages().containsKey("/sdcard/DCIM/p0.jpg"));
        assertTrue(AllianceShareManager.getInstance().getSelectedImages().containsKey("/sdcard/DCIM/p8.jpg"));

        confirm.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }
}
