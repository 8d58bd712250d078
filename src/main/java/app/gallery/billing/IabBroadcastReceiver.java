/*
 * Every delivered broadcast becomes exactly one receivedBroadcast call on the held listener, and
 * nothing from the context or intent is passed on.
 */
package app.gallery.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the store's "purchases updated" broadcast and tells its listener, which queries the
 * inventory again.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    final IabBroadcastListener listener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action and extras are not read, so any broadcast this receiver is
        // registered for triggers a callback.
        listener.receivedBroadcast();
    }
}
