/*
 * Builds one navigation item from a BubbleToggleItem: a frame holding the icon with the badge
 * pinned to its top-end corner, followed by the title. activate and deactivate switch the icon
 * tint, the title's visibility and the background, and the active flag records which was applied
 * last so toggle can flip it.
 */
package com.lanlaro.bubblenavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One navigation item: its icon, tinted in the active or inactive colour, and its title, shown
 * only while active on a rounded shape of the item's shape colour; a badge sits on the icon.
 */
public class BubbleToggleView extends LinearLayout {
    private final BubbleToggleItem item;
    private final ImageView icon;
    private final TextView title;
    private final TextView badge;
    private boolean active;

    public BubbleToggleView(Context context, BubbleToggleItem item) {
        super(context);
        this.item = item;
        setContentDescription(item.getTitle());
        setGravity(Gravity.CENTER);
        int padding = dp(item.getInternalPadding());
        // Horizontal padding is four times the vertical: an internal padding of 6 dp gives 24 dp
        // at the sides.
        setPadding(padding * 4, padding, padding * 4, padding);
        FrameLayout iconHolder = new FrameLayout(context);
        icon = new ImageView(context);
        icon.setImageDrawable(item.getIcon());
        iconHolder.addView(icon, new FrameLayout.LayoutParams(
                dp(item.getIconWidth()), dp(item.getIconHeight())));
        badge = new TextView(context);
        badge.setTextColor(item.getBadgeTextColor());
        badge.setTextSize(item.getBadgeTextSize());
        badge.setGravity(Gravity.CENTER);
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable badgeShape = new GradientDrawable();
        badgeShape.setColor(item.getBadgeBackgroundColor());
        badgeShape.setCornerRadius(dp(10));
        badge.setBackground(badgeShape);
        iconHolder.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(iconHolder);
        title = new TextView(context);
        title.setText(item.getTitle());
        title.setTextSize(item.getTitleSize());
        title.setPadding(dp(item.getTitlePadding()), 0, 0, 0);
        title.setSingleLine();
        addView(title);
        // Applied after the badge is built so an empty or null badge text starts hidden.
        setBadgeText(item.getBadgeText());
        // Gives the new item the inactive look, with no title or shape until it is activated.
        deactivate();
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBadgeText(String text) {
        badge.setText(text);
        badge.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void activate() {
        active = true;
        icon.setColorFilter(item.getColorActive());
        title.setTextColor(item.getColorActive());
        title.setVisibility(View.VISIBLE);
        // A new shape on each activation; the 40 dp corner radius rounds the item's ends.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(item.getShapeColor());
        shape.setCornerRadius(dp(40));
        setBackground(shape);
    }

    public void deactivate() {
        active = false;
        icon.setColorFilter(item.getColorInactive());
        title.setVisibility(View.GONE);
        // Clears the shape; the title's colour is left as it was, since the title is hidden.
        setBackgroundColor(Color.TRANSPARENT);
    }

    /** Flips the item between active and inactive. */
    public void toggle() {
        if (active) {
            deactivate();
        } else {
            activate();
        }
    }
}
