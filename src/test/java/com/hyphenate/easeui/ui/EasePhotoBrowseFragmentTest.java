/*
 * Robolectric tests for the photo browser fragment, which open() shows inside MainActivity through
 * Screens.open. The fragment gets a list of real PNG paths and a start position, so the pager has
 * files to load. The tests check that the pager starts on the given photo and that exactly one dot
 * is lit, following the current page. They also check that a recreated view restores the count and
 * position, and that a single photo hides the dot row. tearDown() destroys whichever screen open()
 * built.
 */
package com.hyphenate.easeui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.Screens;
import com.dalbenix.smartkeyphone.ui.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EasePhotoBrowseFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<MainActivity> controller;

    private MainActivity open(int photos, int position) throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            // Files photo0.png, photo1.png and so on go in a folder that the TemporaryFolder rule
            // deletes after each test.
            File file = folder.newFile("photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // An 8x8 bitmap is enough for a decodable PNG; PNG is lossless, so the quality of
                // 100 has no effect.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            urls.add(file.getAbsolutePath());
        }
        Bundle args = new Bundle();
        // The argument keys the fragment reads its photo paths and start page from.
        args.putStringArrayList("PhotoUrlList", urls);
        args.putInt("position", position);
        controller = Screens.open(EasePhotoBrowseFragment.class, args);
        return controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private static void assertLit(LinearLayout dots, int lit) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Only the dot at index lit may be enabled; the message names the dot that breaks
            // this.
            assertEquals("dot " + i, i == lit, dots.getChildAt(i).isEnabled());
        }
    }

    @Test
    public void opensOnTheGivenPhotoAndDotsFollowPaging() throws Exception {
        MainActivity activity = open(3, 1);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_browse_photo);
        LinearLayout dots = (LinearLayout) activity.findViewById(R.id.ll_dot_group);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(3, dots.getChildCount());
        assertLit(dots, 1);
        pager.setCurrentItem(2);
        // Checked before idle(), so the dots must update synchronously when the page changes.
        assertLit(dots, 2);
        Screens.idle();
        assertEquals(null, activity.findViewById(R.id.iv_big_image));
    }

    @Test
    public void aRecreatedViewShowsThePhotosAgain() throws Exception {
        MainActivity activity = open(3, 1);
        // Rebuilds the fragment's view in the same activity, so the pager found next is a new one.
        Screens.recreateView(activity);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_browse_photo);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void onePhotoShowsNoDots() throws Exception {
        MainActivity activity = open(1, 0);
        // With one photo there is nothing to page between, so the dot row is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_dot_group).getVisibility());
        assertTrue(((ViewPager) activity.findViewById(R.id.vp_browse_photo)).getAdapter().getCount() == 1);
    }
}
