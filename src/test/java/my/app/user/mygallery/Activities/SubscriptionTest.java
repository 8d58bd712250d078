/*
 * Robolectric tests for Main3Activity's subscription handling with the BillingService and
 * FirebaseAuth the tests run against. They cover the inventory read at start, a purchase that
 * fails and one whose SKU is owned. Results are read from Main3Activity.prefs under the ShowTheAds
 * and userAvailableSpace keys, and from whether main_content is shown.
 */
package my.app.user.mygallery.Activities;

import static my.app.user.mygallery.Activities.MainScreenTest.backUp;
import static my.app.user.mygallery.Activities.MainScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.android.vending.billing.BillingService;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;

import app.gallery.browse.GalleryFragment;
import my.app.user.mygallery.R;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    @Before
    public void setUp() throws Exception {
        FirebaseAuth.getInstance().signOut();
        System.setProperty("firebase.storage.dir", Files.createTempDirectory("storage").toString());
    }

    @After
    public void tearDown() {
        // Both are static, so without this the owned SKU and the 500 of used space would carry
        // into the next test.
        BillingService.clearOwned();
        GalleryFragment.usedSpace = 0;
    }

    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void inventoryAtStartStoresFreePlanAndShowsContent() {
        // Only create(), so the check before idle sees the content still hidden while the
        // inventory reply is pending; idle delivers it: ads on and 100 of space for the free plan.
        Main3Activity activity = Robolectric.buildActivity(Main3Activity.class).create().get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.main_content).getVisibility());
        idle();
        assertTrue(Main3Activity.prefs.getBoolean("ShowTheAds", false));
        assertEquals(100f, Main3Activity.prefs.getFloat("userAvailableSpace", 0), 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
    }

    @Test
    public void unpaidPurchaseShowsErrorAndChangesNothing() {
        Main3Activity activity = MainScreenTest.startSignedIn();
        // 500 used against the 100 available leaves no space, so backUp shows the subscription
        // dialog.
        GalleryFragment.usedSpace = 500;
        backUp(activity);
        // No space left: the subscription dialog, then its OK offers the subscriptions.
        assertEquals(activity.getString(R.string.check_subscription), latestMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Item 0 is not owned, so its purchase fails and the free-plan values stay.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();

        assertTrue(latestMessage().startsWith("Error purchasing"));
        assertTrue(Main3Activity.prefs.getBoolean("ShowTheAds", false));
        assertEquals(100f, Main3Activity.prefs.getFloat("userAvailableSpace", 0), 0);
        assertFalse(activity.hasSubscribed);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
    }

    @Test
    public void ownedSkuStoresItsSpaceAndTurnsAdsOff() {
        Main3Activity activity = Robolectric.buildActivity(Main3Activity.class).setup().get();
        idle();
        // Owning eight_gb makes the purchase of item 3 succeed; the stored space becomes 16000 and
        // ads go off.
        BillingService.setOwned("eight_gb");
        activity.showSubscriptionOptions();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        idle();

        assertEquals(activity.getString(R.string.thanks_for_subscribing), latestMessage());
        assertEquals(16000f, Main3Activity.prefs.getFloat("userAvailableSpace", 0), 0);
        assertFalse(Main3Activity.prefs.getBoolean("ShowTheAds", true));
        assertTrue(activity.hasSubscribed);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
    }
}
