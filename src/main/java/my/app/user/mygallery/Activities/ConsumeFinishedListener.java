package my.app.user.mygallery.Activities;

import app.gallery.billing.IabHelper;

class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
    final BillingActivity activity;

    ConsumeFinishedListener(BillingActivity activity) {
        this.activity = activity;
    }
}
