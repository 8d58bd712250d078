// Stand-in for Google Mobile Ads' AdListener. No ad ever loads, so the stand-ins raise none of these events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void n() {
    }
}
