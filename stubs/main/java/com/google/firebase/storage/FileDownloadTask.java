// Stand-in for Firebase Storage's download task: see StorageTask.
package com.google.firebase.storage;

import java.io.File;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
  public static class TaskSnapshot extends StorageTask.Snapshot {
    TaskSnapshot(long bytesTransferred, long totalByteCount) {
      super(bytesTransferred, totalByteCount);
    }
  }

  FileDownloadTask(File object, File destination) {
    // Copies from the local bucket folder; the real task downloads.
    copy(object, destination, "Object does not exist at location.");
  }

  @Override
  protected TaskSnapshot snapshot(long bytesTransferred, long totalByteCount) {
    return new TaskSnapshot(bytesTransferred, totalByteCount);
  }
}
