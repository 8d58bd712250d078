/*
 * Checks that the app's launcher entry opens LoginActivity and that, with no user signed in, the
 * screen shows the create-account form. The email field, the password field and the create button
 * are visible, while the repeat-password field and the verify button are hidden.
 */
package my.app.user.mygallery.Activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import my.app.user.mygallery.R;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherShowsSignUpFormToNewUser() {
        // Signing out first makes the screen treat the user as new, even if an earlier test left a
        // session behind.
        FirebaseAuth.getInstance().signOut();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent comes from the package manager, so this checks which activity the
        // launcher opens.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(activity.getString(R.string.create_accout_description),
                ((TextView) activity.findViewById(R.id.detail)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fieldEmail).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fieldPassword).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fieldRePassword).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emailCreateAccountButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.verifyEmailButton).getVisibility());
    }
}
