/*
 * Robolectric tests of Main3Activity's top-level actions: the two gallery grids, the security menu
 * item and the back-up tab of the bottom navigation. startSignedIn reaches the signed-in state by
 * creating a Firebase user and setting the "AccessToCloud" preference before the activity is
 * built. backUp selects the tab and runs the main looper so its effect can be checked. Without
 * sign-in, backing up asks for login; while a process runs, it only warns; a RESULT_OK from
 * BackupActivity gives both grids new adapters.
 */
package my.app.user.mygallery.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import my.app.user.mygallery.Classes.GalleryState;
import my.app.user.mygallery.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        // Each test starts signed out, and startSignedIn signs a new user in where one is needed.
        FirebaseAuth.getInstance().signOut();
        // Points the "firebase.storage.dir" property at a fresh temporary directory for each test.
        System.setProperty("firebase.storage.dir", Files.createTempDirectory("storage").toString());
    }

    @After
    public void tearDown() {
        // The flag is static, so it is put back after each test, or later tests would see a
        // process still running.
        GalleryState.processing = false;
    }

    /** The screen as LoginActivity leaves it: signed in, with cloud access. */
    static Main3Activity startSignedIn() {
        // The nanoTime suffix gives each call a new address, so a second call does not try to
        // create an account that already exists.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("main" + System.nanoTime() + "@example.com", "secret1");
        RuntimeEnvironment.getApplication().getSharedPreferences("com.example.user.mygallery", Context.MODE_PRIVATE)
                .edit().putBoolean("AccessToCloud", true).apply();
        Main3Activity activity = Robolectric.buildActivity(Main3Activity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task queued on the main looper, such as posted UI updates, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void backUp(Main3Activity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_back_up);
        idle();
    }

    @Test
    public void showsBothGridsOpensSecurityAndRefreshesAfterBackup() {
        Main3Activity activity = startSignedIn();
        GridView images = activity.findViewById(R.id.gridview_gallery);
        GridView videos = activity.findViewById(R.id.videos_grid_view_gallery);
        assertTrue(images.isShown());
        assertTrue(videos.isShown());

        shadowOf(activity).clickMenuItem(R.id.action_security);
        assertEquals(SecurityActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        backUp(activity);
        // The backup screen is started for a result, which lets receiveResult below deliver its
        // answer to the activity.
        Intent backup = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BackupActivity.class.getName(), backup.getComponent().getClassName());
        ListAdapter imagesBefore = images.getAdapter();
        ListAdapter videosBefore = videos.getAdapter();
        shadowOf(activity).receiveResult(backup, Activity.RESULT_OK, new Intent());
        idle();
        // A RESULT_OK from backup must leave each grid with a different adapter object.
        assertNotSame(imagesBefore, images.getAdapter());
        assertNotSame(videosBefore, videos.getAdapter());
    }

    @Test
    public void backupAsksForLoginWithoutCloudAccessAndWaitsWhileProcessing() {
        // Built without startSignedIn, so there is no user and no cloud-access preference.
        Main3Activity activity = Robolectric.buildActivity(Main3Activity.class).setup().get();
        idle();
        backUp(activity);
        assertEquals(activity.getString(R.string.login_dailog_box_description),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        activity = startSignedIn();
        GalleryState.processing = true;
        backUp(activity);
        assertEquals(activity.getString(R.string.wait_until_process_ends), ShadowToast.getTextOfLatestToast());
        // While processing, the tab must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
