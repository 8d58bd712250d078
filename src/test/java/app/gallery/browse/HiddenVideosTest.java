/*
 * Repeats the hidden-grid checks for the video vault: entering selection mode, cancelled and
 * confirmed delete and restore, and select-all. Setup and vault files come from HideVideosTest.
 * The dialogs are answered through HideImagesTest.confirm, which reads each message before
 * pressing the chosen button.
 */
package app.gallery.browse;

import static my.app.user.mygallery.Activities.HideVideosTest.hide;
import static my.app.user.mygallery.Activities.HideVideosTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import my.app.user.mygallery.Activities.HideImagesTest;
import my.app.user.mygallery.Activities.HideVideosTest;
import my.app.user.mygallery.Activities.Main3Activity;
import my.app.user.mygallery.R;

/** Job 14: selecting hidden videos in the grid, deleting them or moving them back. */
@RunWith(RobolectricTestRunner.class)
public class HiddenVideosTest {
    private Main3Activity main;
    private GridView grid;

    @Before
    public void setUp() {
        // All per-test resetting is left to HideVideosTest.prepare, which runs before every test
        // here.
        HideVideosTest.prepare();
    }

    @Test
    public void selectionIsEnteredByButtonLongPressOrCheckboxAndConfirmed() throws Exception {
        // Both videos are hidden before start so the grid holds them when the activity is set up.
        hide("a", 10);
        hide("b", 10);
        start();
        // As with pictures, the delete button shows the boxes, and restore with nothing ticked
        // hides them again.
        shadowOf(main).clickMenuItem(R.id.delete_btn);
        assertEquals(View.VISIBLE, box(0).getVisibility());
        shadowOf(main).clickMenuItem(R.id.restore_btn);
        assertEquals(View.GONE, box(0).getVisibility());

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 0);
        assertEquals(View.VISIBLE, box(0).getVisibility());
        box(0).performClick();
        // An item click while selecting opens nothing, and neither cancelled dialog removes a row.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals("1 video will be deleted.", confirm(R.id.delete_btn, DialogInterface.BUTTON_NEGATIVE));
        box(1).performClick();
        assertEquals("2 videos will be moved back to the gallery.", confirm(R.id.restore_btn, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, rows().size());
    }

    @Test
    public void restoreCopiesBackAndKeepsTheVaultWhileDeleteEmptiesIt() throws Exception {
        File a = hide("a", 10);
        // The sizes differ so the restored copy can be told apart: Movies/a.mp4 coming back with
        // 10 bytes shows it holds a's content, not b's 20.
        File b = hide("b", 20);
        start();
        // Cell 1 holds a, as the restored path shows.
        box(1).performClick();
        assertEquals("1 video will be moved back to the gallery.", confirm(R.id.restore_btn, DialogInterface.BUTTON_POSITIVE));
        File original = new File(Environment.getExternalStorageDirectory(), "Movies/a.mp4");
        assertEquals(10, original.length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(original.getPath()));
        // The vault file stays after restore, and leaving selection mode hides the box again.
        assertTrue(a.exists());
        assertEquals(View.GONE, box(1).getVisibility());

        shadowOf(main).clickMenuItem(R.id.selected_all_btn);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(box(0).isChecked() && box(1).isChecked());
        // Deleting after select-all removes both vault files, every row and every cell, yet the
        // restored copy under Movies stays.
        assertEquals("2 videos will be deleted.", confirm(R.id.delete_btn, DialogInterface.BUTTON_POSITIVE));
        assertFalse(a.exists() || b.exists());
        assertEquals(0, rows().size());
        assertEquals(0, grid.getAdapter().getCount());
        assertTrue(original.exists());
    }

    private void start() {
        main = HideVideosTest.startVideos();
        grid = main.findViewById(R.id.videos_grid_view_gallery);
    }

    private CheckBox box(int cell) {
        return grid.getChildAt(cell).findViewById(R.id.video_checkbox);
    }

    private String confirm(int item, int button) {
        return HideImagesTest.confirm(main, item, button);
    }
}
