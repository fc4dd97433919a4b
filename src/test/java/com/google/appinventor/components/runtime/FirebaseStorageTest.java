/*
 * Tests FirebaseStorage uploads, downloads, deletes and listings against a bucket held in the
 * firebase-storage folder of the form's files directory. Transfers run asynchronously, so each
 * step waits through Companion.waitFor before form.events is read. count tallies events by name
 * prefix. Events are cleared between phases so that indexes count from the later phase.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.appinventor.components.common.FileScope;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseStorageTest {
  private final Form form = Robolectric.buildActivity(Form.class).setup().get();
  private final FirebaseStorage storage = new FirebaseStorage(form);
  private final File bucket = new File(form.getFilesDir(), "firebase-storage");

  private File localFile(int size) throws Exception {
    byte[] bytes = new byte[size];
    // Seeding the generator with the size makes the content the same for every file of that size.
    new Random(size).nextBytes(bytes);
    File file = File.createTempFile("local", ".bin");
    Files.write(file.toPath(), bytes);
    return file;
  }

  private long count(String prefix) {
    // startsWith matching means a prefix such as "FileUploaded()" does not also count
    // FileUploadedFailed events.
    return form.events.stream().filter(e -> e.startsWith("EVENT FirebaseStorage." + prefix)).count();
  }

  @Test
  public void uploadCopiesTheFileWithProgress() throws Exception {
    File local = localFile(40000);
    storage.UploadFile(local.getPath(), "photos/a.bin");
    Companion.waitFor(1000);
    assertArrayEquals(Files.readAllBytes(local.toPath()),
        Files.readAllBytes(new File(bucket, "photos/a.bin").toPath()));
    // A 40000-byte file gives three progress events, the last at index 2 with 100.0, followed by
    // FileUploaded at index 3.
    assertEquals(3, count("UploadProgress"));
    assertEquals("EVENT FirebaseStorage.UploadProgress(100.0)", form.events.get(2));
    assertEquals("EVENT FirebaseStorage.FileUploaded()", form.events.get(3));
  }

  @Test
  public void uploadPausesResumesAndCancels() throws Exception {
    // At 400000 bytes the upload is still running when it is paused 100 ms later.
    storage.UploadFile(localFile(400000).getPath(), "big.bin");
    Companion.waitFor(100);
    storage.PauseUpload();
    Companion.waitFor(300);
    long progressWhilePaused = count("UploadProgress");
    Companion.waitFor(300);
    // No progress arrives while paused, and exactly one UploadPaused event is raised.
    assertEquals(progressWhilePaused, count("UploadProgress"));
    assertEquals(1, count("UploadPaused"));
    storage.ResumeUpload();
    Companion.waitFor(200);
    assertTrue(count("UploadProgress") > progressWhilePaused);
    storage.CancelUpload();
    Companion.waitFor(300);
    // Cancelling reports a failure with the cancel message, raises no success event and leaves no
    // file in the bucket.
    assertEquals(0, count("FileUploaded()"));
    assertTrue(form.events.toString(), form.events.contains(
        "EVENT FirebaseStorage.FileUploadedFailed(file upload failed The operation was cancelled.)"));
    assertFalse(new File(bucket, "big.bin").exists());
  }

  @Test
  public void uploadOfAMissingLocalFileFails() {
    // A missing local file fails at once: the event is there without any wait.
    storage.UploadFile("/no/such/file.bin", "x.bin");
    assertEquals("EVENT FirebaseStorage.FileUploadedFailed(File not found: /no/such/file.bin)",
        form.events.get(0));
  }

  @Test
  public void downloadCopiesIntoTheFileScopeAndCanBeStopped() throws Exception {
    File local = localFile(20000);
    storage.UploadFile(local.getPath(), "docs/d.bin");
    Companion.waitFor(500);
    form.events.clear();
    // With Private scope, the download path is taken relative to the form's files directory.
    storage.FileScope(FileScope.Private);
    storage.Download("out/d.bin", "docs/d.bin");
    Companion.waitFor(500);
    assertArrayEquals(Files.readAllBytes(local.toPath()),
        Files.readAllBytes(new File(form.getFilesDir(), "out/d.bin").toPath()));
    // A 20000-byte file gives two progress events, then success at index 2, naming the local path.
    assertEquals(2, count("DownloadProgress"));
    assertEquals("EVENT FirebaseStorage.DownloadSuccess(out/d.bin)", form.events.get(2));
    // The local path has a folder named d.bin; the download still succeeds and creates the file
    // inside it.
    storage.Download("d.bin/d.bin", "docs/d.bin");
    Companion.waitFor(500);
    assertTrue(new File(form.getFilesDir(), "d.bin/d.bin").exists());

    storage.UploadFile(localFile(300000).getPath(), "big.bin");
    // The long wait lets the 300000-byte upload finish before the download starts.
    Companion.waitFor(1500);
    form.events.clear();
    storage.Download("big.bin", "big.bin");
    Companion.waitFor(100);
    storage.PauseDownload();
    Companion.waitFor(200);
    assertEquals(1, count("DownloadPaused"));
    storage.ResumeDownload();
    // Resuming and then cancelling at once raises one DownloadCanceled, no success, and leaves no
    // local file.
    storage.CancelDownload();
    Companion.waitFor(300);
    assertEquals(1, count("DownloadCanceled"));
    assertEquals(0, count("DownloadSuccess"));
    assertFalse(new File(form.getFilesDir(), "big.bin").exists());
  }

  @Test
  public void downloadOfAMissingRemoteFileFails() throws Exception {
    storage.Download("/tmp/never.bin", "missing.bin");
    Companion.waitFor(100);
    // The message is appended directly after "file download failed" with no separator.
    assertEquals("EVENT FirebaseStorage.DownloadError(file download failedObject does not exist "
        + "at location.)", form.events.get(0));
    storage.UploadFile(localFile(10).getPath(), "there.bin");
    Companion.waitFor(200);
    form.events.clear();
    // A file: URI with a space still yields exactly one event, a DownloadError.
    storage.Download("file:///tmp/not a uri.bin", "there.bin");
    Companion.waitFor(200);
    assertEquals(1, form.events.size());
    assertTrue(form.events.get(0).startsWith("EVENT FirebaseStorage.DownloadError("));
  }

  @Test
  public void deleteRemovesTheFileAndFailsWhenItIsMissing() throws Exception {
    storage.UploadFile(localFile(10).getPath(), "gone.bin");
    Companion.waitFor(200);
    form.events.clear();
    storage.DeleteFile("gone.bin");
    Companion.waitFor(10);
    storage.DeleteFile("gone.bin");
    Companion.waitFor(10);
    // The first delete succeeds and names the remote path; the second finds nothing and fails.
    assertEquals("EVENT FirebaseStorage.FileDeleted(gone.bin)", form.events.get(0));
    assertEquals("EVENT FirebaseStorage.FileDeletedFailed(file delete failedObject does not exist "
        + "at location.)", form.events.get(1));
    assertFalse(new File(bucket, "gone.bin").exists());
  }

  @Test
  public void listGivesTheFoldersAndTheFiles() throws Exception {
    String local = localFile(10).getPath();
    storage.UploadFile(local, "root/a.txt");
    storage.UploadFile(local, "root/sub/b.txt");
    storage.UploadFile(local, "root/other/c.txt");
    Companion.waitFor(200);
    form.events.clear();
    storage.ListFiles("root");
    Companion.waitFor(10);
    // Listing root reports the subfolders, in the order other then sub, before the files directly
    // in root. b.txt and c.txt belong to subfolders and are not listed.
    assertEquals("EVENT FirebaseStorage.GotFilePrefixes([other, sub])", form.events.get(0));
    assertEquals("EVENT FirebaseStorage.GotFileList([a.txt])", form.events.get(1));
  }
}
