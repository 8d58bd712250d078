/*
 * Reacts to the password switch on SecurityActivity by choosing between two dialogs, based on the
 * activity's preferences. The switch's new checked state is not read.
 */
package my.app.user.mygallery.Activities;

import android.widget.CompoundButton;

import my.app.user.mygallery.Classes.CloudAccessDialog;
import my.app.user.mygallery.Classes.DialogHelper;

class PasswordSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SecurityActivity activity;

    PasswordSwitchListener(SecurityActivity securityActivity) {
        activity = securityActivity;
    }

    /**
     * Acts only while reactToSwitches is true. If "AccessToCloud" is false or absent, it asks to log
     * in; otherwise it shows the cloud access dialog.
     */
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // While the activity holds reactToSwitches false, changes to the switch open no dialog.
        if (activity.reactToSwitches) {
            if (!activity.prefs.getBoolean("AccessToCloud", false)) {
                new DialogHelper(activity).showLoginDialog();
            } else {
                new CloudAccessDialog(activity).show();
            }
        }
    }
}
