/*
 * Robolectric tests for PlayVideoActivity as the hidden-videos grid of Main3Activity launches it.
 * Each test hides files with the HideVideosTest helpers and starts the grid. open() then taps a
 * cell and builds the player from the intent that tap recorded. The fields main, controller and
 * player are shared by the helpers, so main must be set before open(), and every other helper
 * works on the player the latest open() made. Playback is checked by comparing the VideoView's
 * path with rows().
 */
package my.app.user.mygallery.Activities;

import static my.app.user.mygallery.Activities.HideImagesTest.answer;
import static my.app.user.mygallery.Activities.HideImagesTest.idle;
import static my.app.user.mygallery.Activities.HideVideosTest.hide;
import static my.app.user.mygallery.Activities.HideVideosTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.time.Duration;
import java.util.List;

import my.app.user.mygallery.Classes.VideoItem;
import my.app.user.mygallery.R;

/** Job 12: playing hidden videos, stepping through them and acting on one. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {
    private Main3Activity main;
    private ActivityController<PlayVideoActivity> controller;
    private PlayVideoActivity player;

    @Before
    public void setUp() {
        HideVideosTest.prepare();
    }

    @Test
    public void playsTheTappedOrSwipedVideoAndStepsToTheEndsOfTheList() throws Exception {
        hide("a", 10);
        hide("b", 10);
        hide("c", 10);
        // Read before the player starts; the checks below expect rows() index, grid cell and pager
        // position to be the same number for each video.
        List<VideoItem> rows = rows();
        main = HideVideosTest.startVideos();
        open(1);
        assertEquals(1, player.videoPager.getCurrentItem());
        play(1);
        assertEquals(View.GONE, player.videoPager.getVisibility());
        assertEquals(rows.get(1).getPath(), shadowOf(player.videoView).getVideoPath());
        // With three videos, next from position 1 plays 2 and moves the pager along; next from 2,
        // the last, closes the player instead of wrapping to 0.
        step("next");
        assertEquals(rows.get(2).getPath(), shadowOf(player.videoView).getVideoPath());
        assertEquals(2, player.videoPager.getCurrentItem());
        step("next");
        assertTrue(player.isFinishing());

        open(1);
        swipeLeft();
        assertEquals(2, player.videoPager.getCurrentItem());
        play(2);
        step("prev");
        assertEquals(rows.get(1).getPath(), shadowOf(player.videoView).getVideoPath());
        // prev reaching 0 keeps the player open; one more prev below 0 finishes it, as next does
        // past the last video.
        step("prev");
        assertEquals(rows.get(0).getPath(), shadowOf(player.videoView).getVideoPath());
        assertFalse(player.isFinishing());
        step("prev");
        assertTrue(player.isFinishing());
    }

    @Test
    public void touchShowsTheTurnButtonAndTheEndOrBackReturnsToThePages() throws Exception {
        hide("a", 10);
        main = HideVideosTest.startVideos();
        open(0);
        play(0);
        assertEquals(View.GONE, player.orientationButton.getVisibility());
        long t = SystemClock.uptimeMillis();
        player.videoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, player.orientationButton.getVisibility());
        player.orientationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // Landscape qualifiers plus configurationChange() would recreate the activity unless its
        // manifest entry declares it handles the change; assertSame checks it was kept, with the
        // video still showing.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(player, controller.get());
        assertEquals(View.VISIBLE, player.videoView.getVisibility());

        // Fires the completion listener with a null MediaPlayer, so that listener must not use its
        // argument; it returns to the pages, hides the button and asks for portrait again.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, player.videoPager.getVisibility());
        assertEquals(View.GONE, player.videoView.getVisibility());
        assertEquals(View.GONE, player.orientationButton.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());

        play(0);
        // The first back while playing only returns to the pages; the second, with pages showing,
        // finishes.
        player.onBackPressed();
        assertEquals(View.VISIBLE, player.videoPager.getVisibility());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void movesBackToTheGalleryShowsDetailsAndDeletesFileFrameAndRecord() throws Exception {
        // 2048 bytes, so the details read 2.00 KB (2048 / 1024).
        File a = hide("a", 2048);
        hide("b", 10);
        main = HideVideosTest.startVideos();
        // Cell 0 is expected to hold b, whose move back writes Movies/b.mp4 on external storage
        // with its 10 bytes and hands that path to the media scanner.
        File original = new File(Environment.getExternalStorageDirectory(), "Movies/b.mp4");
        open(0);
        assertEquals("1 video will be moved back to the gallery.", confirm(R.id.restore_image));
        assertEquals(10, original.length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(original.getPath()));
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(player.isFinishing());

        open(1);
        View page = page(1);
        page.findViewById(R.id.dots_image).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.relative_layout_view).getVisibility());
        page.findViewById(R.id.detail_image).performClick();
        assertEquals("Name: a.mp4\nPath: " + Environment.getExternalStorageDirectory() + "/Movies/a.mp4\nSize: 2.00 KB",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Read before the delete, which removes the record that holds this frame path.
        String frame = rows().get(1).getThumbnailPath();
        assertEquals("1 video will be deleted.", confirm(R.id.delete_img));
        assertFalse(a.exists() || new File(frame).exists());
        assertEquals(1, rows().size());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // Only after answer(main, player) is the grid expected to show the single remaining video.
        answer(main, player);
        assertEquals(1, ((GridView) main.findViewById(R.id.videos_grid_view_gallery)).getAdapter().getCount());

        open(0);
        // Deletes the shown video's record while the player is open; the pause and resume that
        // follow are what make the player notice and finish.
        VideoItem item = new VideoItem();
        item.setContext(main);
        item.deleteById(rows().get(0).getId());
        controller.pause().resume();
        idle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aMoveBackThatCannotCopyKeepsThePlayerOpen() throws Exception {
        // The hidden file is removed right away, so the move back has nothing to copy; the player
        // must stay open after confirming.
        hide("a", 10).delete();
        main = HideVideosTest.startVideos();
        open(0);
        confirm(R.id.restore_image);
        assertFalse(player.isFinishing());
    }

    @Test
    public void withNoHiddenVideoBackClosesThePlayer() {
        // Built straight from an intent with VideoPosition 0 and no hidden videos, without the
        // grid; back must still close it.
        player = Robolectric.buildActivity(PlayVideoActivity.class, new Intent().putExtra("VideoPosition", 0)).setup().get();
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    /** Taps the grid's cell and starts the player the tap asks for. */
    private void open(int cell) {
        GridView grid = main.findViewById(R.id.videos_grid_view_gallery);
        // The tap records a start-for-result on main instead of launching; that recorded intent is
        // the one the player is built from, so its extras are those the grid sends.
        grid.performItemClick(grid.getChildAt(cell), cell, 0);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        player = controller.get();
        idle();
    }

    /** The pager's page for a list position. */
    private View page(int position) {
        // Child order in the pager need not follow list positions, and only pages the pager keeps
        // attached are children, so a position far from the current one throws.
        for (int i = 0; i < player.videoPager.getChildCount(); i++) {
            View page = player.videoPager.getChildAt(i);
            View play = page.findViewById(R.id.play_video_button);
            if (((VideoItemClickListener) shadowOf(play).getOnClickListener()).position == position) return page;
        }
        throw new AssertionError("no page " + position);
    }

    private void play(int position) {
        page(position).findViewById(R.id.play_video_button).performClick();
        assertEquals(View.VISIBLE, player.videoView.getVisibility());
    }

    /** Presses the media controls' next or prev button, as it shows once the video plays. */
    private void step(String button) {
        // Attaching the controller to the VideoView builds its button views, which the id lookup
        // below needs; the next and prev ids live in the platform's android package.
        player.mediaController.setAnchorView(player.videoView);
        player.mediaController.findViewById(Resources.getSystem().getIdentifier(button, "id", "android")).performClick();
    }

    private void swipeLeft() {
        View pager = player.videoPager;
        int y = pager.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // Down at 90% of the width, moves at 70, 50 and 30%, up at 10%, 10 ms apart: a fast drag
        // left that turns to the next page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 4; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                    pager.getWidth() * (0.9f - 0.2f * i), y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the current page's action and confirms its dialog; returns the dialog's message. */
    private String confirm(int action) {
        page(player.videoPager.getCurrentItem()).findViewById(action).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Read before the positive click, which dismisses the dialog; the idle afterwards runs
        // what the action posts.
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return message;
    }
}
