/*
 * Checks the launcher's lock screens. With a stored password, LoginActivity routes to
 * PasswordActivity, and with the fingerprint flag on it routes to FingerprintActivity. Each screen
 * must open Main3Activity only after a correct entry or scan. Each step takes the Intent the
 * current screen started and builds the activity it names with that Intent, so a test walks the
 * same chain a user would. Robolectric's fingerprint shadow is told directly to report good or
 * failed reads.
 */
package my.app.user.mygallery.Activities;

import static my.app.user.mygallery.Activities.SignInTest.assertStarted;
import static my.app.user.mygallery.Activities.SignInTest.click;
import static my.app.user.mygallery.Activities.SignInTest.idle;
import static my.app.user.mygallery.Activities.SignInTest.type;
import static my.app.user.mygallery.Activities.SignInTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import com.android.keystore.AndroidKeyStoreProvider;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import my.app.user.mygallery.R;

/** Jobs 5 and 6: the app password and the fingerprint lock, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowFingerprintManager fingerprints;

    @Before
    public void setUp() {
        // Signing out first keeps a user from another test out of LoginActivity, and 1234 is the
        // password the tests type.
        FirebaseAuth.getInstance().signOut();
        app.getSharedPreferences("com.example.user.mygallery", Context.MODE_PRIVATE).edit().putString("Password", "1234").apply();
        fingerprints = fingerprintDevice(app);
    }

    /** A device with a secure lock screen, an enrolled finger and its keystore. */
    static ShadowFingerprintManager fingerprintDevice(Application app) {
        // Installs the Android keystore provider so keystore calls made for the fingerprint lock
        // work under Robolectric.
        AndroidKeyStoreProvider.install();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // A secure lock screen, detected hardware and one enrolled finger together give the device
        // state the fingerprint path needs.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        return fingerprints;
    }

    /** Builds the activity that the last started Intent names, after checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the next started Intent off the shadow's queue, so two calls on one activity read
        // two different starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building with that same Intent carries its extras, such as the Activity extra, into the
        // new activity.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private PasswordActivity passwordScreenFromLauncher() {
        return next(Robolectric.buildActivity(LoginActivity.class).setup().get(), PasswordActivity.class);
    }

    private FingerprintActivity fingerprintScreenFromLauncher() {
        // Turning FingerPrintActive on in the FingerPrint preferences makes the launcher open
        // FingerprintActivity instead of PasswordActivity.
        app.getSharedPreferences("FingerPrint", Context.MODE_PRIVATE).edit().putBoolean("FingerPrintActive", true).apply();
        return next(Robolectric.buildActivity(LoginActivity.class).setup().get(), FingerprintActivity.class);
    }

    private void enter(PasswordActivity activity, String password) {
        type(activity, R.id.password_field, password);
        click(activity, R.id.save_button);
    }

    @Test
    public void storedPasswordLocksTheAppUntilItIsTyped() {
        PasswordActivity activity = passwordScreenFromLauncher();
        // A wrong password shows the wrong_password toast and starts nothing, and the right one
        // then opens Main3Activity.
        enter(activity, "9999");
        assertEquals(activity.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        enter(activity, "1234");
        assertStarted(activity, Main3Activity.class);
    }

    @Test
    public void repeatedWrongPasswordsHideTheFieldDuringCountdown() throws Exception {
        PasswordActivity activity = passwordScreenFromLauncher();
        // Three wrong entries hide both the field and the save button while a countdown runs.
        for (int i = 0; i < 3; i++)
            enter(activity, "9999");
        assertEquals(View.GONE, activity.passwordField.getVisibility());
        assertEquals(View.GONE, activity.saveButton.getVisibility());
        // Lowering countdownSeconds to 1 spares waitUntil the full countdown before both views
        // come back.
        activity.countdownSeconds = 1;
        waitUntil(() -> activity.passwordField.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.passwordField.getVisibility());
        assertEquals(View.VISIBLE, activity.saveButton.getVisibility());
        enter(activity, "1234");
        assertStarted(activity, Main3Activity.class);
    }

    @Test
    public void goodScanOpensMainScreen() {
        FingerprintActivity activity = fingerprintScreenFromLauncher();
        fingerprints.authenticationSucceeds();
        // Runs the main-thread work that follows the successful read before the start is checked.
        idle();
        assertStarted(activity, Main3Activity.class);
    }

    @Test
    public void threeFailedReadsAndPasswordHintLeadToPasswordScreen() {
        FingerprintActivity activity = fingerprintScreenFromLauncher();
        // Three failed reads send the user back to LoginActivity with Activity set to FingerPrint,
        // and from there on to PasswordActivity.
        for (int i = 0; i < 3; i++)
            fingerprints.authenticationFails();
        idle();
        LoginActivity login = next(activity, LoginActivity.class);
        assertEquals("FingerPrint", login.getIntent().getStringExtra("Activity"));
        next(login, PasswordActivity.class);

        activity = fingerprintScreenFromLauncher();
        // A fresh fingerprint screen shows that tapping the fingerprint note takes the same route
        // without any failed read.
        click(activity, R.id.fingerprint_note);
        next(next(activity, LoginActivity.class), PasswordActivity.class);
    }
}
