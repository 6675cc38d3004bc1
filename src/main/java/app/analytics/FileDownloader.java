/*
 * Downloads one file from an HTTPS URL into a Temp folder under the shared documents path, then
 * opens it in a viewer app. Constructing a FileDownloader starts an AsyncTask at once.
 * onPreExecute shows a progress dialog, doInBackground streams the response to disk, and
 * onPostExecute dismisses the dialog and launches the view intent. The task shares the file name,
 * extension, context and dialog with the outer object, and signals failure by leaving targetFile
 * null.
 */
package app.analytics;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloader {

    private Context context;
    private String url;
    private ProgressDialog progressDialog;
    private String fileName = "";
    String fileExtension;

    public FileDownloader(Context context, String url) {
        this.context = context;
        this.url = url;
        this.fileName = url.substring(url.lastIndexOf('/'), url.length());
        this.fileExtension = fileName.substring(fileName.lastIndexOf('.'), fileName.length());
        Log.e("Download Task", fileName+fileExtension);
        System.out.println("AAAAAAA");

        new DownloadTask().execute();
    }

    /**
     * targetFile doubles as the outcome flag read in onPostExecute: it stays null when storage is
     * missing and is reset to null on any exception.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Void> {
        File directory=null;
        File targetFile = null;
        File tempDirectory=null;


        @Override
        protected Void doInBackground(Void... params) {
            HttpsURLConnection c = null;
            try {

                URL attachmentUrl = new URL(url);
                // The cast requires an https URL; for plain http, openConnection returns a
                // non-HTTPS connection, the cast throws, and the outer catch marks the download
                // failed.
                c = (HttpsURLConnection) attachmentUrl.openConnection();
                c.setRequestMethod("GET");
                c.connect();

                // Check server response
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A non-200 status is only logged here; for 4xx and 5xx statuses the later
                    // getInputStream call throws, and the catch marks the download failed.
                    Log.e("Download Task", "Server returned HTTP " + c.getResponseCode()
                            + " " + c.getResponseMessage());

                }

                // Check for SD Card
                if (new ExternalStorage().isMounted()) {

                    directory = new File(AppConstants.documentsPath);
                } else {
                    //when there in No SD Card
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Returning here leaves targetFile null, so onPostExecute logs a failure; the
                    // toast is posted to the main looper because this code runs on a background
                    // thread.
                    return null;
                }

                // Create the folder if needed
                if (!directory.exists()) {

                    // Both branches end the same way, by making sure the Temp subfolder exists and
                    // pointing targetFile at it; this branch first creates the documents folder.
                    directory.mkdir();
                    Log.e("Download Task", "Directory Created.");

                    tempDirectory = new File(AppConstants.documentsPath + "/Temp");

                    if (!tempDirectory.exists()) {

                        tempDirectory.mkdir();
                        Log.e("Download Task", "sub Directory Created.");

                    }

                    targetFile = new File(tempDirectory , fileName);

                } else {

                    tempDirectory= new File(AppConstants.documentsPath + "/Temp");

                    if (!tempDirectory.exists()) {

                        tempDirectory.mkdir();
                        Log.e("Download Task", "sub Directory Created.");

                    }

                    targetFile = new File(tempDirectory , fileName);


                }

                // If file does not exists create new file
                if (!targetFile.exists()) {

                    // FileOutputStream truncates an existing file, so a second download with the
                    // same name replaces the earlier copy.
                    targetFile.createNewFile();
                    Log.e("Download Task", "File Created");
                }

                // Download file
                FileOutputStream fos = new FileOutputStream(targetFile);
                InputStream is = null;
                try {
                    is = c.getInputStream();

                    // Copies in 1 KB chunks until read returns -1 at the end of the stream; the
                    // finally closes both streams even if a read or write fails.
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
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                targetFile=null;
                Log.e("Download Task", "Download Error Exception " + e.getMessage());
            } finally {
                if (c != null) {
                    c.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                progressDialog.dismiss();
                if (targetFile != null) {

                    System.out.println("dddddd"+fileName);
                    File files = new File(AppConstants.documentsPath+"/Temp/"+fileName);
                    if (files.exists()){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The content URI from this FileProvider authority, plus the read and
                        // write grant flags added below, lets the viewer app open the file without
                        // a raw file path.
                        Uri uri = FileProvider.getUriForFile(Objects.requireNonNull(context.getApplicationContext()),
                                "org.galvivio.velammaldigital.provider",
                                files);

                        // .doc/.docx, .xls/.xlsx and .pdf get a MIME type and data; any other
                        // extension reaches startActivity with neither set.
                        String type = "";
                        if (fileExtension.equalsIgnoreCase(".doc") ||
                                fileExtension.equalsIgnoreCase(".docx")) {
                            type = "application/msword";
                            intent.setDataAndType(uri, type);
                        } else if (fileExtension.equalsIgnoreCase(".xls") ||
                                fileExtension.equalsIgnoreCase(".xlsx")) {
                            type = "application/vnd.ms-excel";
                            intent.setDataAndType(uri, type);

                        } else if (fileExtension.equalsIgnoreCase(".pdf")) {
                            type = "application/pdf";
                            intent.setDataAndType(uri, type);

                        }
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            context.startActivity(intent);

                    }



                } else {

                    new Handler().postDelayed(new Runnable() {
                        @Override

                        public void run() {


                        }
                    }, 3000);

                    Log.e("Download Task", "Download Failed");

                }

            } catch (Exception e) {
                // Catches failures such as startActivity finding no matching app; they are only
                // logged.
                e.printStackTrace();

                new Handler().postDelayed(new Runnable() {
                    @Override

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
            // Created on the main thread before doInBackground starts. Cancelling it only closes
            // the dialog and does not stop the task.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(true);
            progressDialog.show();
            System.out.println("BBBBBb");
        }
    }
}
