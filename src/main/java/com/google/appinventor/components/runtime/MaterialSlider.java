package com.google.appinventor.components.runtime;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.slider.LabelFormatter;
import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.PropertyCategory;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;

@DesignerComponent(version = 1,
        versionName = "<p>A non-visible component that, adds a material draggable thumb." +
                " You can touch the thumb and drag left or right" +
                " to set the slider thumb position. " +
                "<a href='https://docs.builder.example/docs/'>Learn More.</a><br></p>" + "<b>Component version: 2.0.0</b>",
        description = "A Slider is a progress bar that adds a draggable thumb.",
        category = ComponentCategory.MATERIAL,
        nonVisible = false)

@SimpleObject
public class MaterialSlider extends AndroidViewComponent implements com.google.android.material.slider.Slider.OnSliderTouchListener, com.google.android.material.slider.Slider.OnChangeListener {

    private final com.google.android.material.slider.Slider seekbar;
    private float minValue;
    private float maxValue;
    private boolean thumbEnabled;
    private float thumbPosition;
    private int thumbColor, leftColor = -14336, rightColor = -7829368;
    private static final String initialLeftColorString = "&HFF0000FF";
    private static final String initialRightColorString = "&HFF888888";

    public MaterialSlider(ComponentContainer container) {
        super(container);
        seekbar = new com.google.android.material.slider.Slider(container.$context());

        container.$add(this);
        minValue = 10;
        maxValue = 50;
        thumbPosition = 30;
        thumbEnabled = true;

        seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each branch returns false so the event stays unconsumed. The slider still drags
                // and fires its own listeners.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    TouchUp();

                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    TouchDown();

                    return false;
                }
                return false;
            }
        });

        // Listeners are attached before the setters below, so setting the initial position can
        // already dispatch PositionChanged with fromUser false during construction.
        seekbar.addOnChangeListener(this);

        seekbar.addOnSliderTouchListener(this);

        seekbar.setValueTo(100);

        ThumbColor(0xFFFFAFAF);
        ThumbEnabled(true);
        // MaxValue and MinValue run before ThumbPosition, so its clamp uses the final range [10,
        // 100] and 30 stays 30. With step size 5, 30 = 10 + 4 × 5 lies on the step grid, which the
        // Material slider requires of its value.
        MaxValue(100);
        MinValue(10);
        ThumbPosition(30);
        StepSize(5f);
        HoloColor(0xFFFFFFFF);
        ColorLeft(0xFF0000FF);
        ColorRight(0xFF888888);
        TrackHeight(2);
    }

    @DesignerProperty(editorType = "color",
            defaultValue = "&HFFFFAFAF")
    @SimpleProperty
    public void ThumbColor(int color) {
        thumbColor = color;
        // ColorStateList.valueOf gives the same tint in every state.
        seekbar.setThumbTintList(ColorStateList.valueOf(color));
    }

    @SimpleProperty
    public int ThumbColor() {
        return thumbColor;
    }

    @SimpleEvent
    public void TouchUp() {
        // invoke the application's "TouchUp" event handler.
        EventDispatcher.dispatchEvent(this, "TouchUp");
    }

    @SimpleEvent
    public void TouchDown() {
        // invoke the application's "TouchDown" event handler.
        EventDispatcher.dispatchEvent(this, "TouchDown");
    }

    /**
     * Simple event for detect when slider starts tracking touch.
     */
    @SimpleEvent
    public void StartTrackingTouch() {
        // invoke the application's "StartTrackingTouch" event handler.
        EventDispatcher.dispatchEvent(this, "StartTrackingTouch");
    }

    /**
     * Simple event for detect when slider stops tracking touch.
     */
    @SimpleEvent
    public void StopTrackingTouch() {
        // invoke the application's "StopTrackingTouch" event handler.
        EventDispatcher.dispatchEvent(this, "StopTrackingTouch");
    }

    /**
     * Sets whether or not the Slider Thumb is enabled.
     *
     * @param enabled
     */
    @DesignerProperty(editorType = "boolean",
            defaultValue = "True")
    @SimpleProperty(userVisible = true,
            description = "Sets whether or not to display the slider thumb.")
    public void ThumbEnabled(boolean enabled) {
        thumbEnabled = enabled;
        // Disables the whole slider, not just the thumb, so it stops responding to touch.
        seekbar.setEnabled(enabled);
    }

    /**
     * @return true if thumb is enabled, false if not set
     */
    @SimpleProperty(userVisible = true, category = PropertyCategory.APPEARANCE,
            description = "Returns whether or not the slider thumb is being be shown")
    public boolean ThumbEnabled() {
        return thumbEnabled;
    }

    /**
     * Sets the position of the slider Thumb. If this value is greater than *MaxValue*, then it will be set to
     * same value as *MaxValue*. If the value is less than *MinValue*, then it will be set to same value as
     * *MinValue*.
     *
     * @param position
     */
    @DesignerProperty(editorType = "float",
            defaultValue = "30.0")
    @SimpleProperty(userVisible = true,
            description = "Sets the position of the slider thumb. If this value is greater than MaxValue, " +
                    "then it will be set to same value as MaxValue. If this value is less than MinValue, " +
                    "then it will be set to same value as MinValue.")
    public void ThumbPosition(float position) {
        // Example with range [10, 100]: 120 becomes 100, 5 becomes 10, and 42 stays 42. The clamp
        // relies on minValue ≤ maxValue, which MinValue and MaxValue maintain.
        float clampedPosition = Math.max(Math.min(position, maxValue), minValue);
        // The slider takes only values on its steps, up to its end: with step size 5, 42 becomes 40.
        float step = seekbar.getStepSize();
        if (step > 0) {
            clampedPosition = Math.min(seekbar.getValueTo(),
                    minValue + Math.round((clampedPosition - minValue) / step) * step);
        }

        thumbPosition = clampedPosition;
        seekbar.setValue(clampedPosition);
    }

    /**
     * Returns the position of the slider Thumb.
     *
     * @return the position of the slider Thumb.
     */
    @SimpleProperty(userVisible = true, category = PropertyCategory.APPEARANCE,
            description = "Returns the position of slider thumb")
    public float ThumbPosition() {
        return thumbPosition;
    }

    /**
     * Specifies slider step size. If step size is greater than 0, the slider snaps to discrete values.
     *
     * @param size
     */
    @DesignerProperty(editorType = "float",
            defaultValue = "5.0")
    @SimpleProperty(
            description = "The slider can function either as a continuous slider, or as a discrete " +
                    "slider. The mode of" +
                    "operation is controlled by the value of the step size. If the step size is set to 0, the" +
                    " slider operates as a continuous slider where the slider's thumb can be moved to any " +
                    "position along the horizontal line. If the step size is set to a number greater " +
                    "than 0, the slider operates as a discrete slider where the slider's thumb will snap to " +
                    "the closest valid value")
    public void StepSize(float size) {
        // 0 makes the slider continuous. A positive size snaps the thumb to valueFrom + n × size.
        seekbar.setStepSize(size);
        // The slider needs a range of whole steps: it ends at the last step up to MaxValue, or one
        // step past MinValue when there is no room for one; the thumb then moves onto a step.
        float end = size > 0
                ? minValue + (float) Math.floor((maxValue - minValue) / size + 1e-4f) * size : maxValue;
        seekbar.setValueTo(end > minValue ? end : minValue + (size > 0 ? size : 1));
        ThumbPosition(thumbPosition);
    }

    @SimpleProperty(
            description = "The slider can function either as a continuous slider, or as a discrete " +
                    "slider. The mode of" +
                    "operation is controlled by the value of the step size. If the step size is set to 0, the" +
                    " slider operates as a continuous slider where the slider's thumb can be moved to any " +
                    "position along the horizontal line. If the step size is set to a number greater " +
                    "than 0, the slider operates as a discrete slider where the slider's thumb will snap to " +
                    "the closest valid value")
    public float StepSize() {
        // Read back from the slider, since no field stores the step size.
        return seekbar.getStepSize();
    }

    /**
     * Sets the minimum value of the slider. If the new minimum is greater than the current maximum, the
     * maximum is raised to this value as well.
     *
     * @param value
     */
    @DesignerProperty(editorType = "float",
            defaultValue = "10.0")
    @SimpleProperty(userVisible = true,
            description = "Sets the minimum value of slider.  " +
                    "Changing the minimum value also resets Thumb" +
                    "position to be halfway between the (new) minimum " +
                    "and the maximum. If the new minimum is greater " +
                    "than the current maximum, then minimum and " +
                    "maximum will both be set to this value.  Setting " +
                    "MinValue resets the thumb position to halfway " +
                    "between MinValue and MaxValue and signals " +
                    "the PositionChanged event.")
    public void MinValue(float value) {
        minValue = value;
        // Keeps minValue ≤ maxValue. With max 50, MinValue(60) leaves both fields at 60.
        maxValue = Math.max(value, maxValue);
        seekbar.setValueFrom(value);
        // The slider's end and thumb follow the new range.
        StepSize(StepSize());
    }

    /**
     * Returns the minimum value of the slider.
     *
     * @return the minimum value of the slider.
     */
    @SimpleProperty(userVisible = true, category = PropertyCategory.APPEARANCE,
            description = "Returns the value of slider min value.")
    public float MinValue() {
        return minValue;
    }

    /**
     * Sets the maximum value of the slider. If the new maximum is less than the current minimum, the
     * minimum is lowered to this value as well.
     */
    @DesignerProperty(editorType = "float",
            defaultValue = "50.0")
    @SimpleProperty(userVisible = true, description = "Sets the maximum value of slider.  " +
            "Changing the maximum value also resets Thumb" +
            "position to be halfway between the minimum " +
            "and the (new) maximum. If the new maximum is less " +
            "than the current minimum, then minimum and " +
            "maximum will both be set to this value.  Setting " +
            "MaxValue resets the thumb position to halfway " +
            "between MinValue and MaxValue and signals " +
            "the PositionChanged event.")
    public void MaxValue(float value) {
        maxValue = value;
        // The same invariant from the other side. With min 10, MaxValue(5) leaves both fields at
        // 5.
        minValue = Math.min(value, minValue);

        seekbar.setValueTo(value);
        seekbar.setValueFrom(minValue);
        StepSize(StepSize());
    }

    /**
     * @return returns the maximum value of the slider
     */
    @SimpleProperty(userVisible = true, category = PropertyCategory.APPEARANCE,
            description = "Returns the slider max value.")
    public float MaxValue() {
        return maxValue;
    }

    /**
     * Returns the color left.
     *
     * @return the color left.
     */
    @SimpleProperty(userVisible = true, category = PropertyCategory.APPEARANCE,
            description = "The color of slider to the left of the thumb.")
    public int ColorLeft() {
        return leftColor;
    }

    /**
     * Set the color left.
     *
     * @param argb alpha, red, green and blue values, encoded as a 32-bit integer.
     */
    @DesignerProperty(editorType = "color",
            defaultValue = initialLeftColorString)
    @SimpleProperty()
    public void ColorLeft(int argb) {
        leftColor = argb;
        seekbar.setTrackActiveTintList(ColorStateList.valueOf(argb));
    }

    @DesignerProperty(editorType = "color",
            defaultValue = "&HFFFFC800")
    @SimpleProperty()
    public void HoloColor(int argb) {
        // Tint of the halo drawn around the thumb, the same in every state.
        seekbar.setHaloTintList(ColorStateList.valueOf(argb));
    }

    @DesignerProperty(editorType = "float", defaultValue = "2")
    @SimpleProperty()
    public void TrackHeight(float dp) {
        // Converted to whole pixels, and the fractional part is truncated by the cast.
        seekbar.setTrackHeight((int)convertDpToPixel(dp));
    }

    public float convertDpToPixel(float dp){
        DisplayMetrics metrics = container.$context().getResources().getDisplayMetrics();
        // Example: densityDpi 480 over the 160 baseline gives a factor of 3, so 2 dp becomes 6 px.
        // At 240 dpi, 2.5 dp gives 3.75, which TrackHeight stores as 3.
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    @SimpleFunction
    public void SetLabel(String text) {
        // The formatter ignores the value, so the label shows the same text at every thumb
        // position. The text is captured when SetLabel is called.
        seekbar.setLabelFormatter(new LabelFormatter() {

            @NonNull
            @Override
            public String getFormattedValue(float value) {

                return text;
            }
        });

    }

    /**
     * Returns the color of slider to the right of the thumb.
     *
     * @return the color of slider to the right of the thumb.
     */
    @SimpleProperty(userVisible = true, category = PropertyCategory.APPEARANCE,
            description = "The color of slider to the right of the thumb.")
    public int ColorRight() {
        return rightColor;
    }

    /**
     * Set the color of slider to the right of the thumb.
     *
     * @param argb alpha, red, green and blue values, encoded as a 32-bit integer.
     */
    @DesignerProperty(editorType = "color",
            defaultValue = initialRightColorString)
    @SimpleProperty()
    public void ColorRight(int argb) {
        rightColor = argb;
        seekbar.setTrackInactiveTintList(ColorStateList.valueOf(argb));
    }


    @Override
    public View getView() {
        return seekbar;
    }

    @Override
    public int Height() {
        // Pixel height of the laid-out view, which is 0 until layout has happened.
        return getView().getHeight();
    }

    @Override
    public void Height(int height) {
        // Delegates to the container, which sizes its children.
        container.setChildHeight(this, height);
    }

    @Override
    public void onValueChange(com.google.android.material.slider.Slider slider, float value, boolean fromUser) {
        // The slider's value range is [MinValue, MaxValue], so the value is already the thumb position.

        // Keeps the getter in sync with drags and with values set in code. fromUser tells the two
        // apart.
        thumbPosition = value;

        PositionChanged(value, fromUser);
    }

    /**
     * Generates the Position Changed Event. If setThumbPosition() was used to change the thumb position,
     * PositionChanged will be called with thumbPosition set to the new value, but fromUser will be
     * set to false.
     *
     * @param thumbPosition
     * @param fromUser      flag set to true if the position was changed by user
     */
    @SimpleEvent
    public void PositionChanged(float thumbPosition, boolean fromUser) {
        EventDispatcher.dispatchEvent(this, "PositionChanged", thumbPosition, fromUser);
    }

    @Override
    public void onStartTrackingTouch(com.google.android.material.slider.Slider slider) {
        // Comes from the slider's own drag tracking, separate from TouchDown and TouchUp, which
        // come from raw touch events.
        StartTrackingTouch();
    }

    @Override
    public void onStopTrackingTouch(com.google.android.material.slider.Slider slider) {
        StopTrackingTouch();
    }

}
