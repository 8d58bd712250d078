/*
 * Robolectric tests for SecurityActivity's password, fingerprint and security-question switches
 * and for UserInformationActivity. They use SignInTest's type, click and idle helpers and
 * AppLockTest's fingerprint helpers. Each switch leads to another activity started for a result;
 * the tests build that activity from the recorded intent, drive it, then hand the result back with
 * receiveResult. State is checked in the app's own shared preferences, and every test starts
 * signed out.
 */
package my.app.user.mygallery.Activities;

import static my.app.user.mygallery.Activities.SignInTest.click;
import static my.app.user.mygallery.Activities.SignInTest.idle;
import static my.app.user.mygallery.Activities.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import my.app.user.mygallery.R;

/** Jobs 5, 7 and 19: the security settings switches, the app password they set, and the account details. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same file name the app uses, so values put here are what the activities read and values they
     * save show up here.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("com.example.user.mygallery", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signOut();
    }

    private SecurityActivity settings() {
        return Robolectric.buildActivity(SecurityActivity.class).setup().get();
    }

    private static void okOnLatestDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so whatever the confirm posts has run before the test checks what was started.
        idle();
    }

    @Test
    public void passwordSetInSettingsAfterSignInLocksTheNextStart() {
        // nanoTime keeps the address unused by any other test's account.
        String email = "lock" + System.nanoTime() + "@example.com";
        SignInTest.verifiedAccount(email, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.fieldEmail, email);
        type(login, R.id.fieldPassword, "secret1");
        // Signing in through the login screen is what lets the password switch go on to
        // PasswordActivity; without it the switch sends to LoginActivity, as the next test shows.
        click(login, R.id.emailSignInButton);
        SignInTest.assertStarted(login, Main3Activity.class);

        SecurityActivity activity = settings();
        click(activity, R.id.password_btn);
        okOnLatestDialog();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PasswordActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(2, request.requestCode);

        ActivityController<PasswordActivity> controller = Robolectric.buildActivity(PasswordActivity.class, request.intent);
        // Set before setup() so the calling activity is in place from onCreate on.
        shadowOf(controller.get()).setCallingActivity(activity.getComponentName());
        PasswordActivity password = controller.setup().get();
        type(password, R.id.password_field, "abcde");
        click(password, R.id.save_button);
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        assertEquals("abcde", prefs.getString("Password", ""));

        // Robolectric does not route the result back to SecurityActivity by itself, so it is
        // delivered here; RESULT_OK turns the switch on.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(((Switch) activity.findViewById(R.id.password_btn)).isChecked());
        // Drops the starts recorded so far, so AppLockTest.next sees only what the new
        // LoginActivity starts: with a password saved, that is PasswordActivity.
        shadowOf(app).clearNextStartedActivities();
        AppLockTest.next(Robolectric.buildActivity(LoginActivity.class).setup().get(), PasswordActivity.class);
    }

    @Test
    public void passwordSwitchWithoutCloudAccessAsksToSignIn() {
        SecurityActivity activity = settings();
        click(activity, R.id.password_btn);
        okOnLatestDialog();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("forget", next.getStringExtra("Activity"));
    }

    @Test
    public void fingerprintSwitchTurnsTheLockOnThroughAScan() {
        SecurityActivity activity = settings();
        Switch fingerprintSwitch = activity.findViewById(R.id.finger_print_switcher);
        click(activity, R.id.finger_print_switcher);
        // With no app password stored, the switch shows a toast, stays off and starts no scan.
        assertEquals(activity.getString(R.string.ask_for_password), ShadowToast.getTextOfLatestToast());
        assertFalse(fingerprintSwitch.isChecked());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Any stored Password lets the second click start the scan.
        prefs.edit().putString("Password", "1234").apply();
        click(activity, R.id.finger_print_switcher);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FingerprintActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("MainActivity", request.intent.getStringExtra("Activity"));
        assertEquals(4, request.requestCode);

        ShadowFingerprintManager fingerprints = AppLockTest.fingerprintDevice(app);
        FingerprintActivity scan = Robolectric.buildActivity(FingerprintActivity.class, request.intent).setup().get();
        fingerprints.authenticationSucceeds();
        idle();
        assertTrue(scan.isFinishing());
        // A successful scan closes the scan screen and stores the flag in its own FingerPrint
        // preferences file.
        assertTrue(app.getSharedPreferences("FingerPrint", Context.MODE_PRIVATE).getBoolean("FingerPrintActive", false));

        // Passing RESULT_CANCELED still leaves the switch on, so the switch is not set from the
        // result code alone.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(fingerprintSwitch.isChecked());
    }

    @Test
    public void storedSecurityQuestionShowsItsSwitchOn() {
        prefs.edit().putString("securityQuestion", "First pet?").apply();
        // Any stored question turns its switch on when the screen is built.
        assertTrue(((Switch) settings().findViewById(R.id.question_switcher)).isChecked());
    }

    @Test
    public void accountDetailsShowSignedInAddressAndId() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String email = "details" + System.nanoTime() + "@example.com";
        // Creating the user also signs it in, which the details screen needs; contains() allows
        // labels around the shown values.
        auth.createUserWithEmailAndPassword(email, "secret1");
        UserInformationActivity activity = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.user_email)).getText().toString().contains(email));
        assertTrue(((TextView) activity.findViewById(R.id.user_id)).getText().toString().contains(auth.getCurrentUser().getUid()));
    }
}
