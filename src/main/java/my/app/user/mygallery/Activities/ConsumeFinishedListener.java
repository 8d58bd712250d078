/*
 * Keeps a reference to the Main3Activity it was built for, as the billing helper's
 * consume-finished listener.
 */
package my.app.user.mygallery.Activities;

import app.gallery.billing.IabHelper;

class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
    final Main3Activity activity;

    ConsumeFinishedListener(Main3Activity activity) {
        this.activity = activity;
    }
}
