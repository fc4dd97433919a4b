// Stand-in for Firebase Storage's upload task: see StorageTask.
package com.google.firebase.storage;

import java.io.File;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
  public static class TaskSnapshot extends StorageTask.Snapshot {
    TaskSnapshot(long bytesTransferred, long totalByteCount) {
      super(bytesTransferred, totalByteCount);
    }
  }

  UploadTask(File source, File object) {
    // Copies into the local bucket folder; the real task uploads.
    object.getParentFile().mkdirs();
    copy(source, object, "File not found: " + source);
  }

  @Override
  protected TaskSnapshot snapshot(long bytesTransferred, long totalByteCount) {
    return new TaskSnapshot(bytesTransferred, totalByteCount);
  }
}
