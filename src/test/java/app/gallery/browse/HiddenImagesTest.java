/*
 * Drives the hidden-pictures grid of Main3Activity through selection mode and its two confirmed
 * actions, delete and restore. It reuses the vault writer, table count and in-memory media index
 * from HideImagesTest. Each test hides files first and only then starts the activity, so the grid
 * is filled from the table on setup. Selection is checked through each cell's checkbox visibility
 * and ticks, and every action goes through confirm, which returns the dialog text after pressing a
 * button.
 */
package app.gallery.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import app.database.DatabaseHelper;
import my.app.user.mygallery.Activities.HideImagesTest;
import my.app.user.mygallery.Activities.Main3Activity;
import my.app.user.mygallery.Classes.GalleryState;
import my.app.user.mygallery.R;

/** Job 13: selecting hidden pictures in the grid, deleting them or putting them back. */
@RunWith(RobolectricTestRunner.class)
public class HiddenImagesTest {
    private Application app;
    private Main3Activity main;
    private GridView grid;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static fields outlive a single test in the same JVM, so the shared database helper and
        // the processing flag are cleared before every test.
        DatabaseHelper.instance = null;
        GalleryState.processing = false;
        // AsyncTask work runs inline on the calling thread, so a background load has finished once
        // the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.getSharedPreferences("com.example.user.mygallery", 0).edit()
                .putBoolean("showingDescription", false).putBoolean("showingRate", false).apply();
        // Each test registers a fresh, empty MediaProvider under the media authority, so media
        // queries never reach a real index.
        Robolectric.setupContentProvider(HideImagesTest.MediaProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void selectionIsEnteredByButtonLongPressOrCheckboxAndConfirmed() throws Exception {
        HideImagesTest.hide("a.png", 10);
        HideImagesTest.hide("b.png", 10);
        start();
        // The delete button with nothing ticked enters selection mode and shows every box, and
        // pressing restore straight after hides them again.
        shadowOf(main).clickMenuItem(R.id.delete_btn);
        assertEquals(View.VISIBLE, box(0).getVisibility());
        shadowOf(main).clickMenuItem(R.id.restore_btn);
        assertEquals(View.GONE, box(0).getVisibility());

        // A long press on cell 1 also enters selection mode, showing even cell 0's box.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 0);
        assertEquals(View.VISIBLE, box(0).getVisibility());
        box(0).performClick();
        // While selecting, an item click starts no activity, and the delete dialog's count of 1 is
        // what the ticks and this click leave selected.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // Cancelling keeps the selection: ticking cell 1 afterwards raises the restore count to 2,
        // and both rows are still in the table.
        assertEquals("1 image will be deleted.", confirm(R.id.delete_btn, DialogInterface.BUTTON_NEGATIVE));
        box(1).performClick();
        assertEquals("2 images will be moved back to the gallery.", confirm(R.id.restore_btn, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, HideImagesTest.rows());
    }

    @Test
    public void restoreCopiesBackAndKeepsTheVaultWhileDeleteEmptiesIt() throws Exception {
        File a = HideImagesTest.hide("a.png", 10);
        File b = HideImagesTest.hide("b.png", 10);
        start();
        // Cell 1 holds a.png, the first file hidden, as the restored path below shows, so ticking
        // it alone gives a count of 1.
        box(1).performClick();
        assertEquals("1 image will be moved back to the gallery.", confirm(R.id.restore_btn, DialogInterface.BUTTON_POSITIVE));
        File original = new File(Environment.getExternalStorageDirectory(), "DCIM/a.png");
        // Restore writes a copy of the same length under DCIM and passes its path to the media
        // scanner. It keeps the vault file and its row, and it leaves selection mode.
        assertEquals(a.length(), original.length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(original.getPath()));
        assertTrue(a.exists());
        assertEquals(2, HideImagesTest.rows());
        assertEquals(View.GONE, box(1).getVisibility());

        // Select-all ticks every cell once the looper runs, and GalleryFragment.checkBoxes then
        // holds exactly one box per grid cell.
        shadowOf(main).clickMenuItem(R.id.selected_all_btn);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(box(0).isChecked() && box(1).isChecked());
        assertEquals(grid.getChildCount(), GalleryFragment.checkBoxes.size());
        assertEquals("2 images will be deleted.", confirm(R.id.delete_btn, DialogInterface.BUTTON_POSITIVE));
        // Deleting both removes the vault files, their rows and every grid cell, while the copy
        // restored earlier stays.
        assertFalse(a.exists() || b.exists());
        assertEquals(0, HideImagesTest.rows());
        assertEquals(0, grid.getAdapter().getCount());
        assertTrue(original.exists());
    }

    private void start() {
        main = HideImagesTest.startMain();
        grid = main.findViewById(R.id.gridview_gallery);
    }

    private CheckBox box(int cell) {
        return grid.getChildAt(cell).findViewById(R.id.image_checkbox);
    }

    private String confirm(int item, int button) {
        return HideImagesTest.confirm(main, item, button);
    }
}
