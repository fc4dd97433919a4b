/*
 * Builds a horizontal bar of animated toggle items on a BubbleNavigationLinearView and reports
 * which item becomes active. Most style properties only store values, which AddItem reads when it
 * builds each BubbleToggleItem, so they must be set before the items they should affect; Elevation
 * and BackgroundColor act on the view at once. Items are added one at a time with AddItem, kept in
 * toggleViews under their idName for Toggle, and turned into the bar's nav items when Create posts
 * createChildNavItems. The constructor's change listener turns each selection into
 * OnPositionChanged, and width and height are set through the container.
 */
package com.google.appinventor.components.runtime;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.lanlaro.bubblenavigation.BubbleNavigationLinearView;
import com.lanlaro.bubblenavigation.BubbleToggleItem;
import com.lanlaro.bubblenavigation.BubbleToggleView;
import com.lanlaro.bubblenavigation.listener.BubbleNavigationChangeListener;
import com.google.appinventor.components.annotations.Asset;
import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.PropertyCategory;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.util.MediaUtil;

import java.util.HashMap;

/**
 * Visible component that, created horizonntally bubble navigation bar with animation.
 */

@DesignerComponent(version = 1,
        description = "",
        category = ComponentCategory.USERINTERFACE,
        nonVisible = false,
        iconName = "images/bubbleNav.png",
        versionName = "<br><b>A visible component thats, created horizonntally bubble navigation bar with animation. <a href='https://docs.componentmaker.example/docs/'>Learn More.</a><br></br><b>Component version: 1.0.0</b>")
@SimpleObject()
@UsesLibraries(libraries = "ABNavigationBubble.jar, ABNavigationBubble.aar")
public final class BubbleNavigationBar extends AndroidViewComponent {



    /**
     * Used both to load icon assets through its form and to size this view through setChildWidth
     * and setChildHeight.
     */
    private ComponentContainer componentContainer;
    private Context context;


    /**
     * Maps each AddItem idName to its view for Toggle; a repeated idName replaces the earlier
     * entry, while the earlier view stays in the bar.
     */
    private HashMap<String, BubbleToggleView> toggleViews = new HashMap<>();
    private int elevation;
    /**
     * These style values are copied into each item when AddItem runs, so changing one later does
     * not restyle items already added.
     */
    private float titleSize;
    private float iconWidth;
    private float iconHeight;
    private int titlePadding;
    private int internalPadding;
    private int badgeTextSize;
    private int badgeTextColor;
    private int badgeBackgroundColor;

    /**
     * The one view this component shows; getView returns it and the width and height getters
     * measure it.
     */
    public final BubbleNavigationLinearView navigationLinearView;

    public BubbleNavigationBar(final ComponentContainer componentContainer) {
        super(componentContainer);
        this.componentContainer = componentContainer;
        context = componentContainer.$context();
        navigationLinearView = new BubbleNavigationLinearView(context);
        // Registers this component with its container before the property calls below, so Width
        // and Height size it through that container.
        componentContainer.$add(this);

        // Defaults applied in code before any item exists; for example IconWidth 50 and IconHeight
        // 25 go into every item built later unless changed first.
        Elevation(2);
        BackgroundColor(Component.COLOR_WHITE);
        TitleSize(14);
        IconWidth(50);
        IconHeight(25);
        TitlePadding(4);
        InternalPadding(2);
        BadgeTextSize(10);
        BadgeTextColor(Component.COLOR_WHITE);
        BadgeBackgroundColor(Component.COLOR_RED);
        Width(LENGTH_FILL_PARENT);
        Height(LENGTH_PREFERRED);

        // The library reports the position of the newly active item, which is passed straight to
        // the OnPositionChanged event.
        navigationLinearView.setNavigationChangeListener(new BubbleNavigationChangeListener() {
            @Override
            public void onNavigationChanged(View view, int position){
                OnPositionChanged(position);
            }
        });
    }

