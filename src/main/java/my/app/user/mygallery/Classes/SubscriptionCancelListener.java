/*
 * Dismisses the dialog whose button was pressed and does nothing else; onClick does not read
 * helper.
 */
package my.app.user.mygallery.Classes;

import android.content.DialogInterface;

class SubscriptionCancelListener implements DialogInterface.OnClickListener {
    final DialogHelper helper;

    SubscriptionCancelListener(DialogHelper dialogHelper) {
        helper = dialogHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
