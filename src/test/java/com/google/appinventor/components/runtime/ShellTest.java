/*
 * Runs shell commands through the Shell component and checks the GotResult and ErrorOccurred
 * events, whose text gives the command's standard output followed by its error output. Results
 * arrive on the main looper, so they appear only once Companion.waitFor runs it.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
  private final Form form = Robolectric.buildActivity(Form.class).setup().get();
  private final Shell shell = new Shell(form);

  @Test
  public void runGivesTheCommandsOutputAndError() throws Exception {
    shell.Run("echo hello");
    Companion.waitFor(1000);
    shell.Run("ls /no-such-dir");
    Companion.waitFor(1000);
    // echo writes only to standard output, so the error field is empty; ls of a missing directory
    // leaves the output empty and names the path in the error.
    assertEquals("EVENT Shell.GotResult(hello, )", form.events.get(0));
    assertTrue(form.events.get(1), form.events.get(1).startsWith("EVENT Shell.GotResult(, ")
        && form.events.get(1).contains("/no-such-dir"));
    // More output than a pipe holds, kept line by line.
    shell.Run("seq 1 30000");
    Companion.waitFor(3000);
    assertEquals(3, form.events.size());
    assertTrue(form.events.get(2).startsWith("EVENT Shell.GotResult(1\n2\n3\n")
        && form.events.get(2).endsWith("\n30000, )"));
  }

  @Test
  public void aCommandThatCannotStartRaisesErrorOccurred() throws Exception {
    shell.Run("no-such-command-here");
    // The sleep lets the failed start finish without running the main looper, so its event is
    // still queued.
    Thread.sleep(500);
    assertTrue("raised on the main thread", form.events.isEmpty());
    Companion.waitFor(1000);
    assertEquals(1, form.events.size());
    assertTrue(form.events.get(0), form.events.get(0).startsWith("EVENT Shell.ErrorOccurred("));
  }
}
