/*
 * Shows an alert and, whenever it is closed, starts PasswordActivity for a result. The same object
 * is the dialog's dismiss listener, so OK, back or a tap outside all lead to the password screen.
 */
package my.app.user.mygallery.Classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import my.app.user.mygallery.Activities.PasswordActivity;
import my.app.user.mygallery.R;

/**
 * Shown by the password switch of the security settings while cloud access is on. However it is
 * closed, it goes on to the password screen for request code 2, SecurityActivity's
 * requestCodePassword, whose result sets the switch.
 */
public class CloudAccessDialog implements DialogInterface.OnDismissListener {

    Activity activity;

    public CloudAccessDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // A new dialog is built on each call, so calling show twice shows two dialogs and starts
        // the password screen twice.
        AlertDialog cloudAccessDialogBox = new AlertDialog.Builder(activity).create();
        cloudAccessDialogBox.setTitle(R.string.alert);
        cloudAccessDialogBox.setMessage(activity.getString(R.string.auth_cloud_access_password));
        cloudAccessDialogBox.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok), (DialogInterface.OnClickListener) null);
        cloudAccessDialogBox.setOnDismissListener(this);
        cloudAccessDialogBox.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.startActivityForResult(new Intent(activity, PasswordActivity.class), 2);
    }
}
