// Stand-in for Firebase Storage: the bucket is a folder on this machine, named by the system
// property firebase.storage.bucket, else firebase-storage in the app's files folder.
package com.google.firebase.storage;

import com.google.appinventor.components.runtime.Form;

import java.io.File;

public class FirebaseStorage {
  private final File bucket;

  private FirebaseStorage(File bucket) {
    this.bucket = bucket;
  }

  public static FirebaseStorage getInstance() {
    String folder = System.getProperty("firebase.storage.bucket", "");
    return new FirebaseStorage(folder.isEmpty()
        ? new File(Form.getActiveForm().getFilesDir(), "firebase-storage") : new File(folder));
  }

  public StorageReference getReference() {
    return new StorageReference(bucket, "");
  }
}
