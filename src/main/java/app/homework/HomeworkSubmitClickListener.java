/*
 * Turns an edited homework row into an update request. It disables the update button, rebuilds the
 * item's file list as JSON, copies the item and the edited text into adapter fields, and calls
 * updateHomework. Documents are downloaded and read back from local storage so their bytes can be
 * sent as Base64; other files reuse the content the item already holds.
 */
package app.homework;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;

import app.analytics.AppConstants;

/**
 * Collects the edited message, reference link and file list into adapter fields, then calls
 * updateHomework.
 */
class HomeworkSubmitClickListener implements View.OnClickListener {
    final HomeworkEditClickListener listener;

    HomeworkSubmitClickListener(HomeworkEditClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled and greyed at once, so repeated taps do not send again. Only
        // another modify tap enables it again, so every early return below leaves it disabled with
        // nothing sent.
        listener.updateBtn.setEnabled(false);
        listener.updateBtn.setTextColor(listener.adapter.activity.getResources().getColor(R.color.white));
        listener.updateBtn.setBackground(listener.adapter.activity.getResources().getDrawable(R.drawable.rounded_shape_grey));
        System.out.println("homeworkid" + listener.data.getHomeworkId());
        System.out.println("userid" + listener.adapter.userId);
        System.out.println("message" + listener.description_details.getText().toString().trim());
        System.out.println("referenceUrl" + listener.reference_details.getText().toString().trim());
        System.out.println("groupposition " + listener.groupPosition);
        System.out.println("childposition " + listener.childPosition);
        System.out.println("FFF " + listener.adapter.grades.get(listener.groupPosition));
        // gradeName takes the key of the row's group, the same string the header shows after
        // "Grade ".
        listener.adapter.gradeName = listener.adapter.grades.get(listener.groupPosition);


        // A null or empty file list sends an empty fileArray, so the update goes out with no
        // files.
        if (listener.data.getFileList() == null) {
            System.out.println("FFFFF");
            listener.adapter.fileArray = new JSONArray();

        } else {
            if (listener.data.getFileList().size() == 0) {
                System.out.println("kkkk");
                listener.adapter.fileArray = new JSONArray();
            } else {
                System.out.println("GGGGG");
                JSONObject object = new JSONObject();
                // fileArray is replaced rather than appended to, so files from an earlier submit
                // are not sent again.
                listener.adapter.fileArray = new JSONArray();

                // Each entry becomes {fileType, fileContent}. A document is downloaded, then read
                // from documentsPath/Temp/ under the name stored in "modifyhomeworkfile", and
                // re-encoded with Base64 flag 0 (DEFAULT, which inserts line breaks). Any other
                // entry's content (an image, a link) is passed through unchanged.
                for (int i = 0; i < listener.data.getFileList().size(); i++) {
                    listener.adapter.fileType = listener.data.getFileList().get(i).getFileType();
                    if (listener.adapter.fileType.equalsIgnoreCase("pdf") || listener.adapter.fileType.equalsIgnoreCase("doc")
                            || listener.adapter.fileType.equalsIgnoreCase("docx") || listener.adapter.fileType.equalsIgnoreCase("xls")
                            || listener.adapter.fileType.equalsIgnoreCase("xlsx") || listener.adapter.fileType.equalsIgnoreCase("txt")) {
                        listener.adapter.fileUrl = listener.data.getFileList().get(i).getFileContent();
                        System.out.println("MMMMMM");

                        try {
                            // The file is looked up right after downloadFile returns, so it is
                            // found only if the download has finished and modifyhomeworkfile names
                            // it by then.
                            listener.adapter.downloadFile(listener.adapter.fileUrl);
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }

                        System.out.println("vvvvvvvvv");
                        listener.adapter.fileName = listener.adapter.prefs.getString("modifyhomeworkfile", "");
                        System.out.println("modifyhomeworkfile " + listener.adapter.fileName);
                        File file = new File(AppConstants.documentsPath + "/Temp/" + listener.adapter.fileName);
                        // If the download fails, the file is missing or reading fails, nothing is
                        // sent.
                        if (file.exists()) {
                            // The Uri is built from the path and opened through the
                            // ContentResolver, which accepts file: Uris.
                            listener.adapter.fileUri = Uri.fromFile(new File(String.valueOf(file)));
                            listener.adapter.fileUriString = listener.adapter.fileUri.toString();
                            try {
                                InputStream inputStream = listener.adapter.activity.getContentResolver().openInputStream(listener.adapter.fileUri);
                                listener.adapter.fileBytes = listener.adapter.readStream(inputStream);
                                listener.adapter.fileContent = Base64.encodeToString(listener.adapter.fileBytes, 0);
                                Log.d("!!!", listener.adapter.fileContent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("error", "onActivityResult: " + e.toString());
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        // Images and other types keep the content they were loaded with; for
                        // images that is already Base64 text, the form decodeBitmap reads.
                        listener.adapter.fileContent = listener.data.getFileList().get(i).getFileContent();

                    }
                    // A JSONException here drops only this file's entry, and the loop goes on to
                    // the next file.
                    try {
                        JSONObject object1 = new JSONObject();
                        object1.put("fileType", listener.adapter.fileType);
                        object1.put("fileContent", listener.adapter.fileContent);

                        listener.adapter.fileArray.put(object1);
                        object.put("fileList", listener.adapter.fileArray);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        System.out.println("filelength " + listener.adapter.fileArray.length());
        // These fields must be set before updateHomework, because its callbacks read them when
        // the replies arrive.
        listener.adapter.homeworkId = listener.data.getHomeworkId();
        listener.adapter.message = listener.description_details.getText().toString().trim();
        listener.adapter.referenceLink = listener.reference_details.getText().toString().trim();
        // grade is the number that the role 4 topic filter looks for in topic names.
        listener.adapter.grade = listener.data.getGradeId();
        listener.adapter.sectionId = listener.data.getSectionId();
        listener.adapter.subjectId = listener.data.getSubjectId();
        listener.adapter.subject = listener.data.getSubject();

        // 4 is passed as the status, and rejectComments is sent as "".
        listener.adapter.updateHomework(listener.adapter.email, listener.adapter.md5Password, listener.data.getHomeworkId(), listener.adapter.userId, 4, listener.description_details.getText().toString().trim(), listener.reference_details.getText().toString().trim(), listener.adapter.fileArray, "");
    }
}
