/*
 * Runs a command line as a separate process on a background thread and reports its standard output
 * and error text through events raised on the UI thread. Run starts the worker, which collects
 * both streams line by line and waits for the process to end. It then calls GotResult, or
 * ErrorOccurred if anything throws. Both event methods hand the dispatch to the activity's UI
 * thread, so they may be called from any thread.
 */
package com.google.appinventor.components.runtime;

import android.app.Activity;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.common.ComponentCategory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.StringJoiner;

@DesignerComponent(version = 1,
        category = ComponentCategory.UTILS,
        nonVisible = true,
        description = "Shell to execute commands",
        versionName = "<p>A non-visible component that, execute commands. <a href='https://docs.components.example/docs/'>Learn More.</a><br></p>" +
                "<b>Component version: 1.0.0</b>",
        iconName = "images/command-window.png")
@SimpleObject(external = false)

public final class Shell extends AndroidNonvisibleComponent {
    private Activity activity;

    public Shell(ComponentContainer container) {
        super(container.$form());
        this.activity = container.$context();
    }

    @SimpleFunction
    public void Run(String commands) {
        // The work runs off the calling thread, so Run returns at once and results arrive only
        // through the events. Several Run calls can be in flight together, each on its own thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Runtime.exec splits the string on whitespace into the program and its
                    // arguments without a shell, so pipes, redirects and quoting are not
                    // interpreted.
                    Process process = Runtime.getRuntime().exec(commands);
                    BufferedReader reader =
                            new BufferedReader(new InputStreamReader(process.getInputStream()));
                    BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    String line;
                    // Lines are joined with newline separators and no trailing one, so a command
                    // with no output gives the empty string.
                    StringJoiner output = new StringJoiner("\n");
                    StringJoiner err = new StringJoiner("\n");
                    // Both pipes are read while the command runs, the error one beside the output,
                    // so that a command that fills either one is not left waiting.
                    Thread errorDrain = new Thread(() -> errorReader.lines().forEach(err::add));
                    errorDrain.start();
                    while ((line = reader.readLine()) != null) {
                        output.add(line);
                    }
                    // Waiting for the drain thread before the result is built ensures every error
                    // line has been added.
                    errorDrain.join();
                    // The exit code from waitFor is not reported; a failing command still ends in
                    // GotResult, with its messages in err.
                    process.waitFor();
                    GotResult(output.toString(), err.toString());
                } catch (Exception exception) {
                    ErrorOccurred(exception.toString());
                    exception.printStackTrace();
                }

            }
        }.start();

    }

    @SimpleEvent
    public void GotResult(String output, String err) {
        // Dispatch is posted to the UI thread because the caller here is the worker thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                EventDispatcher.dispatchEvent(Shell.this, "GotResult", output, err);
            }
        });
    }

    @SimpleEvent(description = "Event raised when an error occurs")
    public void ErrorOccurred(String error) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                EventDispatcher.dispatchEvent(Shell.this, "ErrorOccurred", error);
            }
        });
    }
}
