package com.google.appinventor.components.runtime;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.HorizontalScrollView;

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
 * This is a horizontal arrangement whose view is a HorizontalScrollView. Every setter writes that
 * view directly, and most getters return the last value stored in a field rather than querying the
 * view.
 */
@DesignerComponent(
    category = ComponentCategory.LAYOUT,
    description = "<p>A formatting element in which to place components "
        + "that should be displayed from left to right.  If you wish "
        + "to have components displayed one over another, use " +
        "<code>VerticalArrangement</code> instead.</p><p>This version is " +
        "scrollable.",
        versionName = "<p>A visible component that, formatting element in which to place components that should be displayed from left to right.  If you wish to have components displayed one over another, use <code>VerticalArrangement</code> instead. This version is scrollable. <a href='https://www.docs.example/docs/'>Learn More.</a><br></p><b>Component version: 2.0.0</b>",
    version=2
)
@SimpleObject
public class HorizontalScrollArrangement extends HVArrangement {
  private boolean scrollVisible,overScroll;
  private String style,scrollMode;
  private int duration;
  private int scrollBarDefaultDelayBeforeFade;
  private boolean fadingEnabled;
  private int size;
  /**
   * Creates a new HorizontalScrollArrangement.
   *
   * @param container  container, component will be placed in
   */
  public HorizontalScrollArrangement(ComponentContainer container) {
    super(container, 1, ComponentConstants.SCROLLABLE_ARRANGEMENT);
    ((HorizontalScrollView)getView()).setOnScrollChangeListener(new
                                                                    View.OnScrollChangeListener() {
                                                                      @Override
                                                                      public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                                                        onScrollingChange(scrollX,scrollY,oldScrollX,oldScrollY);
                                                                      }
                                                                    });
      // These calls give every field a value its getter can return. Order matters: OverScrollMode
      // runs while overScroll is still false, so the mode is stored but not applied to the view.
      ScrollBarStyle("Inside Overlay");
      OverScrollMode("SCROLL_ALWAYS");
      ScrollbarVisible(true);
      FillViewport(true);
      SmoothScrollingEnabled(false);
      ScrollbarFadingEnabled(false);
      ScrollBarDefaultDelayBeforeFade(1000);
      ScrollBarFadeDuration(1000);
      // ScrollBarSize and ThumbSize both call setScrollBarSize, so the later ThumbSize(5) wins.
      // The view ends at 5 while the ScrollBarSize getter still reports -1.
      ScrollBarSize(-1);
      OverScroll(false);
      ThumbSize(5);
  }
  /**
   * Describe the ScrollbarVisible property. Properties are attributes of a
   * component that can be altered. You can also achieve this scrollbar
   * programatically using this method.
   *
   * @param enable  value of the ScrollbarVisible property
   */
  @DesignerProperty(editorType = "boolean",
      defaultValue = "true")
  @SimpleProperty(
      category = PropertyCategory.APPEARANCE,
      userVisible = false,
      description = "You can also achieve this scrollbar programatically using this method.")
  public void ScrollbarVisible(boolean enable){
    scrollVisible = enable;
    ((HorizontalScrollView)getView()).setHorizontalScrollBarEnabled(enable);
  }

  /**
   * Describe the ScrollbarVisible property. Properties are attributes of a
   * component that can be altered.
   *
   */
  @SimpleProperty()
  public boolean ScrollbarVisible(){
    return scrollVisible;
  }
  @DesignerProperty(editorType = "boolean",
          defaultValue = "false")
  @SimpleProperty(
          category = PropertyCategory.APPEARANCE,
          userVisible = false,
          description = "You can also achieve this scrollbar programatically using this method.")
  public void OverScroll(boolean enable){
    overScroll = enable;
    if (enable) {
      // Over-scroll events come from this decorator's listener, not from the view's scroll
      // listener. Passing false only clears the flag and sets up no decorator.
      IOverScrollDecor adapter = OverScrollDecoratorHelper.setUpOverScroll((HorizontalScrollView) getView());
      adapter.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
        @Override
        public void onOverScrollUpdate(IOverScrollDecor decor, int state, float value) {
          onOverScrollingChange(value);
        }
      });
    }
  }
  /**
   * This fires for every scroll position change the view reports, with the new and previous
   * offsets in pixels.
   */
  @SimpleEvent(description = "")
  public void onScrollingChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY){
    EventDispatcher.dispatchEvent(this,"onScrollingChange",scrollX,scrollY,oldScrollX,oldScrollY);
  }
  @SimpleEvent(description = "")
  public void onOverScrollingChange(float value){
    EventDispatcher.dispatchEvent(this,"onOverScrollingChange",value);
  }

  @SimpleFunction(description = "")
  public void SetThumb(Object startColor, Object endColor, int radius){
    HorizontalScrollView view = ((HorizontalScrollView)getView());
      GradientDrawable drawable;
    // Both colors must contain "#" to be parsed as color strings such as "#FF0000". If either
    // lacks it, both go through Integer.parseInt, so mixing "#FF0000" with -65536 throws
    // NumberFormatException; two ints such as -65536 (opaque red) work.
    if (startColor.toString().contains("#") && endColor.toString().contains("#")) {
        drawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL,
                new int[]{Color.parseColor(((String) startColor)), Color.parseColor(((String) endColor))});
    }else{
        drawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL,
                new int[]{Integer.parseInt(startColor.toString()), Integer.parseInt(endColor.toString())});
    }
    drawable.setCornerRadius(radius);
    // Color parsing runs before this check, so invalid colors throw on every API level. Only the
    // drawable setter needs API 29; below that the drawable is built and then dropped.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        return; // Thumb is not supported on this version, so skip it
    }
      view.setHorizontalScrollBarEnabled(true);
      view.setHorizontalScrollbarThumbDrawable(drawable);
  }
  @SimpleFunction(description = "")
  public void SetTrack(Object startColor, Object endColor, int radius){
    HorizontalScrollView view = ((HorizontalScrollView)getView());
      GradientDrawable drawable;
    // The parsing rules are the same as in SetThumb: both colors need "#", or both go through
    // Integer.parseInt.
    if (startColor.toString().contains("#") && endColor.toString().contains("#")) {
        drawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL,
                new int[]{Color.parseColor(((String) startColor)), Color.parseColor(((String) endColor))});
    }else{
        drawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL,
                new int[]{Integer.parseInt(startColor.toString()), Integer.parseInt(endColor.toString())});
    }
    drawable.setCornerRadius(radius);
    // The track drawable setter needs API 29; the color parsing above has already run and can
    // throw on any level.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      return; // Track is not supported on this version, so skip it
    }
    view.setHorizontalScrollBarEnabled(true);
    view.setHorizontalScrollbarTrackDrawable(drawable);
  }

  /**
   * This writes the same view value as ScrollBarSize but leaves the size field alone, so the
   * ScrollBarSize getter does not reflect it.
   */
  @DesignerProperty(editorType = "int",
          defaultValue = "5")
  @SimpleProperty(
          category = PropertyCategory.APPEARANCE,
          description = "Sets scroll bar size to layout")
  public void ThumbSize(int thickness){
    ((HorizontalScrollView)getView()).setScrollBarSize(thickness);
  }


  /**
   * Describe the FillViewport property. Properties are attributes of a
   * component that can be altered.
   *
   * @param fill  value of the FillViewport property
   */
  @DesignerProperty(editorType = "boolean",
      defaultValue = "true")
  @SimpleProperty(
      category = PropertyCategory.APPEARANCE,
      userVisible = false,
      description = "True to stretch the content's height to the viewport's " +
          "boundaries, false otherwise.")
  public void FillViewport(boolean fill){
    ((HorizontalScrollView)getView()).setFillViewport(fill);
  }
  /**
   * A FillViewport is essentially a stretching option
   */
  @SimpleProperty(description =
      "Indicates whether this ScrollView's content is stretched to fill the viewport.")
  public boolean isFillViewport() {
    // This is read from the view, so it always matches the last FillViewport call.
    return ((HorizontalScrollView)getView()).isFillViewport();
  }
  /**
   * Sets whether arrow scrolling animates its transition.
   */
  @DesignerProperty(editorType = "boolean",
          defaultValue = "false")
  @SimpleProperty(
          category = PropertyCategory.APPEARANCE,
          userVisible = false,
          description = "Enable whether arrow scrolling will animate its transition")
  public void SmoothScrollingEnabled(boolean enabled){
    ((HorizontalScrollView)getView()).setSmoothScrollingEnabled(enabled);
  }
  @SimpleProperty(description = "Whether arrow scrolling will animate its transition")
  public boolean isSmoothScrollingEnabled() {
    return ((HorizontalScrollView)getView()).isSmoothScrollingEnabled();
  }
  /**
   * Like
   * {@link View#scrollBy}, but scroll smoothly instead of immediately.
   *
   * @param dx the number of pixels to scroll by on the X axis
   * @param dy the number of pixels to scroll by on the Y axis
   */
  @SimpleFunction(
          description = "The number of pixels to scroll by on the X axis & The number of pixels to scroll by on the Y axis")
  public final void SmoothScrollBy(int dx, int dy) {
    ((HorizontalScrollView)getView()).smoothScrollBy(dx,dy);
  }
  /**
   * Like {@link View#scrollTo}, but scroll smoothly instead of immediately.
   *
   * @param x the position where to scroll on the X axis
   * @param y the position where to scroll on the Y axis
   */
  @SimpleFunction(
          description = " The position where to scroll on the X axis & The position where to scroll on the Y axis")
  public final void SmoothScrollTo(int x, int y) {
    ((HorizontalScrollView)getView()).smoothScrollTo(x,y);
  }
  /**
   * Set the scrollbar fading animation duration. change duration of fading
   */
  @DesignerProperty(editorType = "int",
          defaultValue = "1000")
  @SimpleProperty(
          category = PropertyCategory.APPEARANCE,
          description = "Sets scroll bar fade duration in milliseconds to layout")
  public void ScrollBarFadeDuration(int milliseconds){
    // The view is only written, so the getter below relies on this field.
    duration = milliseconds;
    ((HorizontalScrollView)getView()).setScrollBarFadeDuration(milliseconds);
  }
  /**
   * The scrollbar fading animation duration, in milliseconds.
   */
  @SimpleProperty()
  public int ScrollBarFadeDuration(){
    return duration;
  }
  /**
   * Set the delay, in milliseconds, before the scrollbars fade.
   */
  @DesignerProperty(editorType = "int",
          defaultValue = "1000")
  @SimpleProperty(
          category = PropertyCategory.APPEARANCE,
          description = "Sets scroll bar default delay fade duration in milliseconds to layout")
  public void ScrollBarDefaultDelayBeforeFade(int delay){
    scrollBarDefaultDelayBeforeFade = delay;
    ((HorizontalScrollView)getView()).setScrollBarDefaultDelayBeforeFade(delay);
  }
  /**
   * in milliseconds, how long to wait before the scrollbars fade
   */
  @SimpleProperty()
  public int ScrollBarDefaultDelayBeforeFade(){
    return scrollBarDefaultDelayBeforeFade;
  }
  /**
   * Describe the Scrollbar fadding Enabled property. Properties are attributes of a
   * component that can be altered. You can also achieve this scrollbar
   * programatically using this method.
   *
   * @param enable  value of the ScrollbarFadingEnabled property
   */
  @DesignerProperty(editorType = "boolean",
          defaultValue = "false")
  @SimpleProperty(
          category = PropertyCategory.APPEARANCE,
          userVisible = false,
          description = "Sets scroll bar fadding enabled to layout")
  public void ScrollbarFadingEnabled(boolean enable){
    fadingEnabled = enable;
    ((HorizontalScrollView)getView()).setScrollbarFadingEnabled(enable);
  }

  /**
   * Enabled The state of fade ability.
   */
  @SimpleProperty()
  public boolean ScrollbarFadingEnabled(){
    return fadingEnabled;
  }
  @DesignerProperty(editorType = "int",
          defaultValue = "-1")
  @SimpleProperty(
          category = PropertyCategory.APPEARANCE,
          description = "Sets scroll bar size to layout")
  public void ScrollBarSize(int pixels){
    size = pixels;
    ((HorizontalScrollView)getView()).setScrollBarSize(pixels);
  }
  @SimpleProperty
  public int ScrollBarSize(){
    return size;
  }
  /**
   * Style of The style of the Scroll bar
   */
  @DesignerProperty(editorType = "choices",
          defaultValue = "Inside Overlay",
          editorArgs = {"Inside Overlay","Inside Inset","Outside Overlay","Outside Inset"})
  @SimpleProperty(
          category = PropertyCategory.APPEARANCE,
          description = "Sets Scroll Bar Style to layout")
  public void ScrollBarStyle(String style) {
    this.style = style;
    // Matching is exact and case-sensitive against the four designer choices; any other string
    // throws YailRuntimeError.
    if ("Inside Overlay".equals(style))
    {
        ((HorizontalScrollView)getView()).setScrollBarStyle(HorizontalScrollView.SCROLLBARS_INSIDE_OVERLAY);
    }else if ("Inside Inset".equals(style))
    {
        ((HorizontalScrollView)getView()).setScrollBarStyle(HorizontalScrollView.SCROLLBARS_INSIDE_INSET);
    }else if ("Outside Overlay".equals(style))
    {
        ((HorizontalScrollView)getView()).setScrollBarStyle(HorizontalScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
    }else if ("Outside Inset".equals(style))
    {
        ((HorizontalScrollView)getView()).setScrollBarStyle(HorizontalScrollView.SCROLLBARS_OUTSIDE_INSET);
    }else{
        throw new YailRuntimeError("Invalid Style Mode please check the Style mode name again", "Style Mode Error");
    }
  }
  /**
   * The Current Style of the Scroll Bar Style of the Scroll bar
   */
  @SimpleProperty
  public String ScrollBarStyle(){
    return style;
  }

  /**
   * The over-scroll mode; only applied while OverScroll is enabled.
   */
  @DesignerProperty(editorType = "choices",
          defaultValue = "SCROLL_ALWAYS",
          editorArgs = {"SCROLL_ALWAYS","SCROLL_IF_CONTENT_SCROLLS","SCROLL_NEVER"})
  @SimpleProperty(
          category = PropertyCategory.APPEARANCE,
          description = "Sets Scroll Bar mode to over scroll")
  public void OverScrollMode(String mode) {
    scrollMode = mode;
    // The mode reaches the view only while OverScroll is on. With it off, any string, even one
    // outside the three choices, is stored without error. Turning OverScroll on later does not
    // re-apply it.
    if (overScroll) {
        // Only these three exact names are accepted; any other throws, but only when OverScroll is
        // on.
        if ("SCROLL_ALWAYS".equals(mode))
        {
            ((HorizontalScrollView)getView()).setOverScrollMode(HorizontalScrollView.OVER_SCROLL_ALWAYS);
        }else if ("SCROLL_IF_CONTENT_SCROLLS".equals(mode))
        {
            ((HorizontalScrollView)getView()).setOverScrollMode(HorizontalScrollView.OVER_SCROLL_IF_CONTENT_SCROLLS);
        }else if ("SCROLL_NEVER".equals(mode))
        {
            ((HorizontalScrollView)getView()).setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        }else{
            throw new YailRuntimeError("Invalid Over Scroll Mode please check the mode name again", "Over Scroll Mode Error");
        }
    }
  }
  /**
   * The current over-scroll mode.
   */
  @SimpleProperty
  public String OverScrollMode(){
    // This returns the stored name, which may never have been applied to the view.
    return scrollMode;
  }
}
