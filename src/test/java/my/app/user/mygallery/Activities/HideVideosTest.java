/*
 * Robolectric tests that drive video hiding end to end. The main screen's videos page opens
 * SelectVideoActivity, which opens a picker and takes the picked paths back as an activity result.
 * It then copies them into the app's ".media" directory. Each test seeds files on external storage
 * and matching rows in the test media provider with video(), then checks the hidden files, the
 * records read through rows(), and what is left in the media index through mediaCount(). The
 * static helpers are public so other test classes can reuse them, and prepare() must run before
 * any activity is built because it resets static state that outlives a single test.
 */
package my.app.user.mygallery.Activities;

import static my.app.user.mygallery.Activities.HideImagesTest.answer;
import static my.app.user.mygallery.Activities.HideImagesTest.idle;
import static my.app.user.mygallery.Activities.HideImagesTest.open;
import static my.app.user.mygallery.Activities.HideImagesTest.turnWhileLoading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseHelper;
import my.app.user.mygallery.Classes.GalleryState;
import my.app.user.mygallery.Classes.VideoItem;
import my.app.user.mygallery.R;

/** Job 10: hiding videos picked from the device's media index. */
@RunWith(RobolectricTestRunner.class)
public class HideVideosTest {
    private Application app;

    @Before
    public void setUp() {
        app = prepare();
    }

