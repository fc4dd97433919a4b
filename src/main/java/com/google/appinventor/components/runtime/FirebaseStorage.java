/*
 * Wraps Firebase Cloud Storage as a non-visible component that deletes, downloads, uploads and
 * lists files by remote path, each taken relative to the root reference of one shared storage
 * instance. Every operation starts an asynchronous Firebase task and returns at once. Results
 * arrive later through listener callbacks, which raise the component's events. The latest download
 * and upload tasks are kept in fields so the cancel, pause and resume functions can act on them.
 * Download resolves its local destination through the FileScope property, while UploadFile uses
 * its local path as given.
 */
package com.google.appinventor.components.runtime;

import android.net.Uri;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.common.FileScope;
import com.google.appinventor.components.runtime.util.FileUtil;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

@UsesPermissions(permissionNames = "android.permission.INTERNET, android.permission.ACCESS_NETWORK_STATE, android.permission.WRITE_EXTERNAL_STORAGE, android.permission.READ_EXTERNAL_STORAGE")
@DesignerComponent(
    version = 1,
    versionName = "<p>A non-visible component that, formerly known as Google Cloud Messaging, is a cross-platform cloud solution for messages and notifications for Android, iOS, and web applications. <a href='https://www.docs.example/docs/'>Learn More.</a><br></b><b>Component version: 20.3.0</b>",
    description = "",
    category = ComponentCategory.GOOGLE,
    nonVisible = true,
    iconName = "images/fmcMessage.png"
)
@SimpleObject
@UsesLibraries(libraries = "firebase-storage.jar, firebase-storage.aar, firebase-annotations.jar, firebase-auth-interop.jar, firebase-auth-interop.aar, firebase-appcheck-interop.jar, firebase-appcheck-interop.aar, google-services.jar")
public class FirebaseStorage extends AndroidNonvisibleComponent {

    private File localFile;
    /**
     * Taken once when the component is created, so every call shares the storage instance of the
     * default Firebase app. Each operation builds its remote reference from this instance's root.
     */
    public final com.google.firebase.storage.FirebaseStorage firebaseStorage = com.google.firebase.storage.FirebaseStorage.getInstance();
    
    /**
     * Each Download that reaches the Firebase request replaces this task, so CancelDownload,
     * PauseDownload and ResumeDownload only reach the latest download. It is null until the first
     * such download, which is why those methods check for null.
     */
    public FileDownloadTask fileDownloadTask;
    /**
     * Set only by UploadFile, and only when the local file exists. A failed existence check
     * therefore leaves the earlier upload task here for the pause, resume and cancel functions.
     */
    public UploadTask uploadTask;
    
    /**
     * This method cancels the currently running download task if there is one.
     */
    @SimpleFunction
    public void CancelDownload() {
      // The null check lets this be called before any download without error.
      if (fileDownloadTask != null) {
        fileDownloadTask.cancel();
      }
    }

    /**
     * This method cancels the currently running upload task if there is one.
     */
    @SimpleFunction
    public void CancelUpload() {
      // Acts only on the upload most recently started by UploadFile, if there is one.
      if (uploadTask != null) {
        uploadTask.cancel();
      }
    }
    
    @SimpleEvent
    @Deprecated
    public void Canceled() {
      EventDispatcher.dispatchEvent(this, "Canceled");
    }