    @SimpleFunction(description = "Adds item in the chip navigation")
    public void AddItem(String idName, String title, @Asset String icon, int colorActive, int colorInactive,
                        int colorShape, boolean isBadge, String badgeText) {
        try {
            // Every style value is read from the fields now, so an item keeps the values in force
            // at the moment it was added.
            BubbleToggleItem bubbleToggleItem = new BubbleToggleItem();
            // icon is an asset path resolved through the form; if it cannot be loaded, the
            // exception skips the rest and no view is added to the bar.
            bubbleToggleItem.setIcon(MediaUtil.getBitmapDrawable(componentContainer.$form(), icon));
            bubbleToggleItem.setIconWidth(iconWidth);
            bubbleToggleItem.setIconHeight(iconHeight);
            bubbleToggleItem.setTitle(title);
            bubbleToggleItem.setTitleSize(titleSize);
            bubbleToggleItem.setTitlePadding(titlePadding);
            bubbleToggleItem.setColorActive(colorActive);
            bubbleToggleItem.setColorInactive(colorInactive);
            bubbleToggleItem.setShapeColor(colorShape);
            bubbleToggleItem.setInternalPadding(internalPadding);
            // Badge text, colours and size are set only when isBadge is true; otherwise badgeText
            // is ignored.
            if(isBadge) {
                bubbleToggleItem.setBadgeText(badgeText);
                bubbleToggleItem.setBadgeTextColor(badgeTextColor);
                bubbleToggleItem.setBadgeBackgroundColor(badgeBackgroundColor);
                bubbleToggleItem.setBadgeTextSize(badgeTextSize);
            }

            BubbleToggleView bubbleToggleView = new BubbleToggleView(context, bubbleToggleItem);
            // Each view gets a newly generated id so it does not clash with the ids of other
            // views.
            bubbleToggleView.setId(ViewCompat.generateViewId());
            navigationLinearView.addView(bubbleToggleView);
            // Stored only after the view is in the bar; with the same idName used twice, Toggle
            // reaches only the later view.
            toggleViews.put(idName, bubbleToggleView);
        } catch (Exception e) {
            // Any failure, including an unreadable icon, is reported through the ErrorOccurred
            // event instead of being thrown to the blocks.
            ErrorOccurred(e.toString());
        }

    }

    @SimpleFunction(description = "Create the bubble navigation bar")
    public void Create() {
        // post runs createChildNavItems later on the view's message queue, after this call
        // returns, so AddItem calls made before Create have already added their views by then.
        navigationLinearView.post(new Runnable() {
            @Override
            public void run() {
                navigationLinearView.createChildNavItems();
            }
        });
    }

    @DesignerProperty(defaultValue = "4", editorType = "non_negative_float")
    @SimpleProperty(description = "")
    public void Elevation(int elevation) {
        this.elevation = elevation;
        // The int is passed to setElevation, which takes a float in pixels.
        navigationLinearView.setElevation(elevation);
    }

    @SimpleProperty(category = PropertyCategory.APPEARANCE)
    public int Elevation() {
        return elevation;
    }


    @DesignerProperty(defaultValue = "14.0", editorType = "non_negative_float")
    @SimpleProperty(description = "")
    public void TitleSize(float titleSize) {
        // Only stored here; AddItem reads it for each item built afterwards.
        this.titleSize = titleSize;
    }

    @SimpleProperty(category = PropertyCategory.APPEARANCE)
    public float TitleSize() {
        return titleSize;
    }

    @DesignerProperty(defaultValue = "50.0", editorType = "non_negative_float")
    @SimpleProperty(description = "")
    public void IconWidth(float iconWidth) {
        this.iconWidth = iconWidth;
    }

    @SimpleProperty(category = PropertyCategory.APPEARANCE)
    public float IconWidth() {
        return iconWidth;
    }

    @DesignerProperty(defaultValue = "25.0", editorType = "non_negative_float")
    @SimpleProperty(description = "")
    public void IconHeight(float iconHeight) {
        this.iconHeight = iconHeight;
    }

    @SimpleProperty(category = PropertyCategory.APPEARANCE)
    public float IconHeight() {
        return iconHeight;
    }

    @DesignerProperty(defaultValue = "4", editorType = "integer")
    @SimpleProperty(description = "")
    public void TitlePadding(int titlePadding) {
        this.titlePadding = titlePadding;
    }

    @SimpleProperty(category = PropertyCategory.APPEARANCE)
    public int TitlePadding() {
        return titlePadding;
    }

    @DesignerProperty(defaultValue = "2", editorType = "integer")
    @SimpleProperty(description = "")
    public void InternalPadding(int internalPadding) {
        this.internalPadding = internalPadding;
    }

    @SimpleProperty(category = PropertyCategory.APPEARANCE)
    public int InternalPadding() {
        return internalPadding;
    }

    @DesignerProperty(defaultValue = "10", editorType = "integer")
    @SimpleProperty(description = "")
    public void BadgeTextSize(int badgeTextSize) {
        this.badgeTextSize = badgeTextSize;
    }

