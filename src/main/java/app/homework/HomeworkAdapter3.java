package app.homework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.analytics.FileDownloader;
import app.model.Homework;
import org.galvivio.velammaldigital.LDM.Flipbook;
import org.galvivio.velammaldigital.R;

/**
 * Adapter to display individual homework items in a RecyclerView.
 * Shows homework details including status and file attachments.
 */
public class HomeworkAdapter3 extends RecyclerView.Adapter<HomeworkAdapter3.ItemViewHolder> {

    private Activity activity;
    ArrayList<Homework> items;

    int userId;
    int syllabusId;

    int role;
    SharedPreferences prefs;
    android.app.AlertDialog dialog;
    Bitmap bitmap;

    /**
     * ViewHolder class to represent individual homework items.
     * Holds views for displaying homework details.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView dateTxt,statusTxt,subTxt, msgTxt, referenceTxt, rejectcomments;
        TableLayout fileLayout;
        LinearLayout ll_btn;
        AppCompatButton modify_btn, update_btn;
        EditText edit_msgTxt, edit_link, edit_rejectcomments;

        public ItemViewHolder(View itemView) {
            super(itemView);
            dateTxt = itemView.findViewById(R.id.txt_opendate);
            statusTxt = itemView.findViewById(R.id.txt_status);
            subTxt = itemView.findViewById(R.id.txt_subject);
            msgTxt = itemView.findViewById(R.id.txt_message);
            referenceTxt = itemView.findViewById(R.id.txt_referencelink);
            rejectcomments = itemView.findViewById(R.id.txt_rejectcomments);
            fileLayout = itemView.findViewById(R.id.table_filelist);
            edit_msgTxt = itemView.findViewById(R.id.edittxt_message);
            edit_link = itemView.findViewById(R.id.edittxt_link);
            edit_rejectcomments = itemView.findViewById(R.id.edittxt_rejectcomments);
            ll_btn= itemView.findViewById(R.id.ll_btns);
            modify_btn = itemView.findViewById(R.id.btn_modify_teacher);
            update_btn = itemView.findViewById(R.id.btn_update_teacher);

        }
    }

    public HomeworkAdapter3(Activity activity, ArrayList<Homework> homeworkItems){

        this.activity = activity;
        this.items = homeworkItems;
    }

    @Override
    public HomeworkAdapter3.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewct_teacher_listitems, parent, false);
        return new HomeworkAdapter3.ItemViewHolder(view);
    }

    /**
     * Data binding - Assign data to views for each row in RecyclerView.
     *
     * @param holder   The ViewHolder for the current row.
     * @param position The position of the item in the list.
     */

