/*
 * Keeps named Firebase Performance traces in a map so that blocks can refer to a trace by its name
 * across calls. A trace is entered by CreateTrace, which leaves it unstarted until StartTrace, or
 * by CreateAndStartTrace. Attribute and metric calls then act on it, and StopTrace ends it and
 * removes the name. Every lookup goes through the map, and an unknown name turns into a no-op or
 * an empty default rather than an error. The collection switch acts on the app-wide Performance
 * instance, not on stored traces.
 */
package com.google.appinventor.components.runtime;

import android.app.Activity;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.util.YailDictionary;
import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;

/**
 * Firebase Performance component
 */
@DesignerComponent(version = 1,
        description = "Firebase Performance component to monitor your app's performance.",
        category = ComponentCategory.GOOGLE,
        nonVisible = true,
        iconName = "images/firebaseDB.png")
@SimpleObject
@UsesPermissions(permissionNames = "android.permission.ACCESS_NETWORK_STATE, android.permission.INTERNET")
@UsesLibraries(libraries = "dagger.jar, firebase-abt.aar, firebase-abt.jar, firebase-config.aar, firebase-config.jar, firebase-perf.aar, firebase-perf.jar, firebase-datatransport.aar, firebase-datatransport.jar, firebase-encoders.jar, firebase-encoders-json.aar, firebase-encoders-json.jar, firebase-encoders-proto.jar, firebase-measurement-connector.aar, firebase-measurement-connector.jar, protobuf-java-3.0.0.jar, okhttp.jar, okio.jar, okio-jvm.jar, kotlin-stdlib-1.6.0-RC2.jar, kotlin-stdlib-common-1.6.0-RC2.jar, kotlin-stdlib-jdk7.jar, kotlinx-coroutines-android.jar, kotlinx-coroutines-core-jvm.jar")
public class FirebasePerformance extends AndroidNonvisibleComponent {
    /**
     * Activity taken from the container at construction.
     */
    private final Activity activity;

    /**
     * Traces by name; each key is present from its create call until StopTrace removes it.
     */
    private HashMap<String, Trace> traces;

    public FirebasePerformance(ComponentContainer container) {
        super(container.$form());
        activity = container.$context();

        traces = new HashMap<>();
    }

    @SimpleFunction(description = "Creates a new trace.")
    public void CreateTrace(String traceName) {
        // HashMap.put replaces any trace already stored under this name, so the old one can no
        // longer be reached.
        traces.put(traceName, com.google.firebase.perf.FirebasePerformance.getInstance().newTrace(traceName));
    }

    @SimpleFunction(description = "Creates a new trace and starts it.")
    public void CreateAndStartTrace(String traceName) {
        // Starts the trace at once, so StartTrace is not needed for it.
        traces.put(traceName, com.google.firebase.perf.FirebasePerformance.startTrace(traceName));
    }

    @SimpleFunction(description = "Gets an attribute from the trace and returns it, value maybe null if there's no such attribute.")
    public String GetAttribute(String traceName, String attributeName) {
        if (traces.get(traceName) == null) {
            // Unknown trace names give an empty string, the same as a missing attribute.
            return "";
        }

        return traces.get(traceName).getAttribute(attributeName) == null ? "" : traces.get(traceName).getAttribute(attributeName);
    }

    @SimpleFunction(description = "Gets all attributes from the trace and returns it, value maybe an empty dictionary if there's no such attribute.")
    public YailDictionary GetAttributes(String traceName) {
        if (traces.get(traceName) == null) {
            // An unknown trace gives an empty dictionary rather than null.
            return YailDictionary.makeDictionary();
        }

        return YailDictionary.makeDictionary(traces.get(traceName).getAttributes());
    }

    @SimpleFunction(description = "Get a metric from the trace and returns it, value maybe 0 if there's no such attribute.")
    public long GetMetricValue(String traceName, String metricName) {
        if (traces.get(traceName) == null) {
            // Returns 0 for an unknown trace name.
            return 0;
        }

        return traces.get(traceName).getLongMetric(metricName);
    }

    @SimpleFunction(description = "Increments performance metric for the specified trace.")
    public void IncrementMetric(String traceName, String metricName, long incrementBy) {
        if (traces.get(traceName) == null) {
            // Unknown names are ignored silently, as in every mutating method below.
            return;
        }

        traces.get(traceName).incrementMetric(metricName, incrementBy);
    }

    @SimpleFunction(description = "Puts an attribute with the specified attribute name and value.")
    public void PutAttribute(String traceName, String attributeName, String attributeValue) {
        if (traces.get(traceName) == null) {
            return;
        }

        traces.get(traceName).putAttribute(attributeName, attributeValue);
    }

    @SimpleFunction(description = "Puts a metric with the specified metric name and value.")
    public void PutMetric(String traceName, String metricName, long attributeValue) {
        if (traces.get(traceName) == null) {
            return;
        }

        traces.get(traceName).putMetric(metricName, attributeValue);
    }

    @SimpleFunction(description = "Removes an attribute with the specified name.")
    public void RemoveAttribute(String traceName, String attributeName) {
        if (traces.get(traceName) == null) {
            return;
        }

        traces.get(traceName).removeAttribute(attributeName);
    }

    @SimpleFunction(description = "Starts a trace.")
    public void StartTrace(String traceName) {
        if (traces.get(traceName) == null) {
            return;
        }

        // Only traces made with CreateTrace need this call.
        traces.get(traceName).start();
    }

    @SimpleFunction(description = "Stops a trace.")
    public void StopTrace(String traceName) {
        if (traces.get(traceName) == null) {
            return;
        }

        traces.get(traceName).stop();
        // Removing the name after stopping means later calls with it act as for an unknown trace
        // until it is created again.
        traces.remove(traceName);
    }

    @SimpleProperty(description = "Sets if the performance collection is enabled.")
    @DesignerProperty(editorType = "boolean", defaultValue = "True")
    public void PerformanceCollectionEnabled(boolean perfCollectionEnabled) {
        // Applies to the shared Performance instance, so it affects all traces in the app.
        com.google.firebase.perf.FirebasePerformance.getInstance().setPerformanceCollectionEnabled(perfCollectionEnabled);
    }

    @SimpleProperty(description = "Returns if the performance collection is enabled.")
    public boolean PerformanceCollectionEnabled() {
        return com.google.firebase.perf.FirebasePerformance.getInstance().isPerformanceCollectionEnabled();
    }
}
