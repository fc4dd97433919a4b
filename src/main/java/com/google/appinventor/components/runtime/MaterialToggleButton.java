/*
 * Shows a row of Material Design toggle buttons: a MaterialButtonToggleGroup inside a
 * LinearLayout, and that LinearLayout is the component's view. Most appearance setters only store
 * a value in a field. AddButton copies those fields onto each button as it creates it, so such a
 * change reaches only buttons added afterwards. BackgroundColor, Enabled, SingleSelection and
 * SelectionRequired act on the group at once. buttonIds links the blocks' string ids to generated
 * view ids, getId turns a view id back into a string id, and initialize wires the group's check,
 * long-click and touch listeners to this component's events.
 */
package com.google.appinventor.components.runtime;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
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
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.appinventor.components.runtime.util.MediaUtil;
import com.google.appinventor.components.runtime.util.TextViewUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@DesignerComponent(version = 1,
        category = ComponentCategory.MATERIAL,
        nonVisible = false,
        description = "",
        versionName = "<p>A visible component that, Helps to create toggle button with material design provided by Google. <a href='https://docs.components.example/docs/'>Learn More.</a><br></p>" +
                "<b>Component version: 1.0.0</b>",
        iconName = "images/button.png")
@SimpleObject
@UsesLibraries(libraries = "material-1.6.jar")

public final class MaterialToggleButton extends AndroidViewComponent {
    private ComponentContainer container;
    private LinearLayout layout;
    private Context context;
    /**
     * The style values from here down are read by AddButton at the moment each button is built;
     * changing one later leaves existing buttons as they are.
     */
    private float textSize = 14;
    private int textColor = Component.COLOR_BLACK;
    private int elevation;
    private int iconTint;
    private int iconSize;
    private int gravity;
    private int iconPadding;
    private String typeface;
    private boolean fontBold;
    private boolean italic;
    private int ripple;
    private int strokecolor;
    private int strokewidth;
    private int cornerRadius;
    private boolean enabled = true;
    private int backgroundColor;
    /**
     * Maps the caller's string id to the view id given to that button. A repeated string id
     * replaces the entry, so the earlier button stays in the group but no string id leads to it
     * any more.
     */
    private HashMap<String, Integer> buttonIds = new HashMap<>();
    private MaterialButtonToggleGroup buttonToggleGroup;
    // The group's long-click and touch listeners, which its buttons take too.
    private View.OnLongClickListener longClickListener;
    private View.OnTouchListener touchListener;

    public MaterialToggleButton(ComponentContainer container) {
        super(container);
        this.container = container;
        this.context = container.$context();
        this.layout = new LinearLayout(this.context);
        this.buttonToggleGroup = new MaterialButtonToggleGroup(context);
        this.layout.addView(buttonToggleGroup);
        container.$add(this);

        // Defaults are applied through the setters so the fields hold them before any button
        // exists. The style setters only fill fields that AddButton reads later.
        Width(LENGTH_PREFERRED);
        Height(LENGTH_PREFERRED);
        TextColor(COLOR_WHITE);
        BackgroundColor(0xFF0000FF);
        RippleColor(COLOR_GRAY);
        TextSize(14);
        Elevation(0);
        CornerRadius(5);
        StrokeColor(COLOR_TRANSPARENT);
        StrokeWidth(0);
        IconTint(COLOR_GRAY);
        IconSize(18);
        Gravity("Start");
        IconPadding(2);
        // initialize creates the long-click and touch listener objects, and AddButton hands those
        // same objects to every button, so it relies on this having run first.
        initialize();
        SingleSelection(false);
    }

