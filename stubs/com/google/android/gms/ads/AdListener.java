// Stand-in for the ads SDK's listener, which no registry serves. With no ad served, nothing
// calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
