/*
 * Stand-in for the ad service's banner view, which is not rebuilt here: it fetches nothing and
 * shows a plain grey box with the word "Ad" once it is asked to load. Only the members that
 * SetupFragment calls are here, under the names it calls them by.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** Loads a banner for the request: here, shows the plain box. */
    public void loadAd(AdRequest request) {
        setBackgroundColor(0xFFCCCCCC);
        setText("Ad");
    }

    /** Pauses the banner; the stand-in has nothing running. */
    public void pause() {
    }

    /** Resumes the banner; the stand-in has nothing running. */
    public void resume() {
    }
}