    /**
     * Builds one MaterialButton from the current style fields, registers it under id and appends
     * it to the group; the IOException comes from loading the icon asset.
     */
    @SimpleFunction(description = "Set items in toggle button")
    public void AddButton(String text, @Asset() String icon, final String id) throws IOException {
        MaterialButton materialButton = new MaterialButton(this.context);
        // View.generateViewId gives a fresh positive id on each call, so two buttons never share a
        // view id even when they share a string id.
        int viewId = View.generateViewId();
        buttonIds.put(id, viewId);
        materialButton.setId(viewId);
        materialButton.setText(text);
        materialButton.setTextColor(this.textColor);
        // TextView's single-argument setTextSize takes scaled pixels, so the default 14 means
        // 14sp.
        materialButton.setTextSize(this.textSize);
        // The color list has a single entry, whose state set matches when the button is not
        // checked.
        materialButton.setRippleColor(new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_checked}},
                new int[]{ripple}
        ));
        // Elevation, stroke width, icon size and icon padding are passed through as raw pixel
        // counts; only the corner radius goes through dptopx.
        materialButton.setElevation(this.elevation);
        materialButton.setStrokeColor(ColorStateList.valueOf(this.strokecolor));
        materialButton.setStrokeWidth(this.strokewidth);
        materialButton.setIconSize(iconSize);
        materialButton.setIconGravity(gravity);
        materialButton.setIconPadding(iconPadding);
        TextViewUtil.setFontTypeface(this.container.$form(), materialButton,
                typeface, fontBold, italic);
        materialButton.setCornerRadius(dptopx(cornerRadius));
        // An empty icon name leaves the button without an icon; otherwise the asset is loaded
        // through the form, which may throw IOException and abort the add before the button joins
        // the group.
        if (!icon.isEmpty()) {
            materialButton.setIcon(MediaUtil.getBitmapDrawable(this.container.$form(), icon));
        }
        materialButton.setIconTint(ColorStateList.valueOf(this.iconTint));
        // The shared listeners let a long press or touch on a button raise the same LongClick and
        // Touched events as one on the group itself.
        materialButton.setOnLongClickListener(longClickListener);
        materialButton.setOnTouchListener(touchListener);
        this.buttonToggleGroup.addView(materialButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
    }

    @DesignerProperty(editorType = "color", defaultValue = "&HFF000000")
    @SimpleProperty(description = "Set text color of the button")
    public void TextColor(int color) {
        this.textColor = color;
    }

    @SimpleProperty(description = "Returns the text color")
    public int TextColor() {
        return textColor;
    }

    @DesignerProperty(editorType = "float", defaultValue = "14.0")
    @SimpleProperty(description = "Sets the text size")
    public void TextSize(float textSize) {
        this.textSize = textSize;
    }

    @SimpleProperty(description = "")
    public float TextSize() {
        return textSize;
    }

    @DesignerProperty(editorType = "float", defaultValue = "5")
    @SimpleProperty(description = "Corner radius")
    public void CornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @SimpleProperty
    public int CornerRadius() {
        return this.cornerRadius;
    }

    @SimpleProperty
    @DesignerProperty(editorType = "boolean", defaultValue = "True")
    public void Enabled(boolean enabled) {
        this.enabled = enabled;
        this.buttonToggleGroup.setEnabled(enabled);
    }

    @SimpleProperty
    public boolean Enabled() {
        return this.enabled;
    }

    @SimpleProperty(userVisible = false)
    @DesignerProperty(editorType = "color", defaultValue = "&H00000000")
    public void IconTint(int color) {
        this.iconTint = color;
    }

    @SimpleProperty
    public int IconTint() {
        return this.iconTint;
    }

    @SimpleProperty(
            category = PropertyCategory.APPEARANCE,
            description = "Returns the background color of the %type%")
    @DesignerProperty(defaultValue = "&HFF0000FF", editorType = "color")
    public void RippleColor(int color) {
        this.ripple = color;
    }

    @SimpleProperty()
    public int RippleColor() {
        return this.ripple;
    }

    @SimpleProperty(
            category = PropertyCategory.APPEARANCE,
            description = "Returns the background color of the %type%")
    @DesignerProperty(defaultValue = "0", editorType = "non_negative_float")
    public void Elevation(int elevation) {
        this.elevation = elevation;
    }

    @SimpleProperty()
    public int Elevation() {
        return this.elevation;
    }

    @SimpleProperty(
            category = PropertyCategory.APPEARANCE,
            description = "Returns the background color of the %type%")
    @DesignerProperty(defaultValue = "&HFFFFFFFF", editorType = "color")
    public void StrokeColor(int color) {
        this.strokecolor = color;
    }

    @SimpleProperty()
    public int StrokeColor() {
        return this.strokecolor;
    }

    @SimpleProperty(
            category = PropertyCategory.APPEARANCE,
            description = "Returns the background color of the %type%")
    @DesignerProperty(defaultValue = "0", editorType = "non_negative_integer")
    public void StrokeWidth(int width) {
        this.strokewidth = width;
    }

    @SimpleProperty()
    public int StrokeWidth() {
        return this.strokewidth;
    }

    @SimpleProperty(
            category = PropertyCategory.APPEARANCE,
            description = "Returns the background color of the %type%")
    @DesignerProperty(defaultValue = "0", editorType = "typeface")
    public void FontTypeface(String typeface) {
        this.typeface = typeface;
    }

    @SimpleProperty()
    public String FontTypeface() {
        return this.typeface;
    }

    @SimpleProperty(
            category = PropertyCategory.APPEARANCE,
            description = "Returns the background color of the %type%")
    @DesignerProperty(defaultValue = "true", editorType = "boolean")
    public void FontBold(boolean fontBold) {
        this.fontBold = fontBold;
    }

    @SimpleProperty()
    public boolean FontBold() {
        return this.fontBold;
    }

    @SimpleProperty(
            category = PropertyCategory.APPEARANCE,
            description = "If set, %type% text is displayed in italics.")
    public boolean FontItalic() {
        return italic;
    }

    /**
     * Specifies whether the %type%'s text should be displayed in italics.
     *
     * @param italic Boolean indicating whether the text should be made italic.
     */
    @DesignerProperty(defaultValue = "False", editorType = "boolean")
    @SimpleProperty(category = PropertyCategory.APPEARANCE)
    public void FontItalic(boolean italic) {
        this.italic = italic;
    }

    @SimpleProperty(
            category = PropertyCategory.APPEARANCE,
            description = "Returns the background color of the %type%")
    @DesignerProperty(defaultValue = "18", editorType = "non_negative_float")
    public void IconSize(int size) {
        this.iconSize = size;
    }

    @SimpleProperty()
    public int IconSize() {
        return this.iconSize;
    }

    @SimpleProperty(
            category = PropertyCategory.APPEARANCE,
            description = "Position relative to text label")
    @DesignerProperty(defaultValue = "Start", editorType = "choices", editorArgs = {
            "Start", "End"
    })
    public void Gravity(String type) {
        if ("Start".equals(type))
            this.gravity = MaterialButton.ICON_GRAVITY_START;
        else if ("End".equals(type))
            this.gravity = MaterialButton.ICON_GRAVITY_END;
        else
            throw new YailRuntimeError("Invalid Gravity please check the Gravity name again", "Gravity Error");
    }

    @SimpleProperty()
    public String Gravity() {
        // Any value other than ICON_GRAVITY_START reads back as End, which covers the only two
        // values the setter can store.
        return this.gravity == MaterialButton.ICON_GRAVITY_START ? "Start" : "End";
    }

    @SimpleProperty(
            category = PropertyCategory.APPEARANCE,
            description = "Space between icon and text label")
    @DesignerProperty(defaultValue = "2", editorType = "non_negative_float")
    public void IconPadding(int size) {
        this.iconPadding = size;
    }

    @SimpleProperty()
    public int IconPadding() {
        return this.iconPadding;
    }

    @SimpleProperty(userVisible = false)
    @DesignerProperty(editorType = "color", defaultValue = "&H00000000")
    public void BackgroundColor(int color) {
        // Colors the group behind the buttons, not the buttons themselves, and unlike most setters
        // here it takes effect at once.
        this.backgroundColor = color;
        if (buttonToggleGroup != null) {
            buttonToggleGroup.setBackgroundColor(color);
        }
    }

    @DesignerProperty(editorType = "boolean", defaultValue = "False")
    @SimpleProperty(userVisible = false)
    public void SingleSelection(boolean singleSelection) {
        // Passed straight to the group with no field kept, so the getter below reads the group's
        // own state.
        buttonToggleGroup.setSingleSelection(singleSelection);
    }

    @SimpleProperty
    public boolean isSingleSelection() {
        return buttonToggleGroup.isSingleSelection();
    }

    @DesignerProperty(editorType = "boolean", defaultValue = "False")
    @SimpleProperty(userVisible = false)
    public void SelectionRequired(boolean selectionRequired) {
        buttonToggleGroup.setSelectionRequired(selectionRequired);
    }

    @SimpleProperty
    public boolean isSelectionRequired() {
        return buttonToggleGroup.isSelectionRequired();
    }

    @SimpleProperty()
    public int BackgroundColor() {
        return this.backgroundColor;
    }

    @SimpleFunction(description = "It will check the button of the given id")
    public void CheckButton(String buttonId) {
        // An id never passed to AddButton gives null from the map, and unboxing that null for
        // check throws NullPointerException.
        buttonToggleGroup.check(buttonIds.get(buttonId));
    }

    @SimpleFunction(description = "It will un check the button of the given id")
    public void unCheckButton(String buttonId) {
        // Uses the same lookup as CheckButton, so an unknown id fails here in the same way.
        buttonToggleGroup.uncheck(buttonIds.get(buttonId));
    }

    @SimpleFunction(description = "It will clear the selection")
    public void ClearSelection() {
        buttonToggleGroup.clearChecked();
    }

    @SimpleFunction(description = "This will return the current checked button id")
    public String GetCheckedButtonId() {
        // When no button is checked the group reports View.NO_ID, which matches no generated id,
        // so the result is the empty string.
        return getId(buttonToggleGroup.getCheckedButtonId());
    }

    @SimpleEvent(description = "Raises when button is clicked")
    public void onButtonChecked(String buttonId, boolean checked) {
        EventDispatcher.dispatchEvent(this, "onButtonChecked", buttonId, checked);
    }

    @SimpleEvent(description = "")
    public void LongClick() {
        EventDispatcher.dispatchEvent(this, "LongClick");
    }

    @SimpleEvent(description = "")
    public void Touched() {
        EventDispatcher.dispatchEvent(this, "Touched");
    }


    /**
     * The wrapping LinearLayout, not the toggle group, is what the container lays out and sizes.
     */
    @Override
    public View getView() {
        return this.layout;
    }

    @Override
    @SimpleProperty
    public void Width(int width) {
        super.Width(width);
    }

    @Override
    @SimpleProperty
    public void Height(int height) {
        super.Height(height);
    }

    private void initialize() {
        // Each change to a button's checked state is turned back into the caller's string id
        // before the event is raised. A button whose mapping was replaced by a duplicate id
        // reports the empty string.
        buttonToggleGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                MaterialToggleButton.this.onButtonChecked(getId(checkedId), isChecked);
            }
        });
        // Assigning inside the call keeps the same listener object in the field for AddButton to
        // give to buttons. Returning false leaves the long press unconsumed, so other handling of
        // it still runs.
        buttonToggleGroup.setOnLongClickListener(longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                LongClick();
                return false;
            }
        });
        // A touch listener is called for every MotionEvent, so one tap (a down, possibly some
        // moves, an up) raises Touched several times. Returning false lets the view still process
        // the touch, so clicks and toggling keep working.
        buttonToggleGroup.setOnTouchListener(touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Touched();
                return false;
            }
        });
    }

    /**
     * Scans every entry for one whose view id equals viewId, so the cost grows with the number of
     * buttons; Objects.equals compares the boxed values and tolerates null. Returns the first
     * matching string id, or the empty string when none matches.
     */
    public String getId(Integer viewId) {
        for (Map.Entry<String, Integer> entry : buttonIds.entrySet()) {
            if (Objects.equals(viewId, entry.getValue())) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Converts density-independent pixels to pixels by multiplying by the screen density and
     * truncating toward zero; for example 5 at density 2.75 gives 13.75, returned as 13.
     */
    private int dptopx(int unit) {
        return (int) (unit * context.getResources().getDisplayMetrics().density);
    }
}
