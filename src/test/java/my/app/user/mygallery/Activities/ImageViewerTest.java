/*
 * A Robolectric test of the full-screen viewer for hidden pictures. It seeds two hidden images
 * with HideImagesTest.hide and opens the viewer from the main screen's image grid. It then works
 * through a tap, paging, the per-page controls, the details dialog, moving one picture back to its
 * original place and deleting the other. After each change the viewer's result goes back to the
 * main screen through answer(), and the grid must lose one cell.
 */
package my.app.user.mygallery.Activities;

import static my.app.user.mygallery.Activities.HideImagesTest.answer;
import static my.app.user.mygallery.Activities.HideImagesTest.hide;
import static my.app.user.mygallery.Activities.HideImagesTest.idle;
import static my.app.user.mygallery.Activities.HideImagesTest.open;
import static my.app.user.mygallery.Activities.HideImagesTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import app.database.DatabaseHelper;
import my.app.user.mygallery.R;

/** Job 11: viewing hidden pictures one by one, deleting one and moving one back. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static database singleton starts each test with no stored records.
        DatabaseHelper.instance = null;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.getSharedPreferences("com.example.user.mygallery", 0).edit()
                .putBoolean("showingDescription", false).putBoolean("showingRate", false).apply();
        Robolectric.setupContentProvider(HideImagesTest.MediaProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void viewerSwipesRotatesShowsDetailsMovesBackAndDeletes() throws Exception {
        // 1536 bytes is exactly 1.5 KiB, which the details check below relies on.
        File cat = hide("cat.png", 1536);
        File dog = hide("dog.png", 10);
        Main3Activity main = HideImagesTest.startMain();
        GridView grid = main.findViewById(R.id.gridview_gallery);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ScreenSlidePagerActivity viewer = open(main, ScreenSlidePagerActivity.class);
        // A down and an up at the same point, 9 ms apart, make a tap, which must put the window
        // into full screen.
        viewer.imagePager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        viewer.imagePager.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Page 1 holds cat.png, as the details below confirm; dog.png is left for the delete at
        // the end.
        viewer.imagePager.setCurrentItem(1);
        idle();
        View page = viewer.imagePager.getChildAt(1);
        View controls = page.findViewById(R.id.relative_layout_view);
        View dots = page.findViewById(R.id.dots_image);
        // The first click on this button hides the dots, and the second shows them again, so the
        // dots can be clicked to show the controls.
        page.findViewById(R.id.showing_dots_image).performClick();
        assertEquals(View.GONE, dots.getVisibility());
        page.findViewById(R.id.showing_dots_image).performClick();
        dots.performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        page.findViewById(R.id.rotate_btn).performClick();
        // One rotate click sets the image's rotation to 90 degrees.
        assertEquals(90f, page.findViewById(R.id.swipe_image).getRotation(), 0f);
        page.findViewById(R.id.image_detail).performClick();
        String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        String original = Environment.getExternalStorageDirectory() + "/DCIM/cat.png";
        // 1536 / 1024 = 1.50 KB; the original path is the DCIM folder plus the file name, as
        // hide() records it.
        assertEquals("Name: cat.png\nSize: 1.50 KB\nPath: " + cat + "\nOriginal path: " + original, details);

        // Moving back copies all 1536 bytes to the original path, hands that path to the media
        // scanner, and removes the hidden copy and its record.
        page.findViewById(R.id.restore_image).performClick();
        assertEquals(1536, new File(original).length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(original));
        assertFalse(cat.exists());
        assertEquals(1, rows());
        answer(main, viewer);
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        viewer = open(main, ScreenSlidePagerActivity.class);
        // The one remaining page is dog.png, at child 0.
        viewer.imagePager.getChildAt(0).findViewById(R.id.delete_img).performClick();
        assertFalse(dog.exists());
        assertEquals(0, rows());
        // RESULT_OK makes the main screen reload, which leaves its grid empty.
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        answer(main, viewer);
        assertEquals(0, grid.getAdapter().getCount());
    }

}
