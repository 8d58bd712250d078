package my.app.user.mygallery.Activities;

import android.content.Intent;
import android.os.Build;
import android.widget.CompoundButton;
import android.widget.Toast;

import my.app.user.mygallery.R;

class FingerprintSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SecurityActivity activity;

    FingerprintSwitchListener(SecurityActivity securityActivity) {
        activity = securityActivity;
    }

    /**
     * Acts only while reactToSwitches is true. With an empty or absent "Password", the switch is
     * flipped back, undoing the change. On SDK 23 and below it is forced off. Otherwise the
     * fingerprint screen turns the lock on or off and answers request code 4.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!activity.reactToSwitches)
            return;
        activity.reactToSwitches = false;
        if (activity.prefs.getString("Password", "").equals("")) {
            Toast.makeText(activity.getApplicationContext(), R.string.ask_for_password, Toast.LENGTH_LONG).show();
            activity.fingerPrintSwitch.setChecked(!activity.fingerPrintSwitch.isChecked());


        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Toast.makeText(activity.getApplicationContext(), R.string.not_support_fingerprint, Toast.LENGTH_LONG).show();
            activity.fingerPrintSwitch.setChecked(false);
        } else {
            Intent intent = new Intent(activity, FingerprintActivity.class);
            intent.putExtra("Activity", "MainActivity");
            activity.startActivityForResult(intent, activity.requestCodeFingerPrint);
        }
        activity.reactToSwitches = true;
    }
}
