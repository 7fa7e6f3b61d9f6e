// Stand-in for the ad service's request (ads are not rebuilt here): an empty request that
// AdView.loadAd takes. Only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
