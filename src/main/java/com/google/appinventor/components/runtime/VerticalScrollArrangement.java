/*
 * Wraps an Android ScrollView as a vertically scrolling layout component whose properties write
 * straight through to that view. Each setter casts getView() to ScrollView and calls the matching
 * platform method. Several setters also keep the last value in a field, so the paired getter
 * returns it without asking the view. Scroll changes, and over-scroll updates once over-scroll is
 * turned on, go from view listeners into two event methods that pass them to EventDispatcher. The
 * over-scroll mode reaches the view only when the over-scroll flag is already set, so the order of
 * those two setters matters.
 */
package com.google.appinventor.components.runtime;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ScrollView;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.PropertyCategory;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.common.ComponentConstants;
import com.google.appinventor.components.runtime.adapters.IOverScrollDecor;
import com.google.appinventor.components.runtime.adapters.IOverScrollUpdateListener;
import com.google.appinventor.components.runtime.adapters.OverScrollDecoratorHelper;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;

/**
 * VerticalScrollArrangement serves as a ScrollView container that can hold one or more View elements,
 * such as `Button`s, `Image`s, and other GUI elements.
 *
 */
@DesignerComponent(version = 2,
        description = "<p>A formatting element in which to place components "
                + "that should be displayed one below another.  (The first child component is "
                + "stored on top, the second beneath it, etc.)  If you wish to have components "
                + "displayed next to one another, use <code>HorizontalArrangement</code> instead.</p>"
                + "<p>" +
                " This version is scrollable",
        category = ComponentCategory.LAYOUT,
        versionName = "<p>A visible component that, formatting element in which to place components that should be displayed one below another. " +
                "(The first child component is stored on top, the second beneath it, etc.)  If you wish to have components " +
                "displayed next to one another, use <code>HorizontalArrangement</code> instead. This version is scrollable. <a href='https://docs.appmaker.example/docs/'>Learn More.</a>" +
                "<br></p><b>Component version: 2.0.0</b>")
@SimpleObject
public class VerticalScrollArrangement extends HVArrangement {
  /**
   * Last value given to ScrollBarSize, returned by its getter; ThumbSize writes the same view
   * setting without touching it.
   */
  private int size;
  /**
   * Holds the choice string exactly as passed, and it is stored before validation, so a rejected
   * name is kept even though the setter then throws.
   */
  private String style;
  private String position;
  /**
   * Recorded on every OverScrollMode call, but it reaches the view only through a later
   * OverScrollMode call made while overScroll is true.
   */
  private String scrollMode;
  /**
   * Flag read by OverScrollMode to decide whether the mode may touch the view.
   */
  private boolean overScroll;
  private boolean scrollVisible;
  private int duration;
  private boolean fadingEnabled;
  private int scrollBarDefaultDelayBeforeFade;

