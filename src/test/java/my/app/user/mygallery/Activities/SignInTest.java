/*
 * Robolectric tests for LoginActivity's sign-up, verification, sign-in, unlock and password-reset
 * flows against FirebaseAuth. The file also holds the static helpers that other test classes of
 * this package import: typing into fields, clicking and then draining the main looper, reading
 * field errors and checking the next started activity. setUp signs out and picks a new address, so
 * each test begins with no user. Where the activity waits on a Timer, waitUntil sleeps in real
 * time.
 */
package my.app.user.mygallery.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import my.app.user.mygallery.R;

/** Jobs 1-4: create an account, verify it, sign in and reset the password on LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    private String email;

    @Before
    public void setUp() {
        auth.signOut();
        email = "user" + System.nanoTime() + "@example.com";
    }

    static void idle() {
        // Runs tasks already due on the main looper; it does not move the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's real Timer ticks, at most five seconds, running what they post. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 50 rounds of 100 ms, five seconds in all, stopping once done is true; it never
        // fails by itself, so callers assert afterwards.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Drains the looper so the listeners and toasts the click posts are in place for the next
        // assertion.
        idle();
    }

    static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    static void assertStarted(Activity from, Class<?> expected) {
        // Takes and removes the next recorded start; with none, next is null and getComponent
        // throws, which still fails the test.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    private LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** A verified account that is signed out again. */
    static void verifiedAccount(String email, String password) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, password);
        auth.getCurrentUser().sendEmailVerification();
        // Leaves the account in place with nobody signed in, so each caller signs in through the
        // screen itself.
        auth.signOut();
    }

    private void signUp(LoginActivity activity, String mail, String password, String repeat) {
        type(activity, R.id.fieldEmail, mail);
        type(activity, R.id.fieldPassword, password);
        type(activity, R.id.fieldRePassword, repeat);
        click(activity, R.id.emailCreateAccountButton);
    }

    @Test
    public void createAccountOffersVerification() {
        LoginActivity activity = launch();
        // The first create click only reveals the repeat field; the next one, in signUp, submits.
        click(activity, R.id.emailCreateAccountButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fieldRePassword).getVisibility());

        signUp(activity, email, "secret1", "secret1");
        assertEquals(email, auth.getCurrentUser().getEmail());
        // After sign-up the new user stays signed in and the screen switches to verification:
        // detail mentions the address, verify and refresh show, and the email field hides.
        assertTrue(((TextView) activity.findViewById(R.id.detail)).getText().toString().contains(email));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.verifyEmailButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refreshButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fieldEmail).getVisibility());
    }

    @Test
    public void badSignUpInputShowsFieldErrorsAndCreatesNothing() {
        LoginActivity activity = launch();
        click(activity, R.id.emailCreateAccountButton);

        // Each bad input is checked on the field that carries its error: all empty marks the
        // repeat field, a malformed address the email field, and a mismatch or a three-letter
        // password the password field.
        signUp(activity, "", "", "");
        assertEquals(activity.getString(R.string.required), error(activity, R.id.fieldRePassword));
        signUp(activity, "not-an-email", "secret1", "secret1");
        assertEquals(activity.getString(R.string.invalid_email), error(activity, R.id.fieldEmail));
        signUp(activity, email, "secret1", "secret2");
        assertEquals(activity.getString(R.string.password_not_match), error(activity, R.id.fieldPassword));
        signUp(activity, email, "abc", "abc");
        assertEquals(activity.getString(R.string.invalid_password), error(activity, R.id.fieldPassword));
        // No attempt leaves a user signed in.
        assertNull(auth.getCurrentUser());
    }

    @Test
    public void verifiedAddressGoesOnToMainScreen() throws Exception {
        // Left signed in, so the screen opens on its verification buttons.
        auth.createUserWithEmailAndPassword(email, "secret1");
        LoginActivity activity = launch();

        click(activity, R.id.verifyEmailButton);
        assertEquals(activity.getString(R.string.auth_verification_email_sent, email), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.refreshButton);
        // The refresh check ends on a Timer, so the test waits in real time for the activity to
        // finish.
        waitUntil(activity::isFinishing);
        assertStarted(activity, Main3Activity.class);
        // Passing verification also grants cloud access in the app's preferences.
        assertTrue(activity.getSharedPreferences("com.example.user.mygallery", Context.MODE_PRIVATE).getBoolean("AccessToCloud", false));
    }

    @Test
    public void signInWithVerifiedAccountOpensMainScreenAndRefusesWrongPassword() {
        verifiedAccount(email, "secret1");
        LoginActivity activity = launch();
        type(activity, R.id.fieldEmail, email);
        type(activity, R.id.fieldPassword, "wrong1");
        click(activity, R.id.emailSignInButton);
        // A wrong password gives auth_failed and starts nothing; the same screen then accepts the
        // right one.
        assertEquals(activity.getString(R.string.auth_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        type(activity, R.id.fieldPassword, "secret1");
        click(activity, R.id.emailSignInButton);
        assertStarted(activity, Main3Activity.class);
    }

    @Test
    public void signedInUserUnlocksWithKeptPassword() {
        verifiedAccount(email, "secret1");
        LoginActivity first = launch();
        type(first, R.id.fieldEmail, email);
        type(first, R.id.fieldPassword, "secret1");
        click(first, R.id.emailSignInButton);
        assertStarted(first, Main3Activity.class);

        LoginActivity activity = launch();
        // Once signed in, a fresh launch hides the email field and checks only the password.
        assertEquals(View.GONE, activity.findViewById(R.id.fieldEmail).getVisibility());
        type(activity, R.id.fieldPassword, "wrong1");
        click(activity, R.id.emailSignInButton);
        // A mismatch here gives wrong_password, not the auth_failed toast of a normal sign-in.
        assertEquals(activity.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        type(activity, R.id.fieldPassword, "secret1");
        click(activity, R.id.emailSignInButton);
        assertStarted(activity, Main3Activity.class);
    }

    @Test
    public void forgetButtonsSendResetMail() throws Exception {
        verifiedAccount(email, "secret1");
        LoginActivity activity = launch();
        click(activity, R.id.forgetButtonFirstTime);
        // Empty address: enter_valid_email; unknown address: the reset fails; known address: the
        // mail is sent and the button hides.
        assertEquals(activity.getString(R.string.enter_valid_email), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.fieldEmail, "nobody" + email);
        click(activity, R.id.forgetButtonFirstTime);
        assertEquals(activity.getString(R.string.auth_reset_email_failed), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.fieldEmail, email);
        click(activity, R.id.forgetButtonFirstTime);
        assertEquals(activity.getString(R.string.auth_reset_email_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.forgetButtonFirstTime).getVisibility());
        // Cuts the countdown to one tick so the button's return, awaited at the end, happens
        // within waitUntil's five seconds.
        activity.countdown = 1;

        // Signed in: the reset mail goes to the account's address and the kept password is dropped.
        auth.signInWithEmailAndPassword(email, "secret1");
        // A kept new password that the reset must clear.
        activity.getSharedPreferences("com.example.user.mygallery", Context.MODE_PRIVATE).edit().putString("NewPassword", "secret1").apply();
        activity = launch();
        click(activity, R.id.forgetButton);
        assertEquals(activity.getString(R.string.auth_reset_email_sent), ShadowToast.getTextOfLatestToast());
        // The default is null, so "" shows the value was overwritten with an empty string rather
        // than removed.
        assertEquals("", activity.getSharedPreferences("com.example.user.mygallery", Context.MODE_PRIVATE).getString("NewPassword", null));
        assertEquals(View.GONE, activity.findViewById(R.id.forgetButton).getVisibility());
        activity.countdown = 1;
        View forget = activity.findViewById(R.id.forgetButton);
        waitUntil(() -> forget.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, forget.getVisibility());
    }
}
