// Stand-in for Firebase Storage's StorageReference: a path in the bucket, which is a folder on
// this machine (see FirebaseStorage).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageReference {
  private final File bucket;
  private final String path;

  StorageReference(File bucket, String path) {
    this.bucket = bucket;
    this.path = path;
  }

  private File file() {
    return new File(bucket, path);
  }

  public StorageReference child(String name) {
    String joined = (path + "/" + name).replaceAll("/+", "/").replaceAll("^/|/$", "");
    return new StorageReference(bucket, joined);
  }

  public String getName() {
    return path.substring(path.lastIndexOf('/') + 1);
  }

  /**
   * Completes before returning and fails with FileNotFoundException; the real delete completes
   * later and fails with a StorageException.
   */
  public Task<Void> delete() {
    Task<Void> task = new Task<>();
    if (file().isFile() && file().delete()) {
      task.setResult(null);
    } else {
      task.setException(new FileNotFoundException("Object does not exist at location."));
    }
    return task;
  }

  public FileDownloadTask getFile(File destination) {
    return new FileDownloadTask(file(), destination);
  }

  /**
   * Uses only the URI's path; the real putFile also reads content: URIs.
   */
  public UploadTask putFile(Uri file) {
    return new UploadTask(new File(file.getPath()), file());
  }

  public Task<ListResult> listAll() {
    List<StorageReference> prefixes = new ArrayList<>();
    List<StorageReference> items = new ArrayList<>();
    File[] entries = file().listFiles();
    if (entries != null) {
      Arrays.sort(entries);
      for (File entry : entries) {
        (entry.isDirectory() ? prefixes : items).add(child(entry.getName()));
      }
    }
    Task<ListResult> task = new Task<>();
    task.setResult(new ListResult(prefixes, items));
    return task;
  }
}
