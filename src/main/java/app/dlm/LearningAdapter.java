/*
 * Binds a list of daily learning periods into RecyclerView rows, one row per subject id. Each row
 * shows the period number, a learning-area label looked up from the id, the activity text and the
 * home-connect text. Only the last row also shows the shared note and up to three Base64-encoded
 * images with captions; other rows hide those parts. During binding, image strings and captions
 * are copied into adapter fields, and the tap handlers read those fields to open a popup with the
 * full image. Users whose stored role is 1 also get a download link that writes the image to a
 * file and opens it in a viewer.
 */
package app.dlm;

import android.app.Activity;
import android.app.AlertDialog;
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

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.analytics.AppConstants;
import org.galvivio.velammaldigital.R;

public class LearningAdapter extends RecyclerView.Adapter<LearningAdapter.LearningViewHolder> {
    /**
     * subjectIds, learnActivity and homeConnect are read by row position, so the two text lists
     * must be at least as long as subjectIds or binding throws IndexOutOfBoundsException.
     */
    ArrayList<Integer> subjectIds;
    String learningArea;
    ArrayList<String> learnActivity;
    ArrayList<String> homeConnect;
    /**
     * Despite the name, each entry is Base64 image data that decodeImage turns into a bitmap.
     * imageTag holds the caption at the same index, and only the first three entries of either
     * list are ever read.
     */
    ArrayList<String> imagePath;
    ArrayList<String> imageTag;
    /**
     * Only index 0 is read, on every row, so the list must hold at least one entry before any row
     * is bound.
     */
    ArrayList<String> notes;
    /**
     * Both are reset on every bind: period from the row position and role from shared preferences.
     * The popup handlers read role when tapped.
     */
    int period, role;
    private final Activity activity;
    /**
     * Holds the most recently created popup; every close button dismisses whatever dialog this
     * field holds at that moment.
     */
    AlertDialog dialog;
    Bitmap firstBitmap, secondBitmap, thirdBitmap;
    /**
     * Set in onBindViewHolder from imagePath and imageTag, then read again by the tap handlers and
     * saveImage when the user taps an image.
     */
    String firstImagePath, secondImagePath, thirdImagePath;
    String firstImageTag, secondImageTag, thirdImageTag;
    SharedPreferences preferences;

    /**
     * Stores the given list references without copying, so later changes to those lists show up on
     * the next bind.
     */
    public LearningAdapter(Activity activity, ArrayList<Integer> subjectIds, ArrayList<String> learnActivity, ArrayList<String> homeConnect, ArrayList<String> imagePath, ArrayList<String> imageTag, ArrayList<String> notes) {
        this.activity = activity;
        this.subjectIds = subjectIds;
        this.learnActivity = learnActivity;
        this.homeConnect = homeConnect;
        this.imagePath = imagePath;
        this.imageTag = imageTag;
        this.notes = notes;
    }