    /** A fresh vault with storage permissions and a media index; the main screen's first-start dialogs are done. */
    public static Application prepare() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the static singleton makes the next DatabaseHelper use start from an empty
        // database, so records from an earlier test do not show up in rows().
        DatabaseHelper.instance = null;
        // The flag is static; a test that ended while it was true would otherwise make every later
        // save in this run only show the wait toast.
        GalleryState.processing = false;
        // Runs AsyncTask work at once on the calling thread, so loading, copying and deleting
        // finish inside performClick or idle() and assertions can follow straight after.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.getSharedPreferences("com.example.user.mygallery", 0).edit()
                .putBoolean("showingDescription", false).putBoolean("showingRate", false).apply();
        // Routes every query and insert on MediaStore.AUTHORITY to the test provider shared with
        // HideImagesTest, so rows added by video() and the counts from mediaCount() use the same
        // data.
        Robolectric.setupContentProvider(HideImagesTest.MediaProvider.class, MediaStore.AUTHORITY);
        return app;
    }

    @Test
    public void pickedVideosAreCopiedRecordedWithTheirFrameAndRemovedFromTheGallery() throws Exception {
        // Sizes are 1 MiB, 512 KiB and 10 bytes; the taken times 2000 > 1000 > 500 put the picker
        // cells in the order cam, trip, old.
        File trip = video("Movies/Trip/trip.mp4", 1000, 1 << 20);
        File cam = video("DCIM/Camera/cam.mp4", 2000, 1 << 19);
        File old = video("DCIM/Camera/old.mp4", 500, 10);
        // Only trip gets a frame, at time 1, and its saved thumbnail is later expected to be
        // non-empty.
        ShadowMediaMetadataRetriever.addFrame(trip.getPath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Gives the data directory 1000 blocks of free space, so the space check before copying
        // passes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        Main3Activity main = startVideos();
        // Searching from the video grid's parent ties the lookup to the button on the videos page.
        View fab = ((View) main.findViewById(R.id.videos_grid_view_gallery).getParent()).findViewById(R.id.fab);
        // While a process is marked as running, the button must only warn and start nothing.
        GalleryState.processing = true;
        fab.performClick();
        assertEquals(app.getString(R.string.wait_until_process_ends), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        GalleryState.processing = false;
        fab.performClick();
        // open() returns the activity started from the given one, so the chain is main, then
        // SelectVideoActivity, then the picker.
        SelectVideoActivity select = open(main, SelectVideoActivity.class);
        CustomVideoGalleryActivity picker = open(select, CustomVideoGalleryActivity.class);
        GridView grid = picker.findViewById(R.id.grdImages);
        // The newest taken comes first: cam (2000) is cell 0, trip (1000) is cell 1, old (500) is
        // cell 2.
        assertEquals(cam.getPath(), grid.getAdapter().getItem(0));
        tick(grid, 0);
        // Tapping the thumbnail selects trip just as a checkbox does, which the count of 3 below
        // confirms.
        thumbnail(grid, 1).performClick();
        tick(grid, 2);
        assertEquals("Select 3", picker.selectButton.getText().toString());
        picker.selectButton.performClick();
        // Hands the picker's result back to SelectVideoActivity, which fills its grid of selected
        // videos.
        answer(select, picker);
        // The second child of the third cell removes old.mp4 from the selection, leaving cam and
        // trip.
        GridView selected = select.findViewById(R.id.grid_selected_images);
        ((ViewGroup) selected.getChildAt(2)).getChildAt(1).performClick();
        assertEquals(2, selected.getAdapter().getCount());
        // 1,048,576 + 524,288 = 1,572,864 bytes, which is 1.50 MB when divided by 1024 twice.
        assertTrue(((TextView) select.findViewById(R.id.selected_videos_size)).getText().toString()
                .endsWith("Selected videos size: 1.50 MB"));

        select.findViewById(R.id.btnSaveImages).performClick();
        idle();
        // The hidden copy keeps the base name but takes a ".txt" extension.
        File hidden = new File(app.getDir(".media", 0), "trip.txt");
        assertEquals(1 << 20, hidden.length());
        // The plain save deletes both originals, while the unselected old.mp4 stays.
        assertFalse(trip.exists() || cam.exists());
        assertTrue(old.exists());
        List<VideoItem> rows = rows();
        assertEquals(2, rows.size());
        assertEquals(trip.getPath(), rows.get(0).getOriginalPath());
        assertEquals(hidden.getPath(), rows.get(0).getPath());
        assertTrue(new File(rows.get(0).getThumbnailPath()).length() > 0);
        // Only old.mp4's row is left in the media index once the two saved videos are removed from
        // it.
        assertEquals(1, mediaCount());
        assertEquals(app.getString(R.string.done), ShadowToast.getTextOfLatestToast());

        // Returning the result to the main screen reloads its videos grid with the two new
        // records.
        answer(main, select);
        assertEquals(2, ((GridView) main.findViewById(R.id.videos_grid_view_gallery)).getAdapter().getCount());
    }

    @Test
    public void menuPicksFromOneFolderAndKeepOriginalNeedsFreeSpace() throws Exception {
        File trip = video("Movies/Trip/trip.mp4", 1000, 10);
        video("DCIM/Camera/cam.mp4", 2000, 10);
        Main3Activity main = startVideos();
        // The menu item starts the same chain as the floating button.
        shadowOf(main).clickMenuItem(R.id.hide_videos);
        SelectVideoActivity select = open(main, SelectVideoActivity.class);
        CustomVideoGalleryActivity picker = open(select, CustomVideoGalleryActivity.class);
        // Confirming with nothing ticked keeps the picker open with a warning.
        picker.selectButton.performClick();
        assertEquals(app.getString(R.string.please_select_image), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        GridView grid = picker.findViewById(R.id.grdImages);
        // These ticks are on the full list and must be dropped when the folder changes.
        tick(grid, 0);
        tick(grid, 1);
        Spinner folders = picker.findViewById(R.id.spinner1);
        // Trip sits at position 2 of three entries: the two folders follow a first entry.
        assertEquals("Trip", folders.getItemAtPosition(2));
        folders.setSelection(2);
        idle();
        // Changing the folder clears the earlier ticks, so the label returns to plain "Select" and
        // only trip.mp4 is listed.
        assertEquals("Select", picker.selectButton.getText().toString());
        assertEquals(1, grid.getAdapter().getCount());
        tick(grid, 0);
        picker.selectButton.performClick();
        // Picks come back as one string in which each path is followed by "|".
        assertEquals(trip.getPath() + "|", shadowOf(picker).getResultIntent().getStringExtra("data"));
        answer(select, picker);

        // This first try at the keep-original save runs before any free space is registered and
        // must copy nothing.
        select.findViewById(R.id.btnSaveVideoWithoutDelete).performClick();
        idle();
        assertEquals(app.getString(R.string.no_available_space), ShadowToast.getTextOfLatestToast());
        File hidden = new File(app.getDir(".media", 0), "trip.txt");
        assertFalse(hidden.exists());
        // Once free space is registered, the same button copies the file and keeps the original.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        select.findViewById(R.id.btnSaveVideoWithoutDelete).performClick();
        idle();
        assertTrue(hidden.exists() && trip.exists());
        // Both rows stay in the media index because the original was kept.
        assertEquals(2, mediaCount());
        assertEquals(1, rows().size());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
    }

    @Test
    public void withNoVideosThePickersCloseAndTheOtherPickerReturnsItsPick() throws Exception {
        // No video() call has run yet, so the media index is empty.
        Main3Activity main = startVideos();
        shadowOf(main).clickMenuItem(R.id.hide_videos);
        SelectVideoActivity select = open(main, SelectVideoActivity.class);
        CustomVideoGalleryActivity empty = open(select, CustomVideoGalleryActivity.class);
        assertEquals(app.getString(R.string.no_videos_found), ShadowToast.getTextOfLatestToast());
        // When the picker closes with nothing found, SelectVideoActivity finishes too.
        answer(select, empty);
        assertTrue(select.isFinishing());

        File trip = video("Movies/Trip/trip.mp4", 1000, 10);
        File clip = new File(trip.getParent(), "clip.3gp");
        Files.write(clip.toPath(), new byte[10]);
        // A .3gp file with no media-index row and a .txt file sit beside trip.mp4.
        Files.write(new File(trip.getParent(), "notes.txt").toPath(), new byte[10]);
        VideoCustomGalleryActivity picker = Robolectric.buildActivity(VideoCustomGalleryActivity.class).setup().get();
        idle();
        GridView grid = picker.findViewById(R.id.grdImages);
        // The count of 2 shows this picker lists clip.3gp, which has no media row, and skips
        // notes.txt.
        assertEquals(2, grid.getAdapter().getCount());
        picker.selectButton.performClick();
        assertEquals("Please select at least one video", ShadowToast.getTextOfLatestToast());
        // The two files may come in either order, so the cell holding clip.3gp is found by its
        // path.
        int cell = grid.getAdapter().getItem(0).equals(clip.getPath()) ? 0 : 1;
        ((VideoCustomGalleryActivity.ViewHolder) grid.getChildAt(cell).getTag()).thumbnail.performClick();
        assertEquals("Select 1", picker.selectButton.getText().toString());
        picker.selectButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(clip.getPath() + "|", shadowOf(picker).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void aVideoGoneBeforeItIsSavedIsNotRecordedAsHidden() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        // Built directly with the "main" extra and no picker, so the selection is set by hand
        // below.
        SelectVideoActivity select = Robolectric.buildActivity(SelectVideoActivity.class,
                new Intent().putExtra("Activity", "main")).setup().get();
        // No file exists at this path; saving it must leave no record.
        SelectVideoActivity.selectedPaths = new ArrayList<>(List.of(Environment.getExternalStorageDirectory() + "/Movies/gone.mp4"));
        select.findViewById(R.id.btnSaveImages).performClick();
        idle();
        assertTrue(rows().isEmpty());
    }

    @Test
    public void turningThePickerWhileItLoadsClosesItsWaitAndListsEachFolderOnce() throws Exception {
        video("Movies/Trip/trip.mp4", 1000, 10);
        // Not created yet; turnWhileLoading performs creation and a configuration change while the
        // folder list is loading.
        ActivityController<CustomVideoGalleryActivity> picker = Robolectric.buildActivity(CustomVideoGalleryActivity.class,
                new Intent().putExtra("Activity", "main"));
        // The wait dialog from the load must be closed once the turn is done.
        assertFalse(turnWhileLoading(picker).isShowing());
        // One folder plus the first entry gives 2; adding the folder again after the turn would
        // make it 3.
        assertEquals(2, ((Spinner) picker.get().findViewById(R.id.spinner1)).getCount());
    }

    /** A video file and its row in the media index, taken at the given time. */
    public static File video(String path, long taken, int size) throws Exception {
        // Paths are relative to external storage, and missing parent folders are created.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // The content is zeros; only its length matters to the size checks.
        Files.write(file.toPath(), new byte[size]);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.DATE_TAKEN, taken);
        // Only DATA and DATE_TAKEN are set, and DATE_TAKEN alone decides the picker order.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** The main screen turned to its videos page. */
    public static Main3Activity startVideos() {
        // Page 1 of the pager is the videos page; idle() lets its load finish before the caller
        // looks at it.
        Main3Activity main = HideImagesTest.startMain();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        return main;
    }

    public static int mediaCount() {
        // Every row is counted with no filter, and try-with-resources closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** The hidden videos' records, newest first (empty when none). */
    public static List<VideoItem> rows() {
        VideoItem item = new VideoItem();
        item.setContext(RuntimeEnvironment.getApplication());
        List<VideoItem> rows = item.getAllVideos();
        // A null from getAllVideos becomes an empty list, so callers can use size() and isEmpty()
        // directly.
        return rows == null ? java.util.Collections.emptyList() : rows;
    }

    /** A hidden video: its file in ".media", its frame image beside it and its record. */
    public static File hide(String name, int size) throws Exception {
        // The hidden name is the given name plus ".txt", like the trip.txt that a real save leaves
        // in the first test.
        File hidden = new File(RuntimeEnvironment.getApplication().getDir(".media", 0), name + ".txt");
        Files.write(hidden.toPath(), new byte[size]);
        Files.write(new File(hidden.getParent(), name + ".jpg").toPath(), new byte[1]);
        // The original path is the Movies folder on external storage plus the name with ".mp4".
        VideoItem item = new VideoItem(hidden.getPath(), name + ".mp4",
                Environment.getExternalStorageDirectory() + "/Movies/" + name + ".mp4", name);
        item.setContext(RuntimeEnvironment.getApplication());
        // writeInfo stores the record, which makes it visible to rows().
        item.writeInfo();
        return hidden;
    }

    /**
     * Each cell carries its VideoViewHolder as its tag; getChildAt counts visible cells, so the
     * index matches the position only while the grid is at the top.
     */
    private static void tick(GridView grid, int cell) {
        ((CustomVideoGalleryActivity.VideoViewHolder) grid.getChildAt(cell).getTag()).checkBox.performClick();
    }

    private static View thumbnail(GridView grid, int cell) {
        return ((CustomVideoGalleryActivity.VideoViewHolder) grid.getChildAt(cell).getTag()).thumbnail;
    }
}
