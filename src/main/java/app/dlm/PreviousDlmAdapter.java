/*
 * Fills a RecyclerView with one row per period, taken from index-aligned lists of subject ids,
 * learning activities and home-connect texts, and labels each row with its period number and a
 * learning-area name. A note and up to three Base64 images, shared by the whole list, are shown
 * only on the last row. Tapping an image opens a dialog that shows it through Glide and, depending
 * on a stored role, offers a link that writes the decoded bytes to a file and opens it through a
 * FileProvider URI. The current image strings, bitmaps, role and open dialog are kept in adapter
 * fields, which each bind and each tap overwrites.
 */
package app.dlm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.analytics.AppConstants;
import org.galvivio.velammaldigital.R;

public class PreviousDlmAdapter extends RecyclerView.Adapter<PreviousDlmAdapter.ViewHolder> {
    /**
     * Used as the context for preferences, inflation, dialogs, toasts and the view intent.
     */
    private final Activity activity;
    /**
     * Read by adapter position, so the activity and home-connect lists need at least as many
     * entries as this one, whose size sets the row count.
     */
    ArrayList<Integer> subjectIds;
    ArrayList<String> learnActivities;
    ArrayList<String> notes;
    ArrayList<String> imageData;
    ArrayList<String> imageTags;
    ArrayList<String> homeConnects;
    String image1Tag;
    String image2Tag;
    String image3Tag;
    /**
     * Filled in onBindViewHolder from imageData. Only the slots up to imageData's size are
     * written, so an unused slot keeps whatever an earlier bind stored.
     */
    String image1Data, image2Data, image3Data;
    String learningArea;
    /**
     * Set on bind for display and set again on each tap before the bitmap is handed to Glide.
     */
    Bitmap bitmap1, bitmap2, bitmap3;
    int period;
    SharedPreferences prefs;
    int role;
    /**
     * Holds the most recently created image dialog. Every close button dismisses whatever this
     * field refers to when it is clicked.
     */
    AlertDialog imageDialog;

