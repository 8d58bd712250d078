// Stand-in for Google Mobile Ads' MobileAds. There is no ad service: initializing does nothing
// and never calls back.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
