/*
 * Stand-in for Google Mobile Ads' AdView, which Maven Central does not serve: ad services are not
 * rebuilt here. It is the View that main.xml holds; loadAd shows a placeholder line where the
 * banner would be.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the request; real AdView loads an ad.
     */
    public void loadAd(AdRequest request) {
        setText("Publicidad");
    }
}
