// Stand-in for the ad SDK's AdView (play-services-ads is not served here): a plain, empty View
// that the layouts hold; the app only hides it. It loads and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