    @SimpleProperty(category = PropertyCategory.APPEARANCE)
    public int BadgeTextSize() {
        return badgeTextSize;
    }


    @DesignerProperty(defaultValue = "&HFFFFFFFF", editorType = "color")
    @SimpleProperty(description = "")
    public void BadgeTextColor(int badgeTextColor) {
        this.badgeTextColor = badgeTextColor;
    }

    @SimpleProperty(category = PropertyCategory.APPEARANCE)
    public int BadgeTextColor() {
        return badgeTextColor;
    }


    @DesignerProperty(defaultValue = "&HFFFF0000", editorType = "color")
    @SimpleProperty(description = "")
    public void BadgeBackgroundColor(int badgeBackgroundColor) {
        this.badgeBackgroundColor = badgeBackgroundColor;
    }

    @SimpleProperty(category = PropertyCategory.APPEARANCE)
    public int BadgeBackgroundColor() {
        return badgeBackgroundColor;
    }

    @SimpleFunction(description = "Get active item position")
    public int CurrentActiveItemPosition(){
        // Delegates to the library; positions are counted the way the library indexes its items.
        return navigationLinearView.getCurrentActiveItemPosition();
    }

    @SimpleFunction(description = "Set active item position")
    public void CurrentActiveItemPosition(int position){
        // Selects the item at position through the library; whether this also fires
        // OnPositionChanged depends on the library's listener.
        navigationLinearView.setCurrentActiveItem(position);
    }

    @SimpleFunction(description = "update badge value of item")
    public void updateBadgeValue(int position, String value){
        // Addresses an item by position, not by the idName that Toggle uses.
        navigationLinearView.setBadgeValue(position, value);
    }

    @SimpleFunction(description = "Toggle id")
    public void Toggle(String Id){
        BubbleToggleView bubbleToggleView = toggleViews.get(Id);
        // An idName that was never added is reported through ErrorOccurred.
        if (bubbleToggleView == null) {
            ErrorOccurred("No item with the id " + Id);
            return;
        }
        bubbleToggleView.toggle();
    }

    /**
     * Setter method for the backgrounf color property of the view
     *
     * @param argb background color for the view
     */
    @DesignerProperty(defaultValue = "&HFFFFFFFF", editorType = "color")
    @SimpleProperty(description = "")
    public void BackgroundColor(int argb) {
        // Applied to the bar directly and not stored, so there is no matching getter.
        navigationLinearView.setBackgroundColor(argb);
    }

    @SimpleEvent(description = "Error occurred")
    public void ErrorOccurred(String message) {
        // Carries the exception text from AddItem or the missing-id message from Toggle.
        EventDispatcher.dispatchEvent(this, "ErrorOccurred", message);
    }


    @SimpleEvent(description = "On position changed")
    public void OnPositionChanged(int position) {
        EventDispatcher.dispatchEvent(this, "OnPositionChanged", position);
    }

    @Override
    public View getView() {
        // The layout places this navigation view itself; the component has no wrapper view.
        return navigationLinearView;
    }

    /**
     * HeightPercent cannot be set for the bubble navigation bar.
     *
     * @param percent unused
     */
    @Override
    public final void HeightPercent(int percent) {

    }

    /**
     * Current height of the view
     */
    @Override
    public final int Height() {
        // Measured pixel height of the laid-out view, 0 before the first layout, not the value
        // passed to the setter.
        return getView().getHeight();
    }


    /**
     * Specifies the height of the bubble navigation bar
     */
    @Override
    @SimpleProperty()
    public final void Height(int height) {
        // The size goes through the container, so LENGTH_PREFERRED from the constructor leaves the
        // bar as tall as its content.
        componentContainer.setChildHeight(this, height);
    }

    /**
     * WidthPercent cannot be set for the bubble navigation bar
     *
     * @param percent unused
     */
    @Override
    public final void WidthPercent(int percent) {

    }

    /**
     * Width of the view
     */
    @Override
    public final int Width() {
        // Measured pixel width of the laid-out view, 0 before the first layout.
        return getView().getWidth();
    }

    /**
     * Specifies the width of the bubble navigation bar
     */
    @Override
    @SimpleProperty
    public final void Width(int width) {
        // The size goes through the container; the constructor passes LENGTH_FILL_PARENT so the
        // bar spans its parent.
        componentContainer.setChildWidth(this, width);
    }


}
