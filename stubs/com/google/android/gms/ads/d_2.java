/*
 * Stand-in for the ad service's request builder, which is not rebuilt here: a() gives the request
 * that AdView's a(request) loads. It carries nothing, since the stand-in fetches nothing.
 */
package com.google.android.gms.ads;

public class d_2 {

    public d_2 a() {
        return this;
    }
}
