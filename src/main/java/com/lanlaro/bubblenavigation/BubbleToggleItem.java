/*
 * Holds the settings a BubbleToggleView reads when it is built: sizes, title, paddings and badge
 * look are applied once then, while the active, inactive and shape colours are read again on each
 * activate or deactivate. Changing the first group later reaches only views built afterwards.
 */
package com.lanlaro.bubblenavigation;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * The look of one navigation item: its icon and title, the colours when active and inactive, the
 * shape colour behind it while active, and an optional badge (by default white text on red, 10 sp).
 * Sizes are in dp, text sizes in sp.
 */
public class BubbleToggleItem {
    private Drawable icon;
    /**
     * Icon box size in dp, turned to pixels by the view; left at 0 the icon gets no room.
     */
    private float iconWidth;
    private float iconHeight;
    /**
     * Starts empty, so the view's content description and title have text even before setTitle.
     */
    private String title = "";
    private float titleSize;
    /**
     * Space in dp that the view puts on the title's left side, between it and the icon.
     */
    private int titlePadding;
    /**
     * Colour ints: the active one tints the icon and the title, the inactive one only the icon, as
     * the title is hidden then.
     */
    private int colorActive;
    private int colorInactive;
    /**
     * Fill of the rounded background shown only while the item is active.
     */
    private int shapeColor;
    /**
     * Base padding in dp: the view uses it above and below and four times it on each side, so 5
     * gives 5 dp by 20 dp.
     */
    private int internalPadding;
    /**
     * Null or empty text hides the badge.
     */
    private String badgeText;
    private int badgeTextColor = Color.WHITE;
    private int badgeBackgroundColor = Color.RED;
    /**
     * In sp, the unit TextView.setTextSize takes.
     */
    private int badgeTextSize = 10;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public float getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(float iconWidth) {
        this.iconWidth = iconWidth;
    }

    public float getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(float iconHeight) {
        this.iconHeight = iconHeight;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitlePadding() {
        return titlePadding;
    }

    public void setTitlePadding(int titlePadding) {
        this.titlePadding = titlePadding;
    }

    public int getColorActive() {
        return colorActive;
    }

    public void setColorActive(int colorActive) {
        this.colorActive = colorActive;
    }

    public int getColorInactive() {
        return colorInactive;
    }

    public void setColorInactive(int colorInactive) {
        this.colorInactive = colorInactive;
    }

    public int getShapeColor() {
        return shapeColor;
    }

    public void setShapeColor(int shapeColor) {
        this.shapeColor = shapeColor;
    }

    public int getInternalPadding() {
        return internalPadding;
    }

    public void setInternalPadding(int internalPadding) {
        this.internalPadding = internalPadding;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

    public int getBadgeTextColor() {
        return badgeTextColor;
    }

    public void setBadgeTextColor(int badgeTextColor) {
        this.badgeTextColor = badgeTextColor;
    }

    public int getBadgeBackgroundColor() {
        return badgeBackgroundColor;
    }

    public void setBadgeBackgroundColor(int badgeBackgroundColor) {
        this.badgeBackgroundColor = badgeBackgroundColor;
    }

    public int getBadgeTextSize() {
        return badgeTextSize;
    }

    public void setBadgeTextSize(int badgeTextSize) {
        this.badgeTextSize = badgeTextSize;
    }
}
