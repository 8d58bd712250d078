/*
 * Passes the dialog's positive button on to Main3Activity.showSubscriptionOptions.
 */
package my.app.user.mygallery.Classes;

import android.content.DialogInterface;

import my.app.user.mygallery.Activities.Main3Activity;

/**
 * The subscription dialog is shown on the main screen (its fragments and bottom navigation), which
 * offers the subscriptions and starts the purchase.
 */
class SubscriptionOkListener implements DialogInterface.OnClickListener {
    final DialogHelper helper;

    SubscriptionOkListener(DialogHelper dialogHelper) {
        helper = dialogHelper;
    }

    /**
     * helper.context is cast to Main3Activity, so the dialog must be built from that activity; any
     * other context throws ClassCastException here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((Main3Activity) helper.context).showSubscriptionOptions();
    }
}
