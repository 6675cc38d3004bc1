/*
 * Downloads the file at an HTTPS URL into a Temp folder under AppConstants.documentsPath and
 * records its name in the "MyPrefs" preferences. The constructor cuts the file name and extension
 * from the URL. It then starts a DownloadTask and blocks on get() until the background work
 * returns. The inner task reads the outer fields url, fileName, context and prefs. It signals
 * failure by leaving its outputFile null, which the constructor turns into an ExecutionException.
 */
package app.homework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.HttpsURLConnection;

import app.analytics.AppConstants;
import app.analytics.ExternalStorage;

public class FileDownloader {
    private String fileName = "";
    private Context context;
    private String url;
    SharedPreferences prefs;
    String extension;

    public FileDownloader(Context context, String Url) throws InterruptedException, ExecutionException {


        this.context = context;
        this.url = Url;
        prefs = context.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        // The cut starts at the last '/', so the slash is kept: for ".../docs/sheet.pdf" fileName
        // is "/sheet.pdf". A URL with no '/' gives index -1, and substring then throws
        // StringIndexOutOfBoundsException before any download starts.
        fileName = url.substring(url.lastIndexOf('/'), url.length());
        // Continuing the example, extension is ".pdf". A name with no '.' makes substring throw
        // here in the same way. In this class extension is used only in the log line below.
        extension = fileName.substring(fileName.lastIndexOf('.'), fileName.length());


        Log.e("Download Task", fileName + extension);
        System.out.println("AAAAAAA");
        // Waits until the download task has finished; a failed download throws, so the caller
        // does not go on to read a file name stored by an earlier download.
        DownloadTask task = new DownloadTask();
        task.execute().get();
        // The catch block and the unmounted-storage branch both leave outputFile null, so either
        // one ends in this exception. An exception thrown by get() itself propagates unchanged.
        if (task.outputFile == null) {
            throw new ExecutionException("Download failed", null);
        }

    }


    /**
     * Does the network and disk work on a background thread. Its File fields are written there,
     * and the constructor reads outputFile after get() returns, with null meaning failure.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Void> {

        File sdCardDir = null;
        File outputFile = null;
        File tempDir= null;


        @Override
        protected Void doInBackground(Void... arg0) {
            // Declared outside the try so that the finally block can disconnect it on every path,
            // including the early return.
            HttpsURLConnection c = null;
            try {
                URL downloadUrl = new URL(url);

                // The cast needs an HTTPS URL; any other scheme gives a different connection
                // class, and the ClassCastException is caught below as a failed download.
                c = (HttpsURLConnection) downloadUrl.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                // A non-200 code is only logged and does not stop the copy. For 4xx and 5xx codes,
                // getInputStream throws an IOException, which then ends in the catch.
                if (c.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                    Log.e("Download Task", "Server returned HTTP " + c.getResponseCode()
                            + " " + c.getResponseMessage());
                }

                ExternalStorage externalStorage = new ExternalStorage();

                if (externalStorage.isMounted()) {
                    //then we could read and write on external storage
                    sdCardDir = new File(AppConstants.documentsPath);

                }else {
                    // doInBackground runs off the main thread, so the Toast is posted to the main
                    // Looper. The return then leaves outputFile null, and the constructor reports
                    // that as a failure.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return null;
                }

                /* If the given file directory was not there then a new directory will be created */
                if (!sdCardDir.exists()) {

                    // mkdir creates only the last level of the path and its result is ignored. If
                    // it fails, opening the FileOutputStream below throws and the download counts
                    // as failed.
                    sdCardDir.mkdir();
                    Log.e("Download Task", "Directory Created.");

                    tempDir = new File(AppConstants.documentsPath+"/Temp");
                    if (!tempDir.exists()) {
                        tempDir.mkdir();
                        Log.e("Download Task", "sub Directory Created.");
                    }
                    outputFile = new File(tempDir, fileName);

                }else {
                    // This branch builds the same Temp subfolder and target as the one above; the
                    // two differ only in whether the parent directory is created first.
                    tempDir = new File(AppConstants.documentsPath+"/Temp");
                    if (!tempDir.exists()) {
                        tempDir.mkdir();
                        Log.e("Download Task", "sub Directory Created.");
                    }
                    outputFile = new File(tempDir, fileName);
                }
                if (!outputFile.exists()) {

                    outputFile.createNewFile();
                    Log.e("Download Task", "File Created");

                }

                // FileOutputStream opens in truncate mode, so an existing file with the same name
                // is overwritten rather than appended to.
                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = null;
                // The finally closes the output, and the input if it was opened, even when a read
                // or write throws; that exception still reaches the outer catch.
                try {
                    is = c.getInputStream();

                    // Copies in 1 KB chunks. read returns -1 at end of stream, and each pass
                    // writes only the len1 bytes actually read, so a final 300-byte chunk writes
                    // 300 bytes, not 1024.
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    while ((len1 = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len1);
                    }
                } finally {
                    fos.close();
                    if (is != null) {
                        is.close();
                    }
                }
                // Reached only after the whole body has been copied, so a failed download leaves
                // the previously stored name in place. The stored value keeps its leading slash,
                // e.g. "/sheet.pdf". apply() queues the write and commit() writes it synchronously
                // before the task returns.
                SharedPreferences.Editor editor =prefs.edit();
                editor.putString("modifyhomeworkfile",fileName);
                editor.apply();
                editor.commit();


            } catch (Exception e) {
                // Any exception from the steps above lands here. Clearing outputFile is the
                // failure signal that the constructor checks.
                e.printStackTrace();
                outputFile = null;
                Log.e("Download Task", "Download Error Exception " + e.getMessage());
            } finally {
                // Runs on success, on failure and on the early return alike, releasing the
                // connection.
                if (c != null) {
                    c.disconnect();
                }
            }

            return null;
        }

        /**
         * Runs on the main thread after doInBackground and only logs the outcome; the constructor
         * decides whether to throw, based on outputFile.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {

                if (outputFile != null) {

                    System.out.println("dddddd"+fileName);

                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {


                        }
                    }, 3000);

                    Log.e("Download Task", "Download Failed");

                }
            } catch (Exception e) {
                e.printStackTrace();
                new Handler().postDelayed(new Runnable() {
                    public void run() {


                    }
                }, 3000);

                Log.e("Download Task", "Download Failed with Exception - " + e.getLocalizedMessage());

            }



            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.out.println("BBBBBb");

        }
    }

}
