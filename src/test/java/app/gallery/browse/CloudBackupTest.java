/*
 * Drives the gallery's cloud backup end to end under Robolectric. Hidden images and videos are
 * written straight into the vault table, Main3Activity uploads them, and BackupActivity lists,
 * downloads, deletes and plays them. Stored objects land as files under the temporary folder named
 * by the firebase.storage.dir property, and records are read back with single-value database
 * reads. Each test signs up a fresh account, so its storage folder and uid node start empty.
 * Posted work runs only when idle advances the main looper, so every step that loads data or opens
 * a dialog is followed by an idle.
 */
package app.gallery.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.database.DatabaseHelper;
import app.gallery.callback.GalleryLoadCallback;
import app.sync.CloudVideoUploader;
import app.sync.FirebaseSyncManager;
import my.app.user.mygallery.Activities.BackupActivity;
import my.app.user.mygallery.Activities.Main3Activity;
import my.app.user.mygallery.Activities.PlayingUploadedVideoActivity;
import my.app.user.mygallery.Classes.FileUrlHelper;
import my.app.user.mygallery.Classes.GalleryState;
import my.app.user.mygallery.Classes.ImageItem;
import my.app.user.mygallery.Classes.VideoItem;
import my.app.user.mygallery.R;

/** Jobs 15-17: backing hidden images and videos up to the cloud stand-ins and back. */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File storage;
    private File media;
    private String email;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // instance and processing are static and would carry over from earlier tests, so they are
        // cleared before any activity starts.
        DatabaseHelper.instance = null;
        GalleryState.processing = false;
        storage = tmp.newFolder();
        // Uploaded files are then checked under storage/<email>/images and storage/<email>/videos.
        System.setProperty("firebase.storage.dir", storage.getPath());
        FirebaseAuth.getInstance().signOut();
        // nanoTime makes the email unique per test. The tests rely on the new account being the
        // signed-in user that uid() reads.
        email = "cloud" + System.nanoTime() + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        // AccessToCloud true lets uploads pass the cloud access check; the no-space test later
        // turns it off to reach the login dialog.
        prefs().edit()
                .putBoolean("AccessToCloud", true).putBoolean("showingDescription", false)
                .putBoolean("showingRate", false).apply();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The vault folder that hideImage and hideVideo write their hidden files into.
        media = app.getDir(".media", 0);
    }

    @Test
    public void uploadHiddenImagesStoresFilesAndRecords() throws Exception {
        // 1572864 bytes is 1.5 MB, and dog's 3 bytes add nothing visible, so the dialog reports
        // 1.5 MB against 100.0 MB available.
        File cat = resize(hideImage("cat.png"), 1572864);
        hideImage("dog.png");
        Main3Activity main = startMain();
        // Counting from here shows one toast for the whole batch, not one per file.
        int toasts = ShadowToast.shownToastCount();
        assertEquals(app.getString(R.string.images_size_is) + "1.5 MB \n"
                + app.getString(R.string.available_space_on_cloud) + "100.0 MB", upload(main, R.id.uploading_images));

        File stored = new File(storage, email + "/images/cat.png");
        assertTrue(stored.isFile());
        assertTrue(new File(storage, email + "/images/dog.png").isFile());
        Map<?, ?> records = (Map<?, ?>) read(uid() + "/Images");
        assertEquals(2, records.size());
        // Keys follow the upload order, and the grid lists the newest hidden image, dog, first.
        Map<?, ?> record = (Map<?, ?>) records.values().toArray()[1];
        assertEquals("cat.png", record.get("imageName"));
        assertEquals(cat.getPath(), record.get("newPath"));
        // Stored with two decimals, as formatSize writes it, unlike the one decimal in the dialog.
        assertEquals("1.50", record.get("imageSize"));
        // The record's imageId must equal its own key in the node.
        assertTrue(records.containsKey(record.get("imageId")));
        // imageUrl is kept encoded; decoding it must give the file Uri of the stored object.
        assertEquals(Uri.fromFile(stored).toString(), new FileUrlHelper().toUrl((String) record.get("imageUrl")));
        assertEquals(1, ShadowToast.shownToastCount() - toasts);
        assertEquals("The file has been added successfully", ShadowToast.getTextOfLatestToast());
        GridView grid = fragment(main, GalleryFragment.class).getView().findViewById(R.id.gridview_gallery);
        // Both cells must now show the backed-up icon, read from the Glide request and not from
        // the drawable.
        assertEquals(R.drawable.ic_action_able_back_up, iconModel(grid.getChildAt(0)));
        assertEquals(R.drawable.ic_action_able_back_up, iconModel(grid.getChildAt(1)));
        // The batch must clear processing when it ends, or menus and navigation would stay
        // blocked.
        assertFalse(GalleryState.processing);
    }

    @Test
    public void cloudImagesAreListedDownloadedDeletedAndViewed() throws Exception {
        hideImage("cat.png");
        hideImage("dog.png");
        Main3Activity main = startMain();
        upload(main, R.id.uploading_images);
        BackupActivity backup = openBackup(main);
        UploadedImagesFragment images = fragment(backup, UploadedImagesFragment.class);
        GridView grid = images.getView().findViewById(R.id.gridview_gallery);
        // The backup grid lists records in key order, so cell 0 is dog and cell 1 is cat.
        assertEquals(2, grid.getAdapter().getCount());

        // download_to_gallery_btn writes cat into the root of external storage, not back into DCIM
        // where it came from.
        runOnSelection(backup, grid, R.id.download_to_gallery_btn, 1);
        File inGallery = new File(Environment.getExternalStorageDirectory(), "cat.png");
        assertTrue(inGallery.isFile());
        assertEquals("The images have been downloaded", ShadowToast.getTextOfLatestToast());

        // Ticking cell 1 again selects cat only because the previous batch cleared the ticks;
        // otherwise this click would untick it.
        runOnSelection(backup, grid, R.id.download_btn, 1);
        ImageItem vault = new ImageItem();
        vault.loadImages(app);
        assertEquals(3, vault.getImages().size());
        // Newest first, so index 0 is the copy just downloaded, and its restore target is the
        // gallery file from the step before.
        ImageItem restored = vault.getImages().get(0);
        assertEquals(inGallery.getPath(), restored.getDestinationPath());
        assertTrue(new File(restored.getNewPath()).isFile());

        // Cell 0 is dog. Deleting it removes both the stored file and the record, and the grid
        // shrinks to one cell.
        runOnSelection(backup, grid, R.id.delete_btn, 0);
        assertFalse(new File(storage, email + "/images/dog.png").exists());
        assertEquals(1, ((Map<?, ?>) read(uid() + "/Images")).size());
        assertEquals("The images have been deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getAdapter().getCount());

        // A tap opens the pager over the one remaining record, whose url the fragment keeps in the
        // same encoded form as the record.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, images.pager.getVisibility());
        assertEquals(1, images.pager.getAdapter().getCount());
        assertEquals(Uri.fromFile(new File(storage, email + "/images/cat.png")).toString(),
                new FileUrlHelper().toUrl(images.onlineUrls.get(0)));

        GridView mainGrid = fragment(main, GalleryFragment.class).getView().findViewById(R.id.gridview_gallery);
        // Main's grid keeps its two items until BackupActivity returns RESULT_OK; then it reloads
        // and shows the downloaded copy as the third.
        assertEquals(2, mainGrid.getAdapter().getCount());
        returnHome(main, backup);
        assertEquals(3, mainGrid.getAdapter().getCount());
    }

    @Test
    public void cloudVideoIsUploadedListedAndPlayed() throws Exception {
        File clip = hideVideo("clip.mp4");
        Main3Activity main = startMain();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        // Page 1 of the main pager, selected just above, is the video gallery, so the select-all
        // and upload_videos items act on videos.
        upload(main, R.id.upload_videos);
        File stored = new File(storage, email + "/videos/clip.mp4");
        assertTrue(stored.isFile());
        Map<?, ?> record = (Map<?, ?>) ((Map<?, ?>) read(uid() + "/Videos")).values().iterator().next();
        assertEquals("clip.mp4", record.get("videoName"));
        assertEquals(clip.getPath(), record.get("newVideoPath"));
        assertEquals("The file has been added successfully", ShadowToast.getTextOfLatestToast());
        // After the batch, the video fragment must list the hidden file among its backed-up paths.
        assertTrue(fragment(main, VideoGalleryFragment.class).backedUpPaths.contains(clip.getPath()));

        BackupActivity backup = openBackup(main);
        GridView grid = fragment(backup, UploadedVideosFragment.class).getView().findViewById(R.id.gridview_gallery);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent play = shadowOf(backup).getNextStartedActivity();
        assertEquals(PlayingUploadedVideoActivity.class.getName(), play.getComponent().getClassName());
        // The started intent is replayed in a separately built activity, since Robolectric does
        // not launch it by itself.
        PlayingUploadedVideoActivity player = Robolectric.buildActivity(PlayingUploadedVideoActivity.class, play).setup().get();
        VideoView video = player.findViewById(R.id.uploaded_video_view);
        // The player must get the decoded file Uri, not the encoded form kept in the record.
        assertEquals(Uri.fromFile(stored).toString(), shadowOf(video).getVideoURIString());

        // A reload binds new cells and lets the old ones go.
        ((ViewPager) backup.findViewById(R.id.backup_pager)).setCurrentItem(1);
        idle();
        int boxes = UploadedVideosFragment.checkBoxes.size();
        shadowOf(backup).clickMenuItem(R.id.refresh);
        idle();
        // checkBoxes is a static list, so it must not grow with each refresh.
        assertTrue(UploadedVideosFragment.checkBoxes.size() <= boxes);
    }

    @Test
    public void uploadWithoutSpaceOffersSubscriptionAndWithoutCloudAccessLogin() throws Exception {
        // 101L << 20 is 101 MB, above the 100.0 MB shown as available, so the upload must be
        // refused.
        resize(hideImage("big.png"), 101L << 20);
        Main3Activity main = startMain();
        upload(main, R.id.uploading_images);
        assertEquals(app.getString(R.string.no_availble_spase_on_cloud), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.check_subscription),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Refused before any transfer: not even the account's folder exists.
        assertFalse(new File(storage, email).exists());

        prefs().edit().putBoolean("AccessToCloud", false).apply();
        // With cloud access off, the same menu item must ask the user to sign in instead of
        // offering the upload.
        shadowOf(main).clickMenuItem(R.id.uploading_images);
        assertEquals(app.getString(R.string.login_dailog_box_description),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void failedDownloadOfMissingObjectIsCountedInTheBatch() throws Exception {
        hideImage("cat.png");
        hideImage("dog.png");
        Main3Activity main = startMain();
        upload(main, R.id.uploading_images);
        // Removing dog's object makes its download fail while cat's still succeeds.
        assertTrue(new File(storage, email + "/images/dog.png").delete());
        BackupActivity backup = openBackup(main);
        UploadedImagesFragment images = fragment(backup, UploadedImagesFragment.class);
        GridView grid = images.getView().findViewById(R.id.gridview_gallery);

        runOnSelection(backup, grid, R.id.download_btn, 0, 1);
        // Despite the failure the batch must end: processing is cleared, finishedCount is back to
        // 0, and only cat reaches the vault, making three images.
        assertFalse(GalleryState.processing);
        assertEquals(0, images.finishedCount);
        ImageItem vault = new ImageItem();
        vault.loadImages(app);
        assertEquals(3, vault.getImages().size());
        assertTrue(vault.getImages().get(0).getName().endsWith("/cat.png"));
    }

    @Test
    public void refreshDropsTheSelectionAndEmptyDownloadsLeaveTheMenusFree() throws Exception {
        hideImage("cat.png");
        Main3Activity main = startMain();
        upload(main, R.id.uploading_images);
        BackupActivity backup = openBackup(main);
        UploadedImagesFragment images = fragment(backup, UploadedImagesFragment.class);
        GridView grid = images.getView().findViewById(R.id.gridview_gallery);
        grid.getChildAt(0).findViewById(R.id.image_checkbox).performClick();
        // A refresh while a cell is ticked must show the progress bar and drop the selection.
        shadowOf(backup).clickMenuItem(R.id.refresh);
        assertEquals(View.VISIBLE, images.progressBar.getVisibility());
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(backup).clickMenuItem(R.id.delete_btn);
        // While the list reloads, delete_btn must not open a new dialog.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        idle();
        assertEquals(1, grid.getAdapter().getCount());

        // Downloads ask for write access alone.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int page = 0; page < 2; page++) {
            ((ViewPager) backup.findViewById(R.id.backup_pager)).setCurrentItem(page);
            idle();
            for (int item : new int[]{R.id.download_to_gallery_btn, R.id.download_btn}) {
                shadowOf(backup).clickMenuItem(item);
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // Nothing is ticked after the refresh, so every dialog offers 0 files, and
                // confirming it must not leave processing set.
                assertEquals("Download 0 Files", shadowOf(dialog).getMessage().toString());
                click(dialog, DialogInterface.BUTTON_POSITIVE);
                assertFalse(GalleryState.processing);
            }
        }
        // The loop ends on page 1, so this refresh must reach the videos fragment.
        shadowOf(backup).clickMenuItem(R.id.refresh);
        assertEquals(View.VISIBLE, fragment(backup, UploadedVideosFragment.class).progressBar.getVisibility());
    }

    @Test
    public void oneManagerListsAndDeletesRecordsAgainAndAgain() {
        // Writes two records, with keys a and b, straight into each node without any upload.
        for (String node : new String[]{"/Images/", "/Videos/"}) {
            FirebaseDatabase.getInstance().getReference(uid() + node + "a/imageName").setValue("a");
            FirebaseDatabase.getInstance().getReference(uid() + node + "b/imageName").setValue("b");
        }
        Reports reports = new Reports();
        FirebaseSyncManager images = new FirebaseSyncManager();
        CloudVideoUploader videos = new CloudVideoUploader();
        // Loading twice with one manager checks that the second load reports 2 again instead of
        // adding to the first; resetting to -1 keeps a stale count from passing.
        for (int i = 0; i < 2; i++) {
            reports.images = reports.videos = -1;
            images.loadImages(reports);
            videos.loadVideos(reports);
            idle();
            assertEquals(2, reports.images);
            assertEquals(2, reports.videos);
        }
        // Deleting by key a and then b must empty both nodes, so read returns null, with no
        // failure reported.
        for (String id : new String[]{"a", "b"}) {
            images.deleteImage(app, id, id, reports);
            videos.deleteVideo(app, id, id, reports);
        }
        idle();
        assertNull(read(uid() + "/Images"));
        assertNull(read(uid() + "/Videos"));
        assertEquals(0, reports.failed);
    }

    /** Keeps the list sizes and failures that a cloud job reports. */
    private static class Reports implements GalleryLoadCallback {
        /**
         * Each load report overwrites its count instead of adding to it; failed counts every
         * onLoadFailed.
         */
        int images, videos, failed;

        @Override
        public void onImagesLoaded(List<ImageItem> items, List<String> keys) {
            images = items.size();
        }

        @Override
        public void onVideosLoaded(List<VideoItem> items, List<String> keys) {
            videos = items.size();
        }

        @Override
        public void onLoadFailed() {
            failed++;
        }

        @Override
        public void onUploaded() {
        }

        @Override
        public void onDownloaded() {
        }

        @Override
        public void onDeleted() {
        }
    }

    /**
     * Idling after setup lets the posted gallery loads run before a test looks at the grid.
     */
    private Main3Activity startMain() {
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        idle();
        return main;
    }

    /** Selects every hidden item on the page shown and confirms the upload dialog. */
    private static String upload(Main3Activity main, int uploadItem) {
        shadowOf(main).clickMenuItem(R.id.selected_all_btn);
        shadowOf(main).clickMenuItem(uploadItem);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The message is taken before confirming, so the caller can check the size summary.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        return message;
    }

    private static BackupActivity openBackup(Main3Activity main) {
        main.findViewById(R.id.navigation_back_up).performClick();
        // The bottom navigation starts BackupActivity for a result, and that intent is then used
        // to build it.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BackupActivity.class.getName(), intent.getComponent().getClassName());
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class, intent).setup().get();
        idle();
        return backup;
    }

    private static void returnHome(Main3Activity main, BackupActivity backup) {
        backup.findViewById(R.id.navigation_home).performClick();
        assertTrue(backup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(backup).getResultCode());
        // Robolectric does not pass results between separately built activities, so the result is
        // handed to main by hand.
        shadowOf(main).receiveResult(new Intent(main, BackupActivity.class), Activity.RESULT_OK, shadowOf(backup).getResultIntent());
        idle();
    }

    /** Ticks the grid cells and confirms the menu item's dialog. */
    private static void runOnSelection(FragmentActivity activity, GridView grid, int item, int... cells) {
        for (int cell : cells) {
            // getChildAt counts visible children, which match adapter positions only while the
            // grid is not scrolled.
            grid.getChildAt(cell).findViewById(R.id.image_checkbox).performClick();
        }
        shadowOf(activity).clickMenuItem(item);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    private static File resize(File file, long bytes) throws Exception {
        try (RandomAccessFile sparse = new RandomAccessFile(file, "rw")) {
            // setLength grows the file to the given size without writing its content, which is all
            // the size checks need.
            sparse.setLength(bytes);
        }
        return file;
    }

    private File hideVideo(String name) throws Exception {
        File hidden = new File(media, name.replace(".mp4", ".txt"));
        // Three bytes are not a video and the Movies path does not exist, so writeInfo cannot take
        // a frame but still records the row.
        Files.write(hidden.toPath(), new byte[]{4, 5, 6});
        VideoItem item = new VideoItem(hidden.getPath(), name,
                Environment.getExternalStorageDirectory() + "/Movies/" + name, "clip");
        item.setContext(app);
        item.writeInfo();
        return hidden;
    }

    /** What Glide was last asked to show as the cell's backup icon. */
    private static Object iconModel(View cell) throws Exception {
        Object request = cell.findViewById(R.id.cloud_image).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // model is a private field of the Glide request, read here through reflection.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("com.example.user.mygallery", 0);
    }

    private static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private File hideImage(String name) throws Exception {
        File hidden = new File(media, name.replace(".png", ".txt"));
        Files.write(hidden.toPath(), new byte[]{1, 2, 3});
        // The name is the vault folder plus the picture's own file name, sitting beside the hidden
        // .txt file; the original path under DCIM is never created.
        ImageItem item = new ImageItem(media + "/" + name,
                Environment.getExternalStorageDirectory() + "/DCIM/" + name, hidden.getPath());
        item.setContext(app);
        item.writeInfo();
        return hidden;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test when no fragment of that type is attached.
        throw new AssertionError(type + " not shown");
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A node that does not exist gives null, which the delete test expects.
                value[0] = snapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    private static void idle() {
        // Advances the main looper by 100 ms and runs everything that falls due, the listeners of
        // read among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
