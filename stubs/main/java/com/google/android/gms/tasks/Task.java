// Stand-in for Play services' Task: completes once (success, failure or cancel) and calls every
// listener, added before or after, on the main thread. The stand-ins complete it with setResult,
// setException or setCanceled; a canceled task also fails, with its exception.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
  private final List<Runnable> waiting = new ArrayList<>();
  private boolean complete;
  private boolean canceled;
  private T result;
  private Exception exception;

  public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
    return whenComplete(() -> {
      if (isSuccessful()) {
        listener.onSuccess(result);
      }
    });
  }

  public Task<T> addOnFailureListener(OnFailureListener listener) {
    return whenComplete(() -> {
      if (exception != null) {
        listener.onFailure(exception);
      }
    });
  }

  public Task<T> addOnCanceledListener(OnCanceledListener listener) {
    return whenComplete(() -> {
      if (canceled) {
        listener.onCanceled();
      }
    });
  }

  public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
    return whenComplete(() -> listener.onComplete(this));
  }

  private Task<T> whenComplete(Runnable call) {
    synchronized (this) {
      if (!complete) {
        waiting.add(call);
        return this;
      }
    }
    onMainThread(call);
    return this;
  }

  protected static void onMainThread(Runnable call) {
    new Handler(Looper.getMainLooper()).post(call);
  }

  public synchronized boolean isComplete() {
    return complete;
  }

  /**
   * Also true for a task canceled with a null exception, unlike Play services.
   */
  public synchronized boolean isSuccessful() {
    return complete && exception == null;
  }

  public synchronized boolean isCanceled() {
    return canceled;
  }

  /**
   * Gives null on failure, cancel or before completion, where Play services throws instead.
   */
  public synchronized T getResult() {
    return result;
  }

  public synchronized Exception getException() {
    return exception;
  }

  public void setResult(T value) {
    finish(value, null, false);
  }

  public void setException(Exception e) {
    finish(null, e, false);
  }

  /**
   * Canceled here keeps the exception and runs failure listeners; Play services reports cancel
   * alone.
   */
  public void setCanceled(Exception e) {
    finish(null, e, true);
  }

  private void finish(T value, Exception e, boolean cancel) {
    List<Runnable> calls;
    synchronized (this) {
      if (complete) {
        return;
      }
      complete = true;
      result = value;
      exception = e;
      canceled = cancel;
      calls = new ArrayList<>(waiting);
      waiting.clear();
    }
    for (Runnable call : calls) {
      onMainThread(call);
    }
  }
}
