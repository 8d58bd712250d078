// Stand-in for Google Mobile Ads' OnInitializationCompleteListener. The MobileAds stand-in never calls it.
package com.google.android.gms.ads.d;

public interface c_2 {
    void a(b_2 status);
}
