/*
 * Builds and shows two alert dialogs, one about a subscription check and one about login, each
 * with OK and Cancel buttons whose click listeners are constructed with this helper. All text
 * comes from string resources through the stored context, which the constructor must set before
 * either show method is called.
 */
package my.app.user.mygallery.Classes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import my.app.user.mygallery.R;

public class DialogHelper {

    /**
     * Shared by both show methods to build each dialog and resolve its strings.
     */
    Context context;

    public DialogHelper(Context context) {
        this.context=context;

    }

    public void showSubscriptionDialog() {

        // A new dialog is created on every call, so two calls stack two dialogs.
        AlertDialog subscriptionDialogBox = new AlertDialog.Builder(context).create();
        subscriptionDialogBox.setTitle(R.string.alert);
        subscriptionDialogBox.setMessage(context.getString(R.string.check_subscription));

        // Each listener is handed this helper rather than the dialog itself.
        subscriptionDialogBox.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new SubscriptionOkListener(this));

        subscriptionDialogBox.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), new SubscriptionCancelListener(this));
        subscriptionDialogBox.show();


    }

    /**
     * Same layout as the subscription dialog; only the message and the listener classes differ.
     */
    public void showLoginDialog(){

        AlertDialog loginDialogBox=new AlertDialog.Builder(context).create();
        loginDialogBox.setTitle(R.string.alert);
        loginDialogBox.setMessage(context.getString(R.string.login_dailog_box_description));

        loginDialogBox.setButton(DialogInterface.BUTTON_POSITIVE,context.getString(R.string.ok),new LoginOkListener(this));

        loginDialogBox.setButton(DialogInterface.BUTTON_NEGATIVE,context.getString(R.string.cancel),new LoginCancelListener(this));

        loginDialogBox.show();

    }


}
