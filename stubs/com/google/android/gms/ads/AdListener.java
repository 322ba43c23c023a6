// Stand-in for the ad service's AdListener: no ad service is rebuilt here. Only the member that
// the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