  /**
   * The defaults are applied in this order on purpose. OverScrollMode runs while overScroll is
   * still false, so it only records "SCROLL_ALWAYS" without touching the view. ThumbSize(5) runs
   * after ScrollBarSize(-1), and both set the same view size, so the last call wins.
   */
  public VerticalScrollArrangement(ComponentContainer container) {
    // Every ((ScrollView) getView()) cast in this class requires the view built by this super call
    // to be a ScrollView.
    super(container, 0,
            ComponentConstants.SCROLLABLE_ARRANGEMENT);
    ((ScrollView) getView())
            .setOnScrollChangeListener(new View.OnScrollChangeListener() {
              @Override
              public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX,
                                         int oldScrollY) {
                // Passes the raw pixel positions on in the listener's order, new x and y first and
                // then old x and y, so blocks receive them unchanged.
                onScrollingChange(scrollX, scrollY, oldScrollX, oldScrollY);
              }
            });
    // The position and style setters get valid names here, so construction never reaches their
    // error branches.
    VerticalScrollbarPosition("Default");
    ScrollBarStyle("Inside Overlay");
    OverScrollMode("SCROLL_ALWAYS");
    ScrollbarVisible(true);
    FillViewport(false);
    SmoothScrollingEnabled(false);
    ScrollbarFadingEnabled(false);
    ScrollBarDefaultDelayBeforeFade(1000);
    ScrollBarFadeDuration(1000);
    ScrollBarSize(-1);
    OverScroll(false);
    ThumbSize(5);
  }
  @SimpleProperty(category = PropertyCategory.APPEARANCE, description = "You can also achieve " +
          "this scrollbar programatically using this method.", userVisible = false)
  @DesignerProperty(editorType = "boolean", defaultValue = "true")
  public void ScrollbarVisible(boolean visible) {
    // Kept in a field because the getter returns this value rather than reading the view.
    scrollVisible = visible;
    ((ScrollView) getView()).setVerticalScrollBarEnabled(visible);
  }

  @SimpleProperty
  public boolean ScrollbarVisible() {
    return this.scrollVisible;
  }
  @SimpleProperty(category = PropertyCategory.APPEARANCE, description = "You can also achieve " +
          "this scrollbar programatically using this method.", userVisible = false)
  @DesignerProperty(editorType = "boolean", defaultValue = "false")
  public void OverScroll(boolean allowed) {
    overScroll = allowed;
    // With false only the flag changes, which stops later OverScrollMode calls from touching the
    // view; nothing in this method detaches a decoration set up earlier.
    if (allowed) {
      // Each true call sets up the helper's over-scroll decoration on the ScrollView and gets back
      // the decor whose update listener is attached next.
      IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll((ScrollView) getView());
      decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
        @Override
        public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
          // Only the offset is forwarded; the decor and its state value are dropped.
          onOverScrollingChange(offset);
        }
      });
    }
  }

  @SimpleEvent(description = "")
  public void onOverScrollingChange(float offset) {
    // Raises the block-level event with the offset as its single argument.
    EventDispatcher.dispatchEvent(this, "onOverScrollingChange", offset);
  }


  @SimpleEvent(description = "")
  public void onScrollingChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    // Fired for every scroll change the ScrollView reports, including ones caused by
    // SmoothScrollBy and SmoothScrollTo.
    EventDispatcher.dispatchEvent(this, "onScrollingChange", scrollX, scrollY, oldScrollX, oldScrollY);
  }

  @SimpleFunction(description="")
  public void SetThumbDrawable(Object c1, Object c2, int r){
    GradientDrawable drawable;
    // Both colors are parsed as hex only when both strings contain '#'. For example, "#FF0000" and
    // "#0000FF" go through Color.parseColor, while -65536 and -16776961 (opaque red and blue) are
    // parsed as decimal ints. A mix such as "#FF0000" with -16776961 takes the integer branch,
    // where parseInt of the '#' string throws NumberFormatException.
    if(c1.toString().contains("#") && c2.toString().contains("#"))
      drawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.parseColor((String)c1), Color.parseColor((String)c2)});
    else
      drawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Integer.parseInt(c1.toString()), Integer.parseInt(c2.toString())});
    // The corner radius is in pixels, and the drawable is fully built before the version check
    // whether or not it gets used.
    drawable.setCornerRadius(r);
    // setVerticalScrollbarThumbDrawable exists only from Android 10 (API 29), so on older devices
    // the method returns without changing the view.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return ;
    ((ScrollView) getView()).setVerticalScrollBarEnabled(true);
    ((ScrollView) getView()).setVerticalScrollbarThumbDrawable(drawable);
  }

  @SimpleFunction(description="")
  public void SetTrackDrawable(Object c1, Object c2, int r){
    GradientDrawable drawable;
    // Same color parsing, corner radius and API 29 rule as SetThumbDrawable, applied to the track
    // behind the thumb.
    if(c1.toString().contains("#") && c2.toString().contains("#"))
      drawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.parseColor((String)c1), Color.parseColor((String)c2)});
    else
      drawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Integer.parseInt(c1.toString()), Integer.parseInt(c2.toString())});
    drawable.setCornerRadius(r);
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return ;
    ((ScrollView) getView()).setVerticalScrollBarEnabled(true);
    ((ScrollView) getView()).setVerticalScrollbarTrackDrawable(drawable);
  }

  /**
   * Sets the same view size as ScrollBarSize but leaves the size field alone, so ScrollBarSize()
   * keeps returning the last value given to ScrollBarSize.
   */
  @DesignerProperty(editorType = "int", defaultValue = "5")
  @SimpleProperty(category = PropertyCategory.APPEARANCE, description = "Sets scroll bar size to " +
          "layout")
  public void ThumbSize(int size) {
    ((ScrollView) getView()).setScrollBarSize(size);
  }

  /**
   * Not mirrored in a field; isFillViewport reads the setting back from the view, so the setter
   * and the getter always agree.
   */
  @DesignerProperty(defaultValue = "false", editorType =
          "boolean")
  @SimpleProperty(
          description = "True to stretch the content's height to the viewport's boundaries, " +
                  "false otherwise.", category = PropertyCategory.APPEARANCE, userVisible = false)
  public void FillViewport(boolean fillViewport) {
    ((ScrollView) getView()).setFillViewport(fillViewport);
  }

  /**
   * Returns whether this ScrollView's content is stretched to fill the viewport.
   *
   * @return true to stretch, false otherwise
   */
  @SimpleProperty(
          description = "Indicates whether this ScrollView's content is stretched " +
                  "to fill the viewport.")
  public boolean isFillViewport() {
    return ((ScrollView) getView()).isFillViewport();
  }

  /**
   * Stored only on the view; isSmoothScrollingEnabled reads it back from there.
   */
  @DesignerProperty(editorType = "boolean", defaultValue =
          "false")
  @SimpleProperty(
          category = PropertyCategory.APPEARANCE,
          description = "Enable whether arrow scrolling will animate its transition",
          userVisible = false)
  public void SmoothScrollingEnabled(boolean smoothScrollingEnabled) {
    ((ScrollView) getView()).setSmoothScrollingEnabled(smoothScrollingEnabled);
  }

  /**
   * Returns boolean to whether arrow scrolling will animate its transition
   *
   * @return true for enable
   */
  @SimpleProperty(
          description = "Whether arrow scrolling will animate its transition")
  public boolean isSmoothScrollingEnabled() {
    return ((ScrollView) getView()).isSmoothScrollingEnabled();
  }

  /**
   * Scrolls the scroll view by the specified horizontal and vertical offsets
   *
   * @param dx The number of pixels to scroll by on the X axis
   * @param dy The number of pixels to scroll by on the Y axis
   */
  @SimpleFunction(
          description = "The number of pixels to scroll by on the X axis & The number of " +
                  "pixels to scroll by on the Y axis")
  public final void SmoothScrollBy(int dx, int dy) {
    ((ScrollView) getView()).smoothScrollBy(dx, dy);
  }

  /**
   * Scrolls the scroll view to the specified horizontal and vertical positions
   *
   * @param x The position where to scroll on the X axis
   * @param y The position where to scroll on the Y axis
   */
  @SimpleFunction(description = " The position where to scroll on the X axis & The position where " +
          "to scroll on the Y axis")
  public final void SmoothScrollTo(int x, int y) {
    ((ScrollView) getView()).smoothScrollTo(x, y);
  }

  /**
   * Milliseconds the bar takes to fade out once fading starts; the constructor's 1000 matches the
   * designer default.
   */
  @DesignerProperty(defaultValue = "1000", editorType =
          "int")
  @SimpleProperty(category = PropertyCategory.APPEARANCE, description = "Sets scroll bar fade " +
          "duration in milliseconds to layout")
  public void ScrollBarFadeDuration(int dur) {
    this.duration = dur;
    ((ScrollView) getView()).setScrollBarFadeDuration(dur);
  }

  @SimpleProperty
  public int ScrollBarFadeDuration() {
    return this.duration;
  }

  @DesignerProperty(editorType = "boolean", defaultValue =
          "false")
  @SimpleProperty(category = PropertyCategory.APPEARANCE, description = "Sets scroll bar fadding" +
          " enabled to layout", userVisible = false)
  public void ScrollbarFadingEnabled(boolean enabled) {
    // With false, as the constructor sets it, the bar stays drawn instead of fading, so the delay
    // and fade duration only take effect once this is true.
    fadingEnabled = enabled;
    ((ScrollView) getView()).setScrollbarFadingEnabled(enabled);
  }

  @SimpleProperty
  public boolean ScrollbarFadingEnabled() {
    return fadingEnabled;
  }

  @DesignerProperty(defaultValue = "1000", editorType =
          "int")
  @SimpleProperty(category = PropertyCategory.APPEARANCE, description = "Sets scroll bar default " +
          "delay fade duration in milliseconds to layout")
  public void ScrollBarDefaultDelayBeforeFade(int delay) {
    // Milliseconds the bar waits after scrolling stops before it begins to fade.
    scrollBarDefaultDelayBeforeFade = delay;
    ((ScrollView) getView()).setScrollBarDefaultDelayBeforeFade(delay);
  }

  @SimpleProperty
  public int ScrollBarDefaultDelayBeforeFade() {
    return scrollBarDefaultDelayBeforeFade;
  }

  @DesignerProperty(editorType = "int", defaultValue =
          "-1")
  @SimpleProperty(category = PropertyCategory.APPEARANCE, description = "Sets scroll bar size to " +
          "layout")
  public void ScrollBarSize(int size) {
    // The designer default of -1 is passed to the view unchanged; the constructor then calls
    // ThumbSize(5), which sets the view size to 5 while this field stays at -1.
    this.size = size;
    ((ScrollView) getView()).setScrollBarSize(size);
  }

  @SimpleProperty
  public int ScrollBarSize() {
    return this.size;
  }

  @DesignerProperty(defaultValue = "Inside Overlay", editorType =
          "choices", editorArgs = {"Inside Overlay", "Inside " +
          "Inset", "Outside Overlay", "Outside Inset"})
  @SimpleProperty(category = PropertyCategory.APPEARANCE, description = "Sets Scroll Bar Style " +
          "to layout")
  public void ScrollBarStyle(String style) {
    this.style = style;
    // Maps the four designer names to View scrollbar-style constants by exact, case-sensitive
    // match, so "inside overlay" or null falls through to the error.
    if ("Inside Overlay".equals(style)) {
      ((ScrollView) getView()).setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    } else if ("Inside Inset".equals(style)) {
      ((ScrollView) getView()).setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
    } else if ("Outside Overlay".equals(style)) {
      ((ScrollView) getView()).setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    } else if ("Outside Inset".equals(style)) {
      ((ScrollView) getView()).setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
    } else {
      // The style field was already set above, so after this error ScrollBarStyle() returns the
      // rejected name.
      throw new YailRuntimeError("Invalid Style Mode please check the Style mode name again",
              "Style Mode Error");
    }
  }

  @SimpleProperty
  public String ScrollBarStyle() {
    return this.style;
  }

  @DesignerProperty(defaultValue = "Default", editorType =
          "choices", editorArgs = {"Default", "Left", "Right"})
  @SimpleProperty(category = PropertyCategory.APPEARANCE, description = "Sets Scroll Bar Style " +
          "to layout")
  public void VerticalScrollbarPosition(String position) {
    this.position = position;
    // Matching works as in ScrollBarStyle: only the exact names Default, Left and Right are
    // accepted, and any other value, including null, throws.
    if ("Default".equals(position)) {
      ((ScrollView) getView()).setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_DEFAULT);
    } else if ("Left".equals(position)) {
      ((ScrollView) getView()).setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
    } else if ("Right".equals(position)) {
      ((ScrollView) getView()).setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_RIGHT);
    } else {
      // position was stored before this check, so the getter reports the rejected name after the
      // error.
      throw new YailRuntimeError("Invalid Position please check the Position name again",
              "Position Error");
    }
  }

  @SimpleProperty
  public String VerticalScrollbarPosition() {
    return this.position;
  }

  // The mode is only applied to the view while over scroll is enabled.
  @DesignerProperty(defaultValue = "SCROLL_ALWAYS", editorType =
          "choices", editorArgs = {"SCROLL_ALWAYS", "SCROLL_IF_CONTENT_SCROLLS", "SCROLL_NEVER"})
  @SimpleProperty(category = PropertyCategory.APPEARANCE, description = "Sets Scroll Bar mode " +
          "to over scroll")
  public void OverScrollMode(String mode) {
    scrollMode = mode;
    if (overScroll) {
      // An unknown name throws only when overScroll is true; while it is false, any string,
      // including null, is accepted and stored.
      if ("SCROLL_ALWAYS".equals(mode)) {
        ((ScrollView) getView())
                .setOverScrollMode(View.OVER_SCROLL_ALWAYS);
      } else if ("SCROLL_IF_CONTENT_SCROLLS".equals(mode)) {
        ((ScrollView) getView())
                .setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
      } else if ("SCROLL_NEVER".equals(mode)) {
        ((ScrollView) getView())
                .setOverScrollMode(View.OVER_SCROLL_NEVER);
      } else {
        // scrollMode already holds the rejected name at this point, so OverScrollMode() returns it
        // afterwards.
        throw new YailRuntimeError("Invalid Over Scroll Mode please check the mode name again",
                "Over Scroll Mode Error");
      }
    }
  }

  @SimpleProperty
  public String OverScrollMode() {
    return scrollMode;
  }


}
