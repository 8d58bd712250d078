/*
 * Launches the sign-in screen from the context held by DialogHelper when the dialog's button is
 * pressed.
 */
package my.app.user.mygallery.Classes;

import android.content.DialogInterface;
import android.content.Intent;

import my.app.user.mygallery.Activities.LoginActivity;

/**
 * Opens the sign-in screen. The "forget" source keeps LoginActivity on its form even when an app
 * password is stored, instead of sending the user on to the password screen.
 */
class LoginOkListener implements DialogInterface.OnClickListener {
    final DialogHelper helper;

    LoginOkListener(DialogHelper dialogHelper) {
        helper = dialogHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // helper.context must be able to start activities. A non-Activity context would need
        // FLAG_ACTIVITY_NEW_TASK, and that flag is not set here.
        Intent intent = new Intent(helper.context, LoginActivity.class);
        intent.putExtra("Activity", "forget");
        helper.context.startActivity(intent);
    }
}