    @Override
    public void onBindViewHolder(HomeworkAdapter3.ItemViewHolder holder, final int position) {
        // Fetching data from SharedPreferences and passing to the global variables
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role = prefs.getInt("role", 0); // 0 is the default value.
        userId = prefs.getInt("userid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);

        TextView openDateTextView = holder.dateTxt;
        TextView statusTextView = holder.statusTxt;
        TextView subjectTextView = holder.subTxt;
        TextView messageTextView = holder.msgTxt;
        TextView referenceLinkTextView = holder.referenceTxt;
        TextView rejectCommentsTextView = holder.rejectcomments;
        TableLayout fileListTableLayout = holder.fileLayout;
        View editMessageEditText = holder.edit_msgTxt;
        View editLinkEditText = holder.edit_link;
        View editRejectCommentsEditText = holder.edit_rejectcomments;
        View buttonsLayout = holder.ll_btn;
        View modifyButton = holder.modify_btn;
        View updateButton = holder.update_btn;

        // Hiding the edit controls
        editMessageEditText.setVisibility(View.GONE);
        editLinkEditText.setVisibility(View.GONE);
        rejectCommentsTextView.setVisibility(View.GONE);
        editRejectCommentsEditText.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.GONE);
        modifyButton.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        // To clear the previous data views ( to avoid duplicates, mixed layout data as the RecyclerView will reuse and recycle the views once the current list get scrolled)
        fileListTableLayout.removeAllViews();

        System.out.println("QQQQQ"+items.size());

        String reversedDate = reverseWords(items.get(position).getOpenDate().toString().replaceAll("-"," ")).replaceAll(" ","-") ;
        openDateTextView.setText(reversedDate);
        statusTextView.setText(items.get(position).getStatus());
        subjectTextView.setText(items.get(position).getSubject());
        messageTextView.setText(items.get(position).getMessage());
        // If reference URL is not available, hide the URL link view.
        if(items.get(position).getReferenceUrl().equalsIgnoreCase("")){
            referenceLinkTextView.setVisibility(View.GONE);
        }else{
            referenceLinkTextView.setVisibility(View.VISIBLE);
            referenceLinkTextView.setText(items.get(position).getReferenceUrl());
        }

        // Setting the status color based on the status value.
        if(items.get(position).getStatus().equalsIgnoreCase("Pending")){
            statusTextView.setTextColor(ContextCompat.getColor(activity, R.color.red));

        }else if(items.get(position).getStatus().equalsIgnoreCase("Rejected")){
            statusTextView.setTextColor(ContextCompat.getColor(activity, R.color.red));
            // Show the Rejection reasons if available.
            if(items.get(position).getRejectComment().equalsIgnoreCase("")){
                rejectCommentsTextView.setVisibility(View.GONE);
            }else{
                rejectCommentsTextView.setVisibility(View.VISIBLE);
                rejectCommentsTextView.setText(activity.getResources().getString(R.string.comments_reject)+" "+items.get(position).getRejectComment());
            }
        }else if(items.get(position).getStatus().equalsIgnoreCase("Approved")){
            statusTextView.setTextColor(ContextCompat.getColor(activity, R.color.green));
        }

        // Adding Attached file links to the view.
        if( items.get(position).getFileList() !=null){
            if(items.get(position).getFileList().size() == 0){
                fileListTableLayout.setVisibility(View.GONE);
            }else{
                fileListTableLayout.setVisibility(View.VISIBLE);
                int count=0;
                for (int i=0; i<items.get(position).getFileList().size();i++ ){
                    count++;
                    String fileType = items.get(position).getFileList().get(i).getFileType();
                    String fileName = items.get(position).getFileList().get(i).getFileContent();
                    // Inflate (embed) the layout.
                    View inflatedView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);

                    TextView linkNameTextView = inflatedView.findViewById(R.id.remedialvideo_link_text);
                    // Assigning the attached file name based on the type.
                    if(fileType.equalsIgnoreCase("pdf") ||fileType.equalsIgnoreCase("doc") ||fileType.equalsIgnoreCase("docx") ||fileType.equalsIgnoreCase("xls") ||fileType.equalsIgnoreCase("xlsx") ||fileType.equalsIgnoreCase("txt")){
                        linkNameTextView.setText("FILE_"+userId+syllabusId+role+count+"."+fileType);
                    }else if(fileType.equalsIgnoreCase("png") ||fileType.equalsIgnoreCase("jpg") ||fileType.equalsIgnoreCase("jpeg") ||fileType.equalsIgnoreCase("gif")){
                        linkNameTextView.setText("IMG_"+userId+syllabusId+role+count+"."+fileType);
                    }
                    linkNameTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));

                    fileListTableLayout.addView(inflatedView);

                    // OnClickListener for each attached file links.
                    linkNameTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // If the attached file is a document
                            if (fileType.equalsIgnoreCase("pdf") ||fileType.equalsIgnoreCase("doc") ||fileType.equalsIgnoreCase("docx") ||fileType.equalsIgnoreCase("xls") ||fileType.equalsIgnoreCase("xlsx") ||fileType.equalsIgnoreCase("txt")){
                                System.out.println("FFFFFFFFFFFFFF");
                                new FileDownloader(activity, fileName);

                            }// If the attached file is of type PHOTOS/IMAGES
                            else if(fileType.equalsIgnoreCase("png") ||fileType.equalsIgnoreCase("jpg") ||fileType.equalsIgnoreCase("jpeg") ||fileType.equalsIgnoreCase("gif")){
                                android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(activity);
                                LayoutInflater inflater = activity.getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                                ImageView bigImage = dialogView.findViewById(R.id.imgdia);
                                TextView closeBtn = dialogView.findViewById(R.id.imgclose);

                                bitmap =decodeImage(fileName);
                                Glide.with(activity).load(bitmap).into(bigImage);
                                closeBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogBuilder.setView(dialogView);
                                dialog = dialogBuilder.create();
                                dialog.show();
                                dialog.setCanceledOnTouchOutside(false);

                            }// If the attachment is of FLIPBOOK type.
                            else if(fileType.equalsIgnoreCase("html")){
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("flipbook_link", fileName);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(activity, Flipbook.class);
                                activity.startActivity(intent);
                            }
                        }
                    });

                }
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Reverses the order of the space-separated words in the input string.
     */
    public String reverseWords(String s) {
        if (s == null || s.length() == 0) return "";
        String[] arr = s.split(" ");
        StringBuilder sb = new StringBuilder();
        for (int i = arr.length - 1; i >= 0; i--) {
            if (!arr[i].equals("")) {
                sb.append(arr[i]).append(" ");
            }
        }
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    }

    /**
     * Method to decode an image from a Base64 string.
     *
     * @param image The Base64 encoded image string.
     * @return A decoded Bitmap image or null if decoding fails.
     */
    public Bitmap decodeImage(String image){
        try
        {
            byte[] encodeByte=Base64.decode(image, Base64.DEFAULT);
            Bitmap bitmap= BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        }
        catch(Exception e)
        {
            e.getMessage();
            return null;
        }
    }


}
