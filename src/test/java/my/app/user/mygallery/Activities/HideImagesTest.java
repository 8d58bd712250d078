/*
 * Runs hiding pictures end to end. Picture files are written to external storage and indexed in an
 * in-memory MediaProvider, picked in CustomGalleryActivity, reviewed in SelectImagesActivity, then
 * copied into the app's .media directory and recorded as hidden. Robolectric does not chain
 * activities, so open builds each callee from its caller's result request and answer hands the
 * callee's result back. idle runs after each step so posted work completes. The public static
 * helpers and the provider also serve the hidden-grid tests, which repeat this setUp.
 */
package my.app.user.mygallery.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseHelper;
import my.app.user.mygallery.Classes.GalleryState;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.R;

/** Job 9: hiding pictures picked from the device's media index. */
@RunWith(RobolectricTestRunner.class)
public class HideImagesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static fields persist across tests in one JVM, so the shared database helper and the
        // processing flag are reset here.
        DatabaseHelper.instance = null;
        GalleryState.processing = false;
        // AsyncTask work runs inline. turnWhileLoading swaps in a queueing executor, and the next
        // setUp puts the inline one back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.getSharedPreferences("com.example.user.mygallery", 0).edit()
                .putBoolean("showingDescription", false).putBoolean("showingRate", false).apply();
        // Every test gets a newly created provider with an empty files table.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void pickedPicturesAreCopiedRecordedAndRemovedFromTheGallery() throws Exception {
        // cat is 1048576 bytes taken at 1000, and dog is 524288 bytes taken at 2000; the times fix
        // the picker's order.
        File cat = picture("DCIM/Camera/cat.png", 1000, 1 << 20);
        File dog = picture("DCIM/Camera/dog.png", 2000, 1 << 19);
        // 1000 free blocks on the data directory let the free-space check pass; without stats the
        // save is refused, as the keep-original test shows.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        Main3Activity main = startMain();
        main.findViewById(R.id.fab).performClick();
        SelectImagesActivity select = open(main, SelectImagesActivity.class);
        CustomGalleryActivity picker = open(select, CustomGalleryActivity.class);
        GridView grid = picker.findViewById(R.id.grdImages);
        // The picker lists the newest picture first, so dog, taken at 2000, comes before cat,
        // taken at 1000.
        assertEquals(dog.getPath(), grid.getAdapter().getItem(0));
        tick(grid, 0);
        tick(grid, 1);
        assertEquals("Select 2", picker.selectButton.getText().toString());
        picker.selectButton.performClick();
        answer(select, picker);
        // Both picks reach the review grid, and the size line sums them: 1048576 + 524288 bytes is
        // 1.5 times 1048576, shown as 1.50 MB.
        assertEquals(2, ((GridView) select.findViewById(R.id.grid_selected_images)).getAdapter().getCount());
        assertTrue(((TextView) select.findViewById(R.id.available_memory_size)).getText().toString()
                .endsWith("Selected images size: 1.50 MB"));

        // Saving with delete writes a .txt copy of each picture into .media, deletes the original
        // and removes its row from the media index.
        select.findViewById(R.id.btnSaveImages).performClick();
        idle();
        File hidden = new File(app.getDir(".media", 0), "cat.txt");
        assertEquals(1 << 20, hidden.length());
        assertFalse(cat.exists());
        assertFalse(dog.exists());
        ImageItem rows = new ImageItem();
        rows.loadImages(app);
        assertEquals(2, rows.getImages().size());
        // Row 0 is cat: its destination path is the original file and its path is the vault copy.
        ImageItem row = rows.getImages().get(0);
        assertEquals(cat.getPath(), row.getDestinationPath());
        assertEquals(hidden.getPath(), row.getPath());
        assertEquals(0, mediaCount());
        assertEquals(app.getString(R.string.done), ShadowToast.getTextOfLatestToast());

        // Passing the review screen's result back makes the main grid show both hidden pictures.
        answer(main, select);
        assertEquals(2, ((GridView) main.findViewById(R.id.gridview_gallery)).getAdapter().getCount());
    }

    @Test
    public void emptyPickIsRefusedAndTheFolderFilterPicksFromItsFolder() throws Exception {
        File cat = picture("DCIM/Camera/cat.png", 1000, 10);
        picture("Pictures/Shots/dog.png", 2000, 10);
        Main3Activity main = startMain();
        main.findViewById(R.id.fab).performClick();
        SelectImagesActivity select = open(main, SelectImagesActivity.class);
        CustomGalleryActivity picker = open(select, CustomGalleryActivity.class);
        // Select with nothing ticked shows please_select_image and leaves the picker open.
        picker.selectButton.performClick();
        assertEquals(app.getString(R.string.please_select_image), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        Spinner folders = picker.findViewById(R.id.spinner1);
        // The spinner has one entry more than the two folders holding pictures, and entry 1 lists
        // only the folder holding cat.
        assertEquals(3, folders.getCount());
        folders.setSelection(1);
        idle();
        GridView grid = picker.findViewById(R.id.grdImages);
        // Clicking the thumbnail selects the picture just as ticking its box does.
        assertEquals(1, grid.getAdapter().getCount());
        ((CustomGalleryActivity.GalleryViewHolder) grid.getChildAt(0).getTag()).thumbnail.performClick();
        picker.selectButton.performClick();
        // The data extra ends each path with a bar, so one pick gives its path followed by a
        // single bar.
        assertEquals(cat.getPath() + "|", shadowOf(picker).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void keepOriginalNeedsFreeSpaceAndLeavesThePicture() throws Exception {
        File cat = picture("DCIM/Camera/cat.png", 1000, 10);
        picture("DCIM/Camera/dog.png", 2000, 10);
        Main3Activity main = startMain();
        // The hide_images menu item opens the same review screen as the floating button.
        shadowOf(main).clickMenuItem(R.id.hide_images);
        SelectImagesActivity select = open(main, SelectImagesActivity.class);
        CustomGalleryActivity picker = open(select, CustomGalleryActivity.class);
        GridView grid = picker.findViewById(R.id.grdImages);
        tick(grid, 0);
        tick(grid, 1);
        picker.selectButton.performClick();
        answer(select, picker);
        GridView selected = select.findViewById(R.id.grid_selected_images);
        // Removing cell 0 of the review grid drops dog, picked first as the newest, and leaves
        // cat, whose vault file is checked below.
        selected.getChildAt(0).findViewById(R.id.delete_selected_image).performClick();
        assertEquals(1, selected.getAdapter().getCount());

        // No StatFs stats are registered yet, so saving is refused with no_available_space and
        // nothing is written.
        select.findViewById(R.id.btnSaveImagesWithoutDelete).performClick();
        idle();
        assertEquals(app.getString(R.string.no_available_space), ShadowToast.getTextOfLatestToast());
        File hidden = new File(app.getDir(".media", 0), "cat.txt");
        assertFalse(hidden.exists());

        // Once space is registered, the same button copies cat into the vault but keeps the
        // picture and both media rows, then finishes with RESULT_OK.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        select.findViewById(R.id.btnSaveImagesWithoutDelete).performClick();
        idle();
        assertTrue(hidden.exists());
        assertTrue(cat.exists());
        assertEquals(2, mediaCount());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
    }

    @Test
    public void aPictureGoneBeforeItIsSavedIsNotRecordedAsHidden() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        SelectImagesActivity select = Robolectric.buildActivity(SelectImagesActivity.class,
                new Intent().putExtra("Activity", "main")).setup().get();
        // selectedPaths is static and set after setup, so the save reads a path whose file was
        // never written, and no row results.
        SelectImagesActivity.selectedPaths = new ArrayList<>(List.of(Environment.getExternalStorageDirectory() + "/DCIM/gone.png"));
        select.findViewById(R.id.btnSaveImages).performClick();
        idle();
        assertEquals(0, rows());
    }

    @Test
    public void turningThePickerWhileItLoadsClosesItsWaitAndListsEachFolderOnce() throws Exception {
        picture("DCIM/Camera/cat.png", 1000, 10);
        // The picker is only built here, and turnWhileLoading does its setup.
        ActivityController<CustomGalleryActivity> picker = Robolectric.buildActivity(CustomGalleryActivity.class,
                new Intent().putExtra("Activity", "main"));
        // The wait dialog shown before the turn is closed, and the spinner's count of 2 means the
        // one folder is listed once even though two loads ran.
        assertFalse(turnWhileLoading(picker).isShowing());
        assertEquals(2, ((Spinner) picker.get().findViewById(R.id.spinner1)).getCount());
    }

    /** Starts the picker, turns the screen before its load runs, then lets both loads finish; returns the first wait dialog. */
    static Dialog turnWhileLoading(ActivityController<?> picker) {
        List<Runnable> loads = new ArrayList<>();
        // Background loads are queued instead of run, so setup and recreate each leave one load
        // pending.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        picker.setup();
        Dialog first = ShadowDialog.getLatestDialog();
        picker.recreate();
        // The queued loads run only after recreate, and idle then delivers their results on the
        // main thread.
        loads.forEach(Runnable::run);
        idle();
        return first;
    }

    /** A picture file and its row in the media index, taken at the given time. */
    private File picture(String path, long taken, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // The contents are zero bytes, because only the length feeds the size line and the vault
        // copy.
        Files.write(file.toPath(), new byte[size]);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private int mediaCount() {
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** A picture already in the vault, as saving leaves it. */
    public static File hide(String name, int size) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The vault name swaps .png for .txt, so a.png is stored as a.txt in .media.
        File hidden = new File(app.getDir(".media", 0), name.replace(".png", ".txt"));
        Files.write(hidden.toPath(), new byte[size]);
        // The row pairs the vault file with a DCIM path of the same name, which is where restore
        // copies it back.
        ImageItem item = new ImageItem(hidden.getParent() + "/" + name,
                Environment.getExternalStorageDirectory() + "/DCIM/" + name, hidden.getPath());
        item.setContext(app);
        item.writeInfo();
        return hidden;
    }

    /** How many pictures tbl_hidden_image holds. */
    public static int rows() {
        ImageItem images = new ImageItem();
        images.loadImages(RuntimeEnvironment.getApplication());
        // A null image list counts as zero rows.
        return images.getImages() == null ? 0 : images.getImages().size();
    }

    /** Clicks the menu item, answers its dialog with the button and returns the dialog's message. */
    public static String confirm(Activity main, int item, int button) {
        shadowOf(main).clickMenuItem(item);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the button is pressed, and idle then lets the chosen action's
        // posted work finish.
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(button).performClick();
        idle();
        return message;
    }

    public static Main3Activity startMain() {
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        // Runs the work posted during setup, so the grid is loaded before a test reads it.
        idle();
        return main;
    }

    /** Starts the activity that caller asked for a result from. */
    static <T extends Activity> T open(Activity caller, Class<T> type) {
        // Reads the request the caller made with startActivityForResult and builds the callee with
        // that same Intent, keeping its extras.
        android.content.Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Hands the finished callee's result back to its caller. */
    static void answer(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        // Robolectric matches callee.getIntent() against the caller's recorded requests to find
        // the request code, then delivers the result code and data to onActivityResult.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /**
     * The view holder kept as each cell's tag gives direct access to its checkbox.
     */
    private static void tick(GridView grid, int cell) {
        ((CustomGalleryActivity.GalleryViewHolder) grid.getChildAt(cell).getTag()).checkBox.performClick();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's media index: one table of files, as the picker reads it and the app removes from it. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database, so the index lives only as
            // long as this provider instance.
            db = SQLiteDatabase.create(null);
            // The column names are the values of MediaStore's DATE_TAKEN and DATA, so inserts and
            // queries written with those constants match.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, datetaken INTEGER, _data TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The Uri is ignored, so every media Uri reads and writes this one table.
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row's id is appended to the given Uri, in the form a media provider returns.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("files", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