    // Writes the Base64-encoded image to a timestamped .jpg and opens it in a viewer.
    private void saveImage(String imageString) {
        try {
            // The file goes straight into the directory named by AppConstants.documentsPath; no
            // directory is created here, so a missing directory ends in the failure toast.
            String dirPath = AppConstants.documentsPath;
            File dir = new File(dirPath);
            byte[] imageAsBytes = Base64.decode(imageString, Base64.DEFAULT);
            // The name is the current time down to the second plus the zone offset. Two saves
            // within the same second share a name: createNewFile then returns false and the stream
            // overwrites the earlier file.
            String downloadName = new SimpleDateFormat("yyyyMMddHHmmssZ").format(Calendar.getInstance().getTime());
            File file = new File(dir.getAbsolutePath(), downloadName + ".jpg");
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(imageAsBytes);
            outputStream.close();
            Toast.makeText(activity, "Image downloaded successfully", Toast.LENGTH_SHORT).show();
            Intent in1 = new Intent();
            in1.setAction(Intent.ACTION_VIEW);
            // FileProvider only builds a content URI when this authority matches a provider
            // declared by the app and the file lies under one of its configured paths; otherwise
            // it throws and the catch below runs.
            Uri data = FileProvider.getUriForFile(activity, "org.galvivio.velammaldigital.provider", file);
            in1.setDataAndType(data, "image/*");
            // Grants the receiving viewer temporary read access to the content URI, which it could
            // not open otherwise.
            in1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(in1);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Image download failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBindViewHolder(LearningViewHolder holder, int position) {
        // Preferences are re-read on every bind, so a changed role takes effect for rows bound
        // afterwards.
        preferences = activity.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
        role = preferences.getInt("role", 0);
        int subjectId = subjectIds.get(position);
        String learningActivity = learnActivity.get(position);
        String home = homeConnect.get(position);
        // The note always comes from index 0, whatever the position; it is only displayed on the
        // last row below.
        String note = notes.get(0);

        // Copies up to three image strings and captions into the fields by list size. imageTag
        // must have at least as many entries as imagePath, or these gets throw.
        if (imagePath.size() == 3) {
            firstImagePath = imagePath.get(0);
            secondImagePath = imagePath.get(1);
            thirdImagePath = imagePath.get(2);
            firstImageTag = imageTag.get(0);
            secondImageTag = imageTag.get(1);
            thirdImageTag = imageTag.get(2);
        } else if (imagePath.size() == 2) {
            firstImagePath = imagePath.get(0);
            secondImagePath = imagePath.get(1);
            firstImageTag = imageTag.get(0);
            secondImageTag = imageTag.get(1);
        } else if (imagePath.size() == 1) {
            firstImagePath = imagePath.get(0);
            firstImageTag = imageTag.get(0);
        }

        // Local aliases for the holder's views; the three image slots are referred to as cardView1
        // to cardView3 from here on.
        TextView subjectText = holder.subjectText;
        TextView periodText = holder.periodText;
        TextView activitiesText = holder.learningActivityText;
        TextView homeConnectText = holder.homeConnectText;
        TextView noteText = holder.noteText;
        View cardView1 = holder.imageLayout1;
        View cardView2 = holder.imageLayout2;
        View cardView3 = holder.imageLayout3;
        ImageView dlmImage1 = holder.imageView1;
        ImageView dlmImage2 = holder.imageView2;
        ImageView dlmImage3 = holder.imageView3;
        TextView imageTag1 = holder.imageTag1;
        TextView imageTag2 = holder.imageTag2;
        TextView imageTag3 = holder.imageTag3;

        // Maps the numeric subject id to its display label; for example, id 58 gives "Rhymes" and
        // id 82 gives "Circle time".
        if (subjectId == 2)
            learningArea = "English";
        else if (subjectId == 3)
            learningArea = "Maths";
        else if (subjectId == 58)
            learningArea = "Rhymes";
        else if (subjectId == 59)
            learningArea = "Phonics";
        else if (subjectId == 60)
            learningArea = "Zumba";
        else if (subjectId == 67)
            learningArea = "Drawing";
        else if (subjectId == 61)
            learningArea = "Awareness";
        else if (subjectId == 62)
            learningArea = "Handwriting";
        else if (subjectId == 63)
            learningArea = "Story";
        else if (subjectId == 64)
            learningArea = "Wellness";
        else if (subjectId == 48)
            learningArea = "PET";
        else if (subjectId == 65)
            learningArea = "Scrap Work";
        else if (subjectId == 22)
            learningArea = "Literacy";
        else if (subjectId == 25)
            learningArea = "Numeracy";
        else if (subjectId == 68)
            learningArea = "Knowledge and Understanding of the world";
        else if (subjectId == 69)
            learningArea = "Personal Social and Emotional";
        else if (subjectId == 70)
            learningArea = "Creative Development";
        else if (subjectId == 71)
            learningArea = "Physical Development";
        else if (subjectId == 72)
            learningArea = "Values";
        else if (subjectId == 73)
            learningArea = "Extended Activities";
        else if (subjectId == 82)
            learningArea = "Circle time";
        else if (subjectId == 79)
            learningArea = "Skill";

        // Periods are 1-based: position 0 shows "Period : 1", position 4 shows "Period : 5".
        period = position + 1;

        periodText.setText("Period : " + period);
        subjectText.setText("Learning Area : " + learningArea);
        activitiesText.setText(learningActivity);
        homeConnectText.setText(home);

        // Only the final row carries the note and images; for a list of 6 ids that is position 5.
        if (position == subjectIds.size() - 1) {
            // A note that is empty or exactly one space counts as no note, so the text view is
            // removed from layout.
            if (note.isEmpty() || note.equalsIgnoreCase(" ")) {
                noteText.setVisibility(View.GONE);
            } else {
                noteText.setText("Note to Parents : " + note);
                noteText.setVisibility(View.VISIBLE);
            }
            // Each of the three slots is handled alike: an empty string hides the slot, otherwise
            // it is decoded, shown and its bitmap kept in the matching field.
            if (imagePath.size() == 3) {

                if (firstImagePath.equalsIgnoreCase("")) {
                    cardView1.setVisibility(View.GONE);
                } else {
                    cardView1.setVisibility(View.VISIBLE);
                    Bitmap bitmap1 = decodeImage(firstImagePath);
                    firstBitmap = bitmap1;
                    dlmImage1.setImageBitmap(bitmap1);
                    // Only a caption of exactly one space hides the caption view; an empty caption
                    // is set as empty text and its view stays visible.
                    if (firstImageTag.equalsIgnoreCase(" "))
                        imageTag1.setVisibility(View.GONE);
                    else
                        imageTag1.setText(firstImageTag);
                }

                if (secondImagePath.equalsIgnoreCase("")) {
                    cardView2.setVisibility(View.GONE);
                } else {
                    cardView2.setVisibility(View.VISIBLE);
                    Bitmap bitmap2 = decodeImage(secondImagePath);
                    secondBitmap = bitmap2;
                    dlmImage2.setImageBitmap(bitmap2);
                    if (secondImageTag.equalsIgnoreCase(" "))
                        imageTag2.setVisibility(View.GONE);
                    else
                        imageTag2.setText(secondImageTag);
                }

                if (thirdImagePath.equalsIgnoreCase("")) {
                    cardView3.setVisibility(View.GONE);
                } else {
                    cardView3.setVisibility(View.VISIBLE);
                    Bitmap bitmap3 = decodeImage(thirdImagePath);
                    thirdBitmap = bitmap3;
                    dlmImage3.setImageBitmap(bitmap3);
                    if (thirdImageTag.equalsIgnoreCase(" "))
                        imageTag3.setVisibility(View.GONE);
                    else
                        imageTag3.setText(thirdImageTag);
                }

            } else if (imagePath.size() == 2) {
                if (firstImagePath.equalsIgnoreCase("")) {
                    cardView1.setVisibility(View.GONE);
                } else {
                    cardView1.setVisibility(View.VISIBLE);
                    Bitmap bitmap1 = decodeImage(firstImagePath);
                    firstBitmap = bitmap1;
                    dlmImage1.setImageBitmap(bitmap1);
                    if (firstImageTag.equalsIgnoreCase(" "))
                        imageTag1.setVisibility(View.GONE);
                    else
                        imageTag1.setText(firstImageTag);
                }

                if (secondImagePath.equalsIgnoreCase("")) {
                    cardView2.setVisibility(View.GONE);
                } else {
                    cardView2.setVisibility(View.VISIBLE);
                    Bitmap bitmap2 = decodeImage(secondImagePath);
                    secondBitmap = bitmap2;
                    dlmImage2.setImageBitmap(bitmap2);
                    if (secondImageTag.equalsIgnoreCase(" "))
                        imageTag2.setVisibility(View.GONE);
                    else
                        imageTag2.setText(secondImageTag);
                }

                // With two images, the third slot is always hidden.
                cardView3.setVisibility(View.GONE);
            } else {
                // Covers one image and also zero or more than three images. Only a single
                // non-empty entry shows slot one; every other case hides all three slots.
                if (imagePath.size() == 1 && !firstImagePath.equalsIgnoreCase("")) {
                    cardView1.setVisibility(View.VISIBLE);
                    Bitmap bitmap1 = decodeImage(firstImagePath);
                    firstBitmap = bitmap1;
                    dlmImage1.setImageBitmap(bitmap1);
                    if (firstImageTag.equalsIgnoreCase(" "))
                        imageTag1.setVisibility(View.GONE);
                    else
                        imageTag1.setText(firstImageTag);
                } else
                    cardView1.setVisibility(View.GONE);
                cardView2.setVisibility(View.GONE);
                cardView3.setVisibility(View.GONE);
            }
        } else {
            // Non-last rows hide the note and all image slots, so a recycled view that last showed
            // the final row does not keep them.
            noteText.setVisibility(View.GONE);
            cardView1.setVisibility(View.GONE);
            cardView2.setVisibility(View.GONE);
            cardView3.setVisibility(View.GONE);
        }

        // The handler is rebuilt on every bind. It decodes firstImagePath again when tapped, using
        // the field's value at that moment, and shows the result in a new popup.
        dlmImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                View dlgLayout = inflater.inflate(R.layout.dialog_imagepopup_withdownload, null);
                holder.dialogImage = (ImageView) dlgLayout.findViewById(R.id.imgdia);
                holder.closeButton = (TextView) dlgLayout.findViewById(R.id.imgclose);
                TextView downloadText = (TextView) dlgLayout.findViewById(R.id.txt_download);
                // INVISIBLE rather than GONE keeps the link's space in the popup layout, so the
                // popup looks the same size for every role.
                if (role == 1)
                    downloadText.setVisibility(View.VISIBLE);
                else
                    downloadText.setVisibility(View.INVISIBLE);
                Bitmap bitmap = decodeImage(firstImagePath);
                firstBitmap = bitmap;
                // Glide loads the decoded bitmap into the popup's image view.
                com.bumptech.glide.Glide.with(activity).load(firstBitmap).into(holder.dialogImage);
                holder.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses through the shared dialog field, which by now holds the popup
                        // created just below.
                        dialog.dismiss();
                    }
                });
                downloadText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveImage(firstImagePath);
                    }
                });
                builder.setView(dlgLayout);
                dialog = builder.create();
                dialog.show();
                // Touching outside does not close the popup, which leaves the close button (or the
                // back key) as the way out.
                dialog.setCanceledOnTouchOutside(false);
            }
        });

        // Same popup flow as the first image, but decodes, displays and saves secondImagePath.
        dlmImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                View dlgLayout = inflater.inflate(R.layout.dialog_imagepopup_withdownload, null);
                holder.dialogImage = (ImageView) dlgLayout.findViewById(R.id.imgdia);
                holder.closeButton = (TextView) dlgLayout.findViewById(R.id.imgclose);
                TextView downloadText = (TextView) dlgLayout.findViewById(R.id.txt_download);
                if (role == 1)
                    downloadText.setVisibility(View.VISIBLE);
                else
                    downloadText.setVisibility(View.INVISIBLE);
                Bitmap bitmap = decodeImage(secondImagePath);
                secondBitmap = bitmap;
                com.bumptech.glide.Glide.with(activity).load(secondBitmap).into(holder.dialogImage);
                holder.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                downloadText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveImage(secondImagePath);
                    }
                });
                builder.setView(dlgLayout);
                dialog = builder.create();
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
            }
        });

        // Same popup flow again for the third slot, working on thirdImagePath.
        dlmImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                View dlgLayout = inflater.inflate(R.layout.dialog_imagepopup_withdownload, null);
                holder.dialogImage = (ImageView) dlgLayout.findViewById(R.id.imgdia);
                holder.closeButton = (TextView) dlgLayout.findViewById(R.id.imgclose);
                TextView downloadText = (TextView) dlgLayout.findViewById(R.id.txt_download);
                if (role == 1)
                    downloadText.setVisibility(View.VISIBLE);
                else
                    downloadText.setVisibility(View.INVISIBLE);
                Bitmap bitmap = decodeImage(thirdImagePath);
                thirdBitmap = bitmap;
                com.bumptech.glide.Glide.with(activity).load(thirdBitmap).into(holder.dialogImage);
                holder.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                downloadText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveImage(thirdImagePath);
                    }
                });
                builder.setView(dlgLayout);
                dialog = builder.create();
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
            }
        });
    }

    @Override
    public LearningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; passing parent
        // still applies its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewstudent_dlm_fragment_lisitems, parent, false);
        return new LearningViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One row per subject id; the other per-row lists must be at least this long.
        return subjectIds.size();
    }

    /**
     * Returns null when the string is not valid Base64, since Base64.decode throws
     * IllegalArgumentException, which is caught here; callers pass that null straight on to the
     * image view.
     */
    public Bitmap decodeImage(String imageString) {
        Bitmap b = null;
        try {
            byte[] encodeByte = Base64.decode(imageString, Base64.DEFAULT);
            // decodeByteArray returns null without throwing when the bytes are not a decodable
            // image.
            b = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return b;
    }

    /**
     * Caches the row's views looked up once per inflated row. dialogImage and closeButton are not
     * set here; the popup handlers assign them each time a popup opens.
     */
    public static class LearningViewHolder extends RecyclerView.ViewHolder {
        TextView subjectText, periodText, learningActivityText, homeConnectText, noteText;
        LinearLayout imageLayout1, imageLayout2, imageLayout3;
        ImageView imageView1, imageView2, imageView3;
        TextView imageTag1, imageTag2, imageTag3;
        ImageView dialogImage;
        TextView closeButton;

        public LearningViewHolder(View view) {
            super(view);
            subjectText = (TextView) view.findViewById(R.id.txt_subject);
            periodText = (TextView) view.findViewById(R.id.txt_period);
            learningActivityText = (TextView) view.findViewById(R.id.txt_learn_act);
            homeConnectText = (TextView) view.findViewById(R.id.txt_home_connect);
            noteText = (TextView) view.findViewById(R.id.txt_note);
            imageLayout1 = (LinearLayout) view.findViewById(R.id.ll_img1);
            imageLayout2 = (LinearLayout) view.findViewById(R.id.ll_img2);
            imageLayout3 = (LinearLayout) view.findViewById(R.id.ll_img3);
            imageView1 = (ImageView) view.findViewById(R.id.dlm_img1);
            imageView2 = (ImageView) view.findViewById(R.id.dlm_img2);
            imageView3 = (ImageView) view.findViewById(R.id.dlm_img3);
            imageTag1 = (TextView) view.findViewById(R.id.dlm_image_tag1);
            imageTag2 = (TextView) view.findViewById(R.id.dlm_image_tag2);
            imageTag3 = (TextView) view.findViewById(R.id.dlm_image_tag3);
        }
    }
}