    /**
     * This method deletes a file from the Firebase Storage.
     *
     */
    @SimpleFunction
    public void DeleteFile(final String fileName) {
      // fileName is a path relative to the storage root, so a name such as photos/a.png reaches a
      // file inside a folder.
      final StorageReference deleteFileRef = firebaseStorage.getReference().child(fileName);
      deleteFileRef.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
          @Override
          public void onSuccess(Void aVoid) {
            // The event carries the remote name as the caller passed it, not a value read back
            // from Firebase.
            FileDeleted(fileName);
          }
        }).addOnFailureListener(new OnFailureListener() {
          @Override
          public void onFailure(Exception e) {
            FileDeletedFailed("file delete failed" + e.getMessage());
          }
        });
    }

    /**
     * This method downloads a file from the Firebase Storage to the specified destination.
     *
     * @param destination The local file path where the file will be downloaded.
     */
  
    @SimpleFunction
    public void Download(final String destination, String fileName) {
      // fileName names the remote object and destination names the local file, the reverse of the
      // roles in UploadFile.
      StorageReference downloadRef = firebaseStorage.getReference().child(fileName);
      try { 
        // The destination is resolved against the FileScope property into a URI string. File(URI)
        // accepts only an absolute hierarchical file URI and throws otherwise, and the catch below
        // turns that into DownloadError.
        URI fileURL = new URI(FileUtil.resolveFileName(this.form, destination, this.fileScope));
        this.localFile = new File(fileURL);
        // Create the parent directory of the target file if it does not exist yet.
        String outputPath = fileURL.getPath();
        // Keeps everything up to and including the last slash. For the path /data/files/docs/a.pdf
        // this gives /data/files/docs/.
        String outputDirPath = outputPath.substring(0, outputPath.lastIndexOf('/') + 1);
        File targetDir = new File(outputDirPath);
        // Missing parent folders, at any depth, are created before the SDK writes the file.
        if (!targetDir.exists()) {
        targetDir.mkdirs();
        }
      }
      catch (Exception e) {
        // Without a local file there is nowhere to download to.
        DownloadError("file download failed" + e.getMessage());
        // Returning here starts no task, so fileDownloadTask keeps whatever value it held before.
        return;
      }

        // The transfer begins as soon as getFile returns. The listeners below are attached to this
        // task and report on this download only.
        fileDownloadTask = downloadRef.getFile(this.localFile);
        fileDownloadTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
              // Reports the destination string the caller passed, not the resolved file path.
              DownloadSuccess(destination);
            }
          }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
              DownloadError("file download failed" + e.getMessage());
            }
          }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
              // Percentage of bytes received: 512 of 2048 bytes gives 25.0. Because this is double
              // division, a total of zero gives NaN or Infinity instead of throwing.
              double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
              DownloadProgress(progress);
            }
          }).addOnPausedListener(new OnPausedListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onPaused(FileDownloadTask.TaskSnapshot taskSnapshot) {
              DownloadPaused();
            }
          }).addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
              DownloadCanceled();
            }
          });
    }
    @SimpleEvent
    public void DownloadCanceled() {
      EventDispatcher.dispatchEvent(this, "DownloadCanceled");
    }
    @SimpleEvent
    public void DownloadPaused() {
      EventDispatcher.dispatchEvent(this, "DownloadPaused");
    }
    @SimpleEvent
    public void DownloadError(String error) {
      EventDispatcher.dispatchEvent(this, "DownloadError", error);
    }
    @SimpleEvent
    public void DownloadSuccess(String destination) {
      EventDispatcher.dispatchEvent(this, "DownloadSuccess", destination);
    }
    @SimpleEvent
    public void FileDeleted(String fileName) {
      EventDispatcher.dispatchEvent(this, "FileDeleted", fileName);
    }
    @SimpleEvent
    public void FileDeletedFailed(String error) {
      EventDispatcher.dispatchEvent(this, "FileDeletedFailed", error);
    }
    @SimpleEvent
    public void FileDownloaded(String message) {
      EventDispatcher.dispatchEvent(this, "FileDownloaded", message);
    }
    @SimpleEvent
    public void FileUploaded() {
      EventDispatcher.dispatchEvent(this, "FileUploaded");
    }
    @SimpleEvent
    public void FileUploadedFailed(String error) {
      EventDispatcher.dispatchEvent(this, "FileUploadedFailed", error);
    }
    @SimpleEvent
    public void GotFileList(List<String> fileNames) {
      EventDispatcher.dispatchEvent(this, "GotFileList", fileNames);
    }
    @SimpleEvent
    public void GotFilePrefixes(List<String> prefixFileNames) {
      EventDispatcher.dispatchEvent(this, "GotFilePrefixes", prefixFileNames);
    }
    @SimpleEvent
    public void GotFileListFailed(String error) {
      EventDispatcher.dispatchEvent(this, "GotFileListFailed", error);
    }
    @SimpleEvent
    public void UploadProgress(double progress) {
      EventDispatcher.dispatchEvent(this, "UploadProgress", progress);
    }
    @SimpleEvent
    public void DownloadProgress(double progress) {
      EventDispatcher.dispatchEvent(this, "DownloadProgress", progress);
    }
    /**
     * This method lists files in the specified folder in the Firebase Storage.
     *
     */
    @SimpleFunction
    public void ListFiles(String folder) {
    // The path is relative to the storage root. listAll gathers every page of results before the
    // success listener runs.
    StorageReference folderRef = firebaseStorage.getReference().child(folder);
    folderRef.listAll().addOnSuccessListener(new OnSuccessListener<ListResult>() {
      @Override
      public void onSuccess(ListResult listResult) {
        List<String> files = new ArrayList<String>();
        // Prefixes are the sub-folders directly under folder, and only the last path segment of
        // each is kept.
        for (StorageReference prefixRef : listResult.getPrefixes()) {
        files.add(prefixRef.getName());
  }
        // Each successful listing raises GotFilePrefixes before GotFileList, once each, even when
        // a list is empty.
        GotFilePrefixes(files);
        // A new list is made instead of clearing the old one, so the list already handed to
        // GotFilePrefixes stays unchanged.
        files = new ArrayList<String>();
        // Items are the files directly in the folder, again kept by name only.
        for (StorageReference itemRef : listResult.getItems()) {
        files.add(itemRef.getName());
  }
        GotFileList(files);
      }
    })
      .addOnFailureListener(new OnFailureListener() {
      @Override
      public void onFailure(Exception e) {
        GotFileListFailed("file list failed" + e.getMessage());
      }
    });
    }
    /**
     * This method pauses the current download.
     */
    @SimpleFunction
    public void PauseDownload() {
      // Pausing leads the SDK to call the paused listener attached in Download, which raises
      // DownloadPaused.
      if (fileDownloadTask != null)
      fileDownloadTask.pause();
    }
    /**
     * This method pauses the current upload.
     */
    @SimpleFunction
    public void PauseUpload() {
      if (uploadTask != null)
      uploadTask.pause();
    }
    @SimpleEvent
    public void UploadPaused() {
      EventDispatcher.dispatchEvent(this, "UploadPaused");
    }
    /**
     * This method resumes the Downloading of file.
     */
    @SimpleFunction
    public void ResumeDownload() {
      // Resuming continues the same task, so the listeners from Download keep reporting progress
      // and the final result.
      if (fileDownloadTask != null)
      fileDownloadTask.resume();
    }
    /**
     * This method resumes the Uploading of file.
     */
    @SimpleFunction
    public void ResumeUpload() {
      if (uploadTask != null)
      uploadTask.resume();
    }
    @SimpleFunction
    public void UploadFile(final String fileName, String filePath) {
      // filePath is the remote destination under the storage root. fileName is the local file
      // path, used without resolving it through FileScope.
      StorageReference uploadRef = firebaseStorage.getReference().child(filePath);
      File file = new File(fileName);
      // A missing local file raises FileUploadedFailed at once and starts no task.
      if(file.exists()){
        uploadTask = uploadRef.putFile(Uri.fromFile(file));
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {     
              FileUploadedFailed("file upload failed " + exception.getMessage());    
            }
          })
          .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
              FileUploaded();
            }
          })
          .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
              // This is the same percentage as for downloads: 3 of 12 bytes sent gives 25.0.
              double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
              UploadProgress(progress);
            }
          })
          .addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
              UploadPaused();
            }
          });
        }
        else{
          FileUploadedFailed("File not found: "+fileName);
        }
      }
    /**
     * Defaults to Shared and is read only by Download, when it resolves its destination.
     */
    private FileScope fileScope = FileScope.Shared;

    /**
     * No Firebase request is made until a function is called. The only Firebase work at
     * construction is taking the storage instance in the field initializer.
     */
    public FirebaseStorage(ComponentContainer container) {
      super(container.$form());
    }
    @DesignerProperty(defaultValue = "Shared", editorType = "file_scope")
    @SimpleProperty
    public void FileScope (FileScope scope) {
      // Only downloads started after the change use the new scope.
      this.fileScope = scope;
    }

    @SimpleProperty
    public FileScope FileScope() {
      return fileScope;
    }
  }
