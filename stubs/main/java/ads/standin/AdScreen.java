// Shared by the ad SDK stand-ins (AppLovin, StartApp): a shown ad is a plain full-screen view with
// the word "Ad" and a Close control, over the activity. Touching the ad is a click; Close hides it.
package ads.standin;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdScreen {
  private final FrameLayout screen;
  private final Runnable onHidden;

  private AdScreen(Activity activity, Runnable onClicked, Runnable onHidden) {
    this.onHidden = onHidden;
    screen = new FrameLayout(activity);
    screen.setBackgroundColor(0xFF263238);
    screen.setClickable(true);
    TextView ad = new TextView(activity);
    ad.setText("Ad");
    ad.setTextSize(48);
    ad.setTextColor(Color.WHITE);
    ad.setGravity(Gravity.CENTER);
    ad.setOnClickListener(v -> onClicked.run());
    screen.addView(ad, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    Button close = new Button(activity);
    close.setText("Close");
    close.setOnClickListener(v -> close());
    screen.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    ((ViewGroup) activity.getWindow().getDecorView()).addView(screen, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  /** Shows the ad; the caller reports it displayed. */
  public static AdScreen show(Activity activity, Runnable onClicked, Runnable onHidden) {
    return new AdScreen(activity, onClicked, onHidden);
  }

  /** Hides the ad, once, and reports it hidden. */
  public void close() {
    if (screen.getParent() != null) {
      ((ViewGroup) screen.getParent()).removeView(screen);
      onHidden.run();
    }
  }
}
