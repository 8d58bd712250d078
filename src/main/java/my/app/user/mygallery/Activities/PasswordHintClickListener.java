/*
 * Keeps the FingerprintActivity it was attached to. A tap starts LoginActivity and finishes that
 * activity, so back does not return to the scan.
 */
package my.app.user.mygallery.Activities;

import android.content.Intent;
import android.view.View;

/**
 * The password hint under the fingerprint note: leaves the scan for LoginActivity with
 * "FingerPrint", the same route as three failed reads.
 */
class PasswordHintClickListener implements View.OnClickListener {
    final FingerprintActivity activity;

    PasswordHintClickListener(FingerprintActivity fingerprintActivity) {
        activity = fingerprintActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The "Activity" extra tags which screen sent the user.
        intent.putExtra("Activity", "FingerPrint");
        activity.startActivity(intent);
        activity.finish();
    }
}