    /**
     * Stores the caller's list references as given, so later changes to those lists are seen on
     * the next bind.
     */
    public PreviousDlmAdapter(Activity studentPreviousDlmActivity, ArrayList<Integer> subId, ArrayList<String> learnAct, ArrayList<String> home, ArrayList<String> dlmImage, ArrayList<String> imgTag, ArrayList<String> note) {

        activity = studentPreviousDlmActivity;
        subjectIds = subId;
        learnActivities = learnAct;
        homeConnects = home;
        imageData = dlmImage;
        imageTags = imgTag;
        notes = note;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewstudent_previousdlm_fragment_listitems, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The preferences are read again on every bind. A missing "role" entry gives 0, which
        // hides the download link in the image dialog.
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role = prefs.getInt("role", 0);

        int subId = subjectIds.get(position);
        String learnAct = learnActivities.get(position);
        String home = homeConnects.get(position);
        // Every row reads the first note, so the notes list must hold at least one entry even
        // though only the last row displays it.
        String note = notes.get(0);

        // Tags are read at the same indexes as the images, so imageTags needs at least as many
        // entries as imageData. For example, with two images, slots 1 and 2 are set and slot 3
        // keeps its earlier value.
        if (imageData.size() == 3) {
            image1Data = imageData.get(0);
            image2Data = imageData.get(1);
            image3Data = imageData.get(2);
            image1Tag = imageTags.get(0);
            image2Tag = imageTags.get(1);
            image3Tag = imageTags.get(2);
        } else if (imageData.size() == 2) {
            image1Data = imageData.get(0);
            image2Data = imageData.get(1);
            image1Tag = imageTags.get(0);
            image2Tag = imageTags.get(1);
        } else if (imageData.size() == 1) {

            image1Data = imageData.get(0);
            image1Tag = imageTags.get(0);
        }


        TextView subject = holder.subjectText;

        TextView prd = holder.periodText;
        TextView learn_act = holder.learnActText;
        TextView home_conenct = holder.homeConnectText;
        TextView note_to_parents = holder.noteText;

        View imageLayout1 = holder.imageLayout1;
        View imageLayout2 = holder.imageLayout2;
        View imageLayout3 = holder.imageLayout3;
        ImageView dlm_image1 = holder.image1View;
        ImageView dlm_image2 = holder.image2View;
        ImageView dlm_image3 = holder.image3View;
        TextView imageTag1 = holder.imageTag1;
        TextView imageTag2 = holder.imageTag2;
        TextView imageTag3 = holder.imageTag3;

        // Maps subject ids to display names. An id not listed shows an empty name.
        if (subId == 2) {
            learningArea = "English";
        } else if (subId == 3) {
            learningArea = "Maths";
        } else if (subId == 58) {
            learningArea = "Rhymes";
        } else if (subId == 59) {
            learningArea = "Phonics";
        } else if (subId == 67) {
            learningArea = "Drawing";
        } else if (subId == 60) {
            learningArea = "Zumba";
        } else if (subId == 61) {
            learningArea = "Awareness";
        } else if (subId == 62) {
            learningArea = "Handwriting";
        } else if (subId == 63) {
            learningArea = "Story";
        } else if (subId == 64) {
            learningArea = "Wellness";
        } else if (subId == 65) {
            learningArea = "Scrap Work";
        } else if (subId == 22) {
            learningArea = "Literacy";
        } else if (subId == 25) {
            learningArea = "Numeracy";
        } else if (subId == 48) {
            learningArea = "PET";
        } else if (subId == 68) {
            learningArea = "Knowledge and Understanding of the world";
        } else if (subId == 69) {
            learningArea = "Personal Social and Emotional";
        } else if (subId == 70) {
            learningArea = "Creative Development";
        } else if (subId == 71) {
            learningArea = "Physical Development";
        } else if (subId == 72) {
            learningArea = "Values";
        } else if (subId == 73) {
            learningArea = "Extended Activities";
        } else if (subId == 79) {
            learningArea = "Skill";
        } else if (subId == 82) {
            learningArea = "Circle time";
        } else {
            learningArea = "";
        }
        // Periods are numbered from 1: position 0 shows "Period : 1" and position 4 shows "Period
        // : 5".
        period = position + 1;
        prd.setText("Period : " + period);
        subject.setText("Learning Area : " + learningArea);
        learn_act.setText(learnAct);
        home_conenct.setText(home);
        // The note and the images are only shown below the last period
        if (position == subjectIds.size() - 1) {
            // A note that is empty or a single space counts as no note, and the note view is
            // removed from the layout.
            if (note.isEmpty() || note.equalsIgnoreCase(" ")) {
                note_to_parents.setVisibility(View.GONE);
            } else {
                note_to_parents.setText("Note to Parents : " + note);
                note_to_parents.setVisibility(View.VISIBLE);
            }
            // Each of the three slots is shown only when its string is non-empty. A tag of exactly
            // one space hides the caption under that image.
            if (imageData.size() == 3) {
                if (image1Data.equalsIgnoreCase("")) {
                    imageLayout1.setVisibility(View.GONE);
                } else {

                    imageLayout1.setVisibility(View.VISIBLE);
                    // decodeImage returns null for input it cannot decode, and a null bitmap
                    // leaves the ImageView with no image.
                    bitmap1 = decodeImage(image1Data);
                    dlm_image1.setImageBitmap(bitmap1);
                    if(image1Tag.equalsIgnoreCase(" ")) {
                        imageTag1.setVisibility(View.GONE);
                    } else {
                        imageTag1.setText(image1Tag);
                    }
                }

                if (image2Data.equalsIgnoreCase("")) {
                    imageLayout2.setVisibility(View.GONE);
                } else {

                    imageLayout2.setVisibility(View.VISIBLE);
                    bitmap2 = decodeImage(image2Data);
                    dlm_image2.setImageBitmap(bitmap2);
                    if(image2Tag.equalsIgnoreCase(" ")) {
                        imageTag2.setVisibility(View.GONE);
                    } else {
                        imageTag2.setText(image2Tag);
                    }
                }
                if (image3Data.equalsIgnoreCase("")) {
                    imageLayout3.setVisibility(View.GONE);
                } else {

                    imageLayout3.setVisibility(View.VISIBLE);
                    bitmap3 = decodeImage(image3Data);
                    dlm_image3.setImageBitmap(bitmap3);
                    if(image3Tag.equalsIgnoreCase(" ")) {
                        imageTag3.setVisibility(View.GONE);
                    } else {
                        imageTag3.setText(image3Tag);
                    }
                }
            } else if (imageData.size() == 2) {
                if (image1Data.equalsIgnoreCase("")) {
                    imageLayout1.setVisibility(View.GONE);
                } else {

                    imageLayout1.setVisibility(View.VISIBLE);
                    bitmap1 = decodeImage(image1Data);
                    dlm_image1.setImageBitmap(bitmap1);
                    if(image1Tag.equalsIgnoreCase(" ")) {
                        imageTag1.setVisibility(View.GONE);
                    } else {

                        imageTag1.setText(image1Tag);
                    }
                }

                if (image2Data.equalsIgnoreCase("")) {
                    imageLayout2.setVisibility(View.GONE);
                } else {

                    imageLayout2.setVisibility(View.VISIBLE);
                    bitmap2 = decodeImage(image2Data);
                    dlm_image2.setImageBitmap(bitmap2);
                    if(image2Tag.equalsIgnoreCase(" ")) {
                        imageTag2.setVisibility(View.GONE);
                    } else {
                        imageTag2.setText(image2Tag);
                    }
                }
                imageLayout3.setVisibility(View.GONE);
            } else {
                // This branch covers every other count. One non-empty image shows slot 1. Zero
                // images, one empty string, or more than three images hide all three slots.
                if (imageData.size() == 1 && !image1Data.equalsIgnoreCase("")) {

                    imageLayout1.setVisibility(View.VISIBLE);
                    bitmap1 = decodeImage(image1Data);
                    dlm_image1.setImageBitmap(bitmap1);
                    if(image1Tag.equalsIgnoreCase(" ")) {
                        imageTag1.setVisibility(View.GONE);
                    } else {
                        imageTag1.setText(image1Tag);
                    }
                } else {
                    imageLayout1.setVisibility(View.GONE);
                }
                imageLayout2.setVisibility(View.GONE);
                imageLayout3.setVisibility(View.GONE);
            }
        } else {
            // Rows other than the last hide the note and every image slot. This matters because
            // RecyclerView can reuse a holder that was last bound as the final row.
            note_to_parents.setVisibility(View.GONE);
            imageLayout1.setVisibility(View.GONE);
            imageLayout2.setVisibility(View.GONE);
            imageLayout3.setVisibility(View.GONE);
        }
        // The listener is attached on every bind, even when the slot is hidden. It reads
        // image1Data when it is clicked, not when it is bound, and decodes the string again.
        dlm_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

                LayoutInflater inflater = activity.getLayoutInflater();
                // A null parent is passed because the AlertDialog supplies the container for the
                // inflated view.
                View dialogView = inflater.inflate(R.layout.dialog_imagepopup_withdownload, null);
                // The dialog's views are stored in the holder and replaced on each tap. The holder
                // therefore refers only to the most recently opened dialog.
                holder.dialogImage = dialogView.findViewById(R.id.imgdia);
                holder.closeButton = dialogView.findViewById(R.id.imgclose);
                TextView down = (TextView) dialogView.findViewById(R.id.txt_download);
                // Only role 1 may download the image
                if (role == 1) {
                    down.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE hides the link but keeps its space, so the dialog layout is the
                    // same for every role.
                    down.setVisibility(View.INVISIBLE);
                }
                bitmap1 = decodeImage(image1Data);
                Glide.with(activity)
                        .load(bitmap1)
                        .into(holder.dialogImage);
                // imageDialog is assigned further down, before the dialog is shown, so it is
                // already set when this button can be pressed.
                holder.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageDialog.dismiss();
                    }
                });
                down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The download uses the stored Base64 string, not the decoded bitmap, so
                        // the file holds the original encoded bytes.
                        saveImage(image1Data);
                    }
                });
                dialogBuilder.setView(dialogView);

                // The dialog is created after setView so that it shows the inflated layout.
                imageDialog = dialogBuilder.create();
                imageDialog.show();
                // Touches outside the dialog are ignored, so it closes through the close button or
                // the back key.
                imageDialog.setCanceledOnTouchOutside(false);

            }
        });
        // Same as the first slot but reads image2Data. The role check and the shared imageDialog
        // field work the same way.
        dlm_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_imagepopup_withdownload, null);
                holder.dialogImage = dialogView.findViewById(R.id.imgdia);
                holder.closeButton = dialogView.findViewById(R.id.imgclose);
                TextView down = dialogView.findViewById(R.id.txt_download);
                if (role == 1) {
                    down.setVisibility(View.VISIBLE);
                } else {
                    down.setVisibility(View.INVISIBLE);
                }
                bitmap2 = decodeImage(image2Data);
                Glide.with(activity)
                        .load(bitmap2)
                        .into(holder.dialogImage);
                holder.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageDialog.dismiss();
                    }
                });
                down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveImage(image2Data);
                    }
                });
                dialogBuilder.setView(dialogView);

                imageDialog = dialogBuilder.create();
                imageDialog.show();
                imageDialog.setCanceledOnTouchOutside(false);

            }
        });
        // Same as the first slot but reads image3Data and bitmap3.
        dlm_image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_imagepopup_withdownload, null);
                holder.dialogImage = dialogView.findViewById(R.id.imgdia);
                holder.closeButton = dialogView.findViewById(R.id.imgclose);
                TextView down = dialogView.findViewById(R.id.txt_download);
                if (role == 1) {
                    down.setVisibility(View.VISIBLE);
                } else {
                    down.setVisibility(View.INVISIBLE);
                }
                bitmap3 = decodeImage(image3Data);
                Glide.with(activity)
                        .load(bitmap3)
                        .into(holder.dialogImage);
                holder.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageDialog.dismiss();
                    }
                });
                down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveImage(image3Data);
                    }
                });
                dialogBuilder.setView(dialogView);

                imageDialog = dialogBuilder.create();
                imageDialog.show();
                imageDialog.setCanceledOnTouchOutside(false);

            }
        });

    }

    /**
     * Decodes the Base64 string to raw bytes, writes them under AppConstants.documentsPath with a
     * timestamp name, then asks another app to view the file. Any exception, including a failed
     * write or no app to handle the intent, is printed and a short message is shown.
     */
    private void saveImage(String s) {
        File file;
        try {

            String root = AppConstants.documentsPath;

            // The directory is not created here. If it does not exist, createNewFile throws an
            // IOException, which the catch below reports.
            file = new File(root);

            byte[] imageAsBytes = Base64.decode(s, Base64.DEFAULT);
            // The name has one-second resolution and ends with the zone offset. Two saves within
            // the same second produce the same name, and the second write replaces the first
            // file's contents.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssZ");
            String timeStamp = simpleDateFormat.format(Calendar.getInstance().getTime());
            File image = new File(file.getAbsolutePath(), timeStamp + ".jpg");
            // The boolean result is ignored. When the file already exists, the FileOutputStream
            // still opens it and truncates it.
            image.createNewFile();
            // try-with-resources closes the stream even when write throws.
            try (FileOutputStream outputStream = new FileOutputStream(image)) {
                outputStream.write(imageAsBytes);
            }

            // This toast appears before the viewer is started. If startActivity then fails, the
            // failure toast follows it.
            Toast.makeText(activity,
                    "Image downloaded successfully",
                    Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The authority must match a FileProvider declared for the app. Otherwise
            // getUriForFile throws IllegalArgumentException, which the catch below handles.
            Uri uri = FileProvider.getUriForFile(activity, "org.galvivio.velammaldigital.provider", image);
            intent.setDataAndType(uri, "image/*");
            // Grants the receiving app read access to the content URI for this intent only.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity,
                    "Unable to download or open the image",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, which is caught here and
     * turned into null. BitmapFactory also returns null when the bytes are not an image it can
     * decode. Callers therefore get either a bitmap or null, never an exception.
     */
    public Bitmap decodeImage(String source) {
        try {
            byte[] decodedString = Base64.decode(source, Base64.DEFAULT);
            Bitmap result = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            return result;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * The count comes from subjectIds alone, and onBindViewHolder indexes the other lists by the
     * same positions.
     */
    @Override
    public int getItemCount() {
        return subjectIds.size();
    }

    /**
     * Caches the row's views, looked up once when the holder is created. dialogImage and
     * closeButton are not part of the row layout. The image click listeners fill them each time a
     * dialog is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView subjectText, periodText, learnActText, homeConnectText, noteText;
        LinearLayout imageLayout1, imageLayout2, imageLayout3;
        ImageView image1View, image2View, image3View;
        TextView imageTag1, imageTag2, imageTag3;
        ImageView dialogImage;
        TextView closeButton;

        public ViewHolder(View itemView) {
            super(itemView);
            subjectText = itemView.findViewById(R.id.txt_subject);
            periodText = itemView.findViewById(R.id.txt_period);
            learnActText = itemView.findViewById(R.id.txt_learn_act);
            homeConnectText = itemView.findViewById(R.id.txt_home_connect);
            noteText = itemView.findViewById(R.id.txt_note);
            imageLayout1 = itemView.findViewById(R.id.ll_img1);
            imageLayout2 = itemView.findViewById(R.id.ll_img2);
            imageLayout3 = itemView.findViewById(R.id.ll_img3);
            image1View = itemView.findViewById(R.id.dlm_img1);
            image2View = itemView.findViewById(R.id.dlm_img2);
            image3View = itemView.findViewById(R.id.dlm_img3);
            imageTag1 = itemView.findViewById(R.id.dlm_image_tag1);
            imageTag2 = itemView.findViewById(R.id.dlm_image_tag2);
            imageTag3 = itemView.findViewById(R.id.dlm_image_tag3);
        }
    }
}
