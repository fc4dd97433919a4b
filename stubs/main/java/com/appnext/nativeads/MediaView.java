// Stand-in for Appnext's MediaView: where the ad's media plays; here a plain grey box with the
// word "Ad".
package com.appnext.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MediaView extends FrameLayout {
  public MediaView(Context context) {
    super(context);
    setBackgroundColor(0xFF607D8B);
    TextView ad = new TextView(context);
    ad.setText("Ad");
    ad.setTextColor(Color.WHITE);
    ad.setTextSize(24);
    ad.setGravity(Gravity.CENTER);
    int height = (int) (120 * context.getResources().getDisplayMetrics().density);
    addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, height));
  }
}
