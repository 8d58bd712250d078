// Stand-in for Google Mobile Ads' InitializationStatus.
package com.google.android.gms.ads.d;

public interface b_2 {
}
