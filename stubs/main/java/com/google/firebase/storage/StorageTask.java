// Stand-in for Firebase Storage's StorageTask: copies a file in chunks on a background thread,
// with a progress snapshot after each chunk; pause, resume and cancel work and call their
// listeners on the main thread. A canceled transfer fails with "The operation was cancelled."
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class StorageTask<S extends StorageTask.Snapshot> extends Task<S> {
  /**
   * Pacing is fixed here: each 16 KiB chunk waits 40 ms, so a 1 MiB file of 64 chunks takes about
   * 2.6 s, where a real transfer depends on the network.
   */
  static final int CHUNK_BYTES = 16 * 1024;
  /** The time one chunk takes to cross the network. */
  static final long CHUNK_MILLIS = 40;

  private final List<OnProgressListener<? super S>> progressListeners =
      new CopyOnWriteArrayList<>();
  private final List<OnPausedListener<? super S>> pausedListeners = new CopyOnWriteArrayList<>();
  private boolean paused;
  private boolean canceled;
  private long transferred;
  private long total;

  /** How far a transfer is. */
  public static class Snapshot {
    private final long bytesTransferred;
    private final long totalByteCount;

    protected Snapshot(long bytesTransferred, long totalByteCount) {
      this.bytesTransferred = bytesTransferred;
      this.totalByteCount = totalByteCount;
    }

    public long getBytesTransferred() {
      return bytesTransferred;
    }

    public long getTotalByteCount() {
      return totalByteCount;
    }
  }

  protected abstract S snapshot(long bytesTransferred, long totalByteCount);

  /** Starts copying; a missing source fails the task with the given message. */
  protected void copy(File from, File to, String missing) {
    new Thread(() -> {
      if (!from.isFile()) {
        setException(new FileNotFoundException(missing));
        return;
      }
      total = from.length();
      try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
        byte[] buffer = new byte[CHUNK_BYTES];
        for (int n; waitWhilePaused() && (n = in.read(buffer)) >= 0; ) {
          out.write(buffer, 0, n);
          Thread.sleep(CHUNK_MILLIS);
          S snapshot = snapshot(transferred += n, total);
          for (OnProgressListener<? super S> listener : progressListeners) {
            onMainThread(() -> listener.onProgress(snapshot));
          }
        }
      } catch (IOException | InterruptedException e) {
        // The real task reports failures and cancellation as a StorageException; this stub passes
        // on the raw IOException or InterruptedException, and a plain IOException on cancel.
        setException(e);
        return;
      }
      if (isCanceledRequest()) {
        to.delete();
        setCanceled(new IOException("The operation was cancelled."));
      } else {
        setResult(snapshot(transferred, total));
      }
    }).start();
  }

  private synchronized boolean waitWhilePaused() throws InterruptedException {
    while (paused && !canceled) {
      wait();
    }
    return !canceled;
  }

  private synchronized boolean isCanceledRequest() {
    return canceled;
  }

  public boolean pause() {
    synchronized (this) {
      if (paused || isComplete()) {
        return false;
      }
      paused = true;
    }
    S snapshot = snapshot(transferred, total);
    for (OnPausedListener<? super S> listener : pausedListeners) {
      onMainThread(() -> listener.onPaused(snapshot));
    }
    return true;
  }

  public synchronized boolean resume() {
    boolean was = paused;
    paused = false;
    notifyAll();
    return was;
  }

  public synchronized boolean cancel() {
    if (isComplete()) {
      return false;
    }
    canceled = true;
    notifyAll();
    return true;
  }

  public StorageTask<S> addOnProgressListener(OnProgressListener<? super S> listener) {
    progressListeners.add(listener);
    return this;
  }

  public StorageTask<S> addOnPausedListener(OnPausedListener<? super S> listener) {
    pausedListeners.add(listener);
    return this;
  }

  @Override
  public StorageTask<S> addOnSuccessListener(OnSuccessListener<? super S> listener) {
    super.addOnSuccessListener(listener);
    return this;
  }

  @Override
  public StorageTask<S> addOnFailureListener(OnFailureListener listener) {
    super.addOnFailureListener(listener);
    return this;
  }

  @Override
  public StorageTask<S> addOnCanceledListener(OnCanceledListener listener) {
    super.addOnCanceledListener(listener);
    return this;
  }
}
