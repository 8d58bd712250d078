/*
 * Dismisses the dialog whose button was pressed and does nothing more; onClick does not read
 * helper.
 */
package my.app.user.mygallery.Classes;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener {
    final DialogHelper helper;

    LoginCancelListener(DialogHelper dialogHelper) {
        helper = dialogHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
