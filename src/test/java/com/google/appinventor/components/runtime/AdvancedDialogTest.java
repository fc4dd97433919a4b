/*
 * Robolectric tests of the AdvancedDialog component, one for each kind of dialog it shows. Each
 * test calls the component's blocks and takes the latest dialog once the main looper is idle. It
 * checks the dialog's views by the sdialog ids, acts on it through Companion by text, and compares
 * the form's whole recorded event list. Each closing records DialogDismissed after the button's
 * event, because a button runs its action and then dismisses.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.appinventor.components.common.AdvancedDialogGravity;
import com.google.appinventor.components.common.AdvancedDialogMode;
import com.google.appinventor.components.runtime.util.YailList;
import com.lanlaro.sdialog.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdvancedDialogTest {
  /**
   * Themes and gravities are passed as the underlying ints of their enums, the form the blocks
   * take them in.
   */
  private static final int LIGHT = AdvancedDialogMode.Light.toUnderlyingValue();
  private static final int DARK = AdvancedDialogMode.Dark.toUnderlyingValue();
  private static final int ACCENT = 0xFFE91E63;

  private final Form form = Robolectric.buildActivity(Form.class).setup().get();
  /**
   * One component serves every dialog in a test, so items added before a select dialog is shown
   * stay with it.
   */
  private final AdvancedDialog dialogs = new AdvancedDialog(form);

  /**
   * Idles the main looper first, so a show posted to it has happened before the latest dialog is
   * read.
   */
  private Dialog shown() {
    ShadowLooper.idleMainLooper();
    return ShadowDialog.getLatestDialog();
  }

  private void tap(String text) {
    shown();
    Companion.tap(text);
    ShadowLooper.idleMainLooper();
  }

  private void assertEvents(String... events) {
    assertEquals(Arrays.asList(events), form.events);
  }

  @Test
  public void alertShowsItsTextAndReportsTheButton() {
    dialogs.ShowAlertDialog("Saved", "All done", "OK", LIGHT,
        AdvancedDialogGravity.Center.toUnderlyingValue(), true);
    TextView text = shown().findViewById(R.id.sdialog_text);
    assertEquals("All done", text.getText().toString());
    // The gravity value goes straight to the text view, so the center value reads back unchanged.
    assertEquals((int) AdvancedDialogGravity.Center.toUnderlyingValue(), text.getGravity());
    tap("OK");
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertEvents("EVENT AdvancedDialog.PositiveButtonClick()",
        "EVENT AdvancedDialog.DialogDismissed()");
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void customAlertHasAnIconThreeButtonsAndTheAccent() {
    dialogs.ShowCustomAlertDialog("Delete?", "It can't be undone", "icon.png", 300, ACCENT, DARK,
        0, "Delete", "Later", "Keep", false);
    Dialog dialog = shown();
    assertTrue(dialog.findViewById(R.id.sdialog_icon).isShown());
    assertEquals(ACCENT, ((TextView) Companion.find("Later")).getCurrentTextColor());
    // Buttons are only as wide as their word, so each label stays on one line even with three in
    // the row.
    for (String word : new String[]{"Delete", "Later", "Keep"}) {
      assertEquals(1, ((TextView) Companion.find(word)).getLineCount());
    }
    // With false in the last argument, a back press leaves the dialog showing.
    dialog.onBackPressed();
    assertTrue(dialog.isShowing());
    tap("Later");
    dialogs.ShowCustomAlertDialog("Delete?", "", "", 300, ACCENT, DARK, 0, "Delete", "", "Keep",
        true);
    // An empty label hides that button and an empty icon path hides the icon.
    assertEquals(View.GONE, shown().findViewById(R.id.sdialog_neutral).getVisibility());
    assertEquals(View.GONE, shown().findViewById(R.id.sdialog_icon).getVisibility());
    tap("Keep");
    dialogs.ShowCustomAlertDialog("Delete?", "", "", 300, ACCENT, DARK, 0, "Delete", "", "", true);
    tap("Delete");
    // The labels map to buttons in argument order, positive, neutral, negative: Later reports the
    // neutral click, Keep the negative one and Delete the positive one.
    assertEvents("EVENT AdvancedDialog.NeutralButtonClick()",
        "EVENT AdvancedDialog.DialogDismissed()",
        "EVENT AdvancedDialog.NegativeButtonClick()",
        "EVENT AdvancedDialog.DialogDismissed()",
        "EVENT AdvancedDialog.PositiveButtonClick()",
        "EVENT AdvancedDialog.DialogDismissed()");
  }

  @Test
  public void aMissingIconFailsTheShow() {
    try {
      dialogs.ShowCustomAlertDialog("T", "M", "missing.png", 0, ACCENT, LIGHT, 0, "OK", "", "",
          true);
      fail("shown");
    } catch (RuntimeException expected) {
      // The missing icon makes the call throw before any dialog is shown, so there is no latest
      // dialog.
      assertEquals(null, ShadowDialog.getLatestDialog());
    }
  }

  @Test
  public void inputHandsOnTheTypedText() {
    dialogs.ShowInputDialog("Name", "Who are you?", "", "Your name", "x", ACCENT, LIGHT, "OK",
        "Cancel", true);
    shown();
    // The typed text goes to the input, and OK hands it on. Cancel adds no button event, only the
    // dismissal.
    Companion.type("Ada");
    tap("OK");
    dialogs.ShowInputDialog("Name", "", "", "", "", ACCENT, LIGHT, "OK", "Cancel", true);
    tap("Cancel");
    assertEvents("EVENT AdvancedDialog.InputPositiveButtonClick(Ada)",
        "EVENT AdvancedDialog.DialogDismissed()", "EVENT AdvancedDialog.DialogDismissed()");
  }

  @Test
  public void menuReportsThePositionChosen() {
    YailList items = YailList.makeList(Arrays.asList("Open", "Share", "Delete"));
    dialogs.ShowMenuDialog("Actions", "icon.png", 400, ACCENT, LIGHT, items, true);
    shown();
    // The menu icon is drawn at 24 dp, converted here with the display density and rounded, as
    // dp() does for positive sizes.
    int size = Math.round(24 * form.getResources().getDisplayMetrics().density);
    assertEquals(size, ((TextView) Companion.find("Open")).getCompoundDrawables()[0].getBounds()
        .width());
    tap("Share");
    // Positions count from 0, so Share, the second item, reports 1.
    assertEvents("EVENT AdvancedDialog.onMenuItemClick(1)",
        "EVENT AdvancedDialog.DialogDismissed()");
  }

  @Test
  public void loadingShowsUntilDismissedOrForItsDuration() throws Exception {
    dialogs.CreateLoadingDialog("Loading", "Please wait", ACCENT, DARK, false);
    dialogs.ShowLoadingDialog();
    assertTrue(shown().isShowing());
    // Each closing, by call or by timer, records one DialogDismissed, three in all.
    dialogs.dismissLoadingDialog();
    assertFalse(shown().isShowing());
    // With a duration of 1000 ms, the dialog is still shown at 500 ms and gone by 1100 ms.
    dialogs.ShowLoadingDialogWithDuration(1000);
    Companion.waitFor(500);
    assertTrue(shown().isShowing());
    Companion.waitFor(600);
    assertFalse(shown().isShowing());
    dialogs.ShowLoadingDialogWithDuration(1000);
    Companion.waitFor(300);
    // After an early dismissal, a show without a duration stays open past the old 1000 ms, so the
    // earlier timer does not close the new show.
    dialogs.dismissLoadingDialog();
    dialogs.ShowLoadingDialog();
    Companion.waitFor(1000);
    assertTrue(shown().isShowing());
    assertEvents("EVENT AdvancedDialog.DialogDismissed()",
        "EVENT AdvancedDialog.DialogDismissed()", "EVENT AdvancedDialog.DialogDismissed()");
  }

  @Test
  public void progressAdvancesOnEachShowAndFinishesAtTheMaximum() {
    // Min 0, max 200 and progress 50: the bar holds 50 and the label shows 50*100/200 = 25%.
    dialogs.ShowProgressDialog("Upload", "Sending", "", 0, 200, 50, ACCENT, LIGHT, "Stop", true);
    ProgressBar bar = shown().findViewById(R.id.sdialog_progress);
    assertEquals(50, bar.getProgress());
    assertEquals("25%", ((TextView) shown().findViewById(R.id.sdialog_percent)).getText());
    // The same dialog and bar are reused, so the bar read earlier now holds 200. Reaching the
    // maximum adds the finish event.
    dialogs.ShowProgressDialog("Upload", "Sending", "", 0, 200, 200, ACCENT, LIGHT, "Stop", true);
    assertEquals(200, bar.getProgress());
    dialogs.dismissProgressDialog();
    shown();
    dialogs.ShowProgressDialog("Upload", "", "", 0, 200, 10, ACCENT, LIGHT, "Stop", true);
    // Stop reports the negative click before the dismissal.
    tap("Stop");
    assertEvents("EVENT AdvancedDialog.onProgressed(50, 200)",
        "EVENT AdvancedDialog.onProgressed(200, 200)",
        "EVENT AdvancedDialog.onProgressFinished()",
        "EVENT AdvancedDialog.DialogDismissed()",
        "EVENT AdvancedDialog.onProgressed(10, 200)",
        "EVENT AdvancedDialog.NegativeButtonClick()",
        "EVENT AdvancedDialog.DialogDismissed()");
  }

  @Test
  public void singleSelectKeepsItsItemsAndReportsTheChoice() {
    dialogs.AddItemSingleSelectDialog(1, "Red");
    dialogs.AddItemSingleSelectDialog(2, "Green");
    dialogs.AddItemSingleSelectDialog(3, "Blue");
    dialogs.AddItemSingleSelectDialog(4, "Black");
    // Items are removed by id or by text. The 3 in the dialog call then checks Blue alone.
    dialogs.RemoveItemSingleSelectDialog(2);
    dialogs.RemoveItemSingleSelectDialogByText("Black");
    dialogs.SingleSelectDialog("Colour", "", 300, ACCENT, LIGHT, 3, true);
    // Each item is a LinkedHashMap, so it prints its keys in the order they were added: id, text,
    // checked.
    assertEquals("[{id=1, text=Red, checked=false}, {id=3, text=Blue, checked=true}]",
        dialogs.getSingleSelectDialogList().toString());
    // Tapping an item checks it alone, reports it and closes the dialog. The returned list is the
    // one the dialog changes, so it shows the new states.
    tap("Red");
    assertEquals("[{id=1, text=Red, checked=true}, {id=3, text=Blue, checked=false}]",
        dialogs.getSingleSelectDialogList().toString());
    // Tapping the item that is already checked still reports the choice.
    dialogs.SingleSelectDialog("Colour", "", 300, ACCENT, LIGHT, 1, true);
    tap("Red");
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertEvents("EVENT AdvancedDialog.onSingleItemSelect(1, Red)",
        "EVENT AdvancedDialog.DialogDismissed()",
        "EVENT AdvancedDialog.onSingleItemSelect(1, Red)",
        "EVENT AdvancedDialog.DialogDismissed()");
  }

  @Test
  public void multiSelectSubmitsTheCheckedItems() {
    dialogs.AddItemMultipleSelectDialog(1, "Milk", true);
    dialogs.AddItemMultipleSelectDialog(2, "Eggs", false);
    dialogs.AddItemMultipleSelectDialog(3, "Bread", false);
    dialogs.AddItemMultipleSelectDialog(4, "Jam", true);
    dialogs.RemoveItemMultipleSelectDialog(3);
    dialogs.RemoveItemMultipleSelectDialogByText("Jam");
    // Removing by id 3 and by text Jam leaves Milk and Eggs.
    assertEquals(2, dialogs.getMultipleSelectDialogList().size());
    dialogs.MultipleSelectDialog("Shopping", "", 300, ACCENT, DARK, "Done", true);
    // Checking Eggs and unchecking Milk leaves Eggs as the only checked item that Done submits.
    tap("Eggs");
    tap("Milk");
    tap("Done");
    assertEvents("EVENT AdvancedDialog.onMultiItemSelect([{id=2, text=Eggs, checked=true}])",
        "EVENT AdvancedDialog.DialogDismissed()");
  }

  @Test
  public void sliderHandsOnTheChosenValue() {
    // Min 0, max 50, value 20 and step 5: the bar has 50/5 = 10 steps and starts at round(20/5) =
    // 4.
    dialogs.ShowSliderDialog("Volume", "", "", ACCENT, 0, 50, 20, 5, LIGHT, "Set", "Cancel", true);
    android.widget.SeekBar seek = shown().findViewById(R.id.sdialog_seek);
    assertEquals(10, seek.getMax());
    assertEquals(4, seek.getProgress());
    View root = seek.getRootView();
    int[] at = new int[2];
    seek.getLocationInWindow(at);
    // Drags along the bar's middle from just inside the left padding to just inside the right one.
    // The bar ends at its last step, so the value is 0 + 10*5 = 50, reported as the float 50.0.
    Companion.drag(root, at[0] + seek.getPaddingLeft() + 1, at[1] + seek.getHeight() / 2f,
        at[0] + seek.getWidth() - seek.getPaddingRight() - 1, at[1] + seek.getHeight() / 2f);
    tap("Set");
    assertEvents("EVENT AdvancedDialog.onSliderValueSelected(50.0)",
        "EVENT AdvancedDialog.DialogDismissed()");
  }

  @Test
  public void feedbackSubmitsTheChoiceAndTheText() {
    dialogs.ShowFeedbackDialog("Rate us", "How was it?", "", "Tell us", ACCENT, LIGHT, "Send",
        "", true);
    // Dislike makes the choice false. Without a tap, the second send reports true and an empty
    // text.
    tap("Dislike");
    Companion.type("Too slow");
    tap("Send");
    dialogs.ShowFeedbackDialog("Rate us", "", "", "", ACCENT, LIGHT, "Send", "", true);
    tap("Send");
    assertEvents("EVENT AdvancedDialog.onFeedbackSubmited(false, Too slow)",
        "EVENT AdvancedDialog.DialogDismissed()",
        "EVENT AdvancedDialog.onFeedbackSubmited(true, )",
        "EVENT AdvancedDialog.DialogDismissed()");
  }

  @Test
  public void biometricReportsSuccessFailuresAndTheError() {
    dialogs.ShowBiometricDialog("Unlock", "Touch the sensor", "", "Not recognised", "Welcome", 2,
        ACCENT, LIGHT, "Done", "Cancel", true);
    TextView status = shown().findViewById(R.id.sdialog_fingerprint_text);
    Companion.finger(form, false);
    // The status line shows the failure text after a failed finger and the success text after a
    // matching one.
    assertEquals("Not recognised", status.getText().toString());
    Companion.finger(form, true);
    assertEquals("Welcome", status.getText().toString());
    tap("Done");
    dialogs.ShowBiometricDialog("Unlock", "", "", "No", "Yes", 2, ACCENT, LIGHT, "Done", "Cancel",
        true);
    Companion.finger(form, false);
    Companion.finger(form, false);
    // After the two failures the error event follows. Cancel adds no button event of its own, only
    // the dismissal.
    tap("Cancel");
    assertEvents("EVENT AdvancedDialog.onBiormetricAuthFailure()",
        "EVENT AdvancedDialog.onBiormetricAuthSuccess()",
        "EVENT AdvancedDialog.PositiveButtonClick()",
        "EVENT AdvancedDialog.DialogDismissed()",
        "EVENT AdvancedDialog.onBiormetricAuthFailure()",
        "EVENT AdvancedDialog.onBiormetricAuthFailure()",
        "EVENT AdvancedDialog.onBiormetricAuthError()",
        "EVENT AdvancedDialog.DialogDismissed()");
  }
}
