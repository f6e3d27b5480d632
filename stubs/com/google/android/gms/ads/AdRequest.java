/*
 * Stand-in for the ad service's request, which is not rebuilt here: Builder.build() gives the
 * request that AdView's loadAd takes. It carries nothing, since the stand-in fetches nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
