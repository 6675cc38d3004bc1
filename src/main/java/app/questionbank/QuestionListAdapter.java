/*
 * Shows a list of questions in a RecyclerView, one row per index into parallel lists supplied by
 * the caller: question id, concept, level, question text and image, four option ids, the correct
 * option id, and text and image strings per option. onCreateViewHolder inflates a row and
 * QuestionViewHolder looks up its child views once. onBindViewHolder then reads every list at the
 * row's position and picks which question and option views to show from which strings are empty.
 * It loads Base64 images with Glide and paints the button of the option whose id equals the
 * correct id green and the others grey. Tapping a shown image opens a popup dialog, held in one
 * shared field, that shows the same decoded bytes until its close text is tapped.
 */
package app.questionbank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

/**
 * The row count comes from questionIds alone, so every other list read in onBindViewHolder must
 * hold at least as many entries, or get(position) throws IndexOutOfBoundsException; an empty
 * questionIds gives an empty list and no binds at all.
 */
public class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.QuestionViewHolder> {
    /**
     * Hosting activity; it is the Context for SharedPreferences, every Glide request, the inflater
     * of each popup layout and the parent of every AlertDialog built on an image tap.
     */
    private Activity activity;
    /**
     * All of these lists are indexed by adapter position and the empty defaults are replaced in
     * the constructor. An empty string marks a missing text or image, while a null String element
     * makes equalsIgnoreCase throw NullPointerException and a null Integer throws when unboxed
     * during bind.
     */
    ArrayList<Integer> questionIds = new ArrayList<>();
    ArrayList<String> concepts = new ArrayList<>();
    ArrayList<Integer> levels = new ArrayList<>();
    ArrayList<String> questionTexts = new ArrayList<>();
    ArrayList<Integer> questionTypes = new ArrayList<>();
    /**
     * Base64 text of the question image, decoded with Base64.DEFAULT during bind; malformed input
     * makes decode throw IllegalArgumentException and aborts that bind.
     */
    ArrayList<String> questionImages = new ArrayList<>();
    /**
     * Option ids are only compared with correctOptionIds at the same position, to choose which of
     * the four buttons is drawn green.
     */
    ArrayList<Integer> option1Ids = new ArrayList<>();
    ArrayList<Integer> option2Ids = new ArrayList<>();
    ArrayList<Integer> option3Ids = new ArrayList<>();
    ArrayList<Integer> option4Ids = new ArrayList<>();
    ArrayList<Integer> correctOptionIds = new ArrayList<>();
    /**
     * Option texts and, below, option images come in pairs per option; whether each string of a
     * pair is empty decides which option branch of onBindViewHolder handles the row.
     */
    ArrayList<String> option1Texts = new ArrayList<>();
    ArrayList<String> option2Texts = new ArrayList<>();
    ArrayList<String> option3Texts = new ArrayList<>();
    ArrayList<String> option4Texts = new ArrayList<>();
    ArrayList<String> option5Texts = new ArrayList<>();
    ArrayList<String> option1Images = new ArrayList<>();
    ArrayList<String> option2Images = new ArrayList<>();
    ArrayList<String> option3Images = new ArrayList<>();
    ArrayList<String> option4Images = new ArrayList<>();
    ArrayList<String> option5Images = new ArrayList<>();
    /**
     * Name of the private preferences file opened in onBindViewHolder.
     */
    public final String prefsName = "MyPrefs";
    SharedPreferences prefs;
    /**
     * One-based number of the row bound most recently; all rows share this one field, so it only
     * ever holds the value from the latest bind.
     */
    int questionNo;

    /**
     * The popup created by the latest image tap on any row; every close listener dismisses
     * whatever dialog this field holds at the moment the close text is tapped.
     */
    AlertDialog imageDialog;

    /**
     * Keeps references to the caller's lists rather than copies, so later changes by the caller
     * show up on the next bind, though RecyclerView only rebinds after a notify call. All lists
     * must be in the same question order for a row to mix matching data.
     */
    public QuestionListAdapter(Activity activity, ArrayList<Integer> questionIds, ArrayList<String> concepts,
                               ArrayList<Integer> levels, ArrayList<String> questionTexts,
                               ArrayList<Integer> questionTypes, ArrayList<String> questionImages, ArrayList<Integer> option1Ids,
                               ArrayList<Integer> option2Ids, ArrayList<Integer> option3Ids, ArrayList<Integer> option4Ids,
                               ArrayList<Integer> correctOptionIds, ArrayList<String> option1Texts, ArrayList<String> option2Texts,
                               ArrayList<String> option3Texts, ArrayList<String> option4Texts, ArrayList<String> option5Texts,
                               ArrayList<String> option1Images, ArrayList<String> option2Images, ArrayList<String> option3Images,
                               ArrayList<String> option4Images, ArrayList<String> option5Images) {
        this.activity = activity;
        this.questionIds = questionIds;
        this.concepts = concepts;
        this.levels = levels;
        this.questionTexts = questionTexts;
        this.questionTypes = questionTypes;
        this.questionImages = questionImages;
        this.option1Ids = option1Ids;
        this.option2Ids = option2Ids;
        this.option3Ids = option3Ids;
        this.option4Ids = option4Ids;
        this.correctOptionIds = correctOptionIds;

        this.option1Texts = option1Texts;
        this.option2Texts = option2Texts;
        this.option3Texts = option3Texts;
        this.option4Texts = option4Texts;
        this.option5Texts = option5Texts;

        this.option1Images = option1Images;
        this.option2Images = option2Images;
        this.option3Images = option3Images;
        this.option4Images = option4Images;
        this.option5Images = option5Images;

    }

    @NonNull
    @Override
    public QuestionListAdapter.QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_questionlist_adapteritems, parent, false);
        // viewType is not read here, so every row gets the same layout whatever type
        // getItemViewType reports.
        return new QuestionListAdapter.QuestionViewHolder(view);
    }

    /**
     * Binds in a fixed order: number, level and concept, then the question views, then the option
     * views, then the button colours. A view that no branch touches keeps the state it had from
     * the layout or from an earlier bind of the same holder.
     */
    @Override
    public void onBindViewHolder(@NonNull  QuestionListAdapter.QuestionViewHolder holder, int position) {
        // The preferences are looked up again on every bind.
        prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Each get throws IndexOutOfBoundsException when its list is shorter than questionIds, so
        // all lists are checked by this block before any view is changed.
        String concept = concepts.get(position);
        int level = levels.get(position);
        String questionText = questionTexts.get(position);
        String questionImage = questionImages.get(position);
        String option1Text = option1Texts.get(position);
        String option2Text = option2Texts.get(position);
        String option3Text = option3Texts.get(position);
        String option4Text = option4Texts.get(position);
        String option1Image = option1Images.get(position);
        String option2Image = option2Images.get(position);
        String option3Image = option3Images.get(position);
        String option4Image = option4Images.get(position);
        // Unboxed to int so the checks at the end compare values; == on two Integer objects would
        // compare references, which can differ for equal ids outside the small cached range.
        int option1Id = option1Ids.get(position);
        int option2Id = option2Ids.get(position);
        int option3Id = option3Ids.get(position);
        int option4Id = option4Ids.get(position);
        int correctOptionId = correctOptionIds.get(position);

        // Short aliases for the holder's views; this local questionNo hides the field of the same
        // name, which is why the field is written as this.questionNo below.
        TextView questionNo = holder.questionNumber;
        TextView questionTextView = holder.questionText;
        TextView conceptView = holder.conceptText;
        TextView levelView = holder.levelText;
        AppCompatImageView question_img = holder.questionImage;

        TextView option1TextView = holder.option1Text;
        TextView option2TextView = holder.option2Text;
        TextView option3TextView = holder.option3Text;
        TextView option4TextView = holder.option4Text;

        View option1 = holder.option1Layout;
        View option2 = holder.option2Layout;
        View option3 = holder.option3Layout;
        View option4 = holder.option4Layout;

        AppCompatButton option1Button = holder.option1Button;
        AppCompatButton option2Button = holder.option2Button;
        AppCompatButton option3Button = holder.option3Button;
        AppCompatButton option4Button = holder.option4Button;

        AppCompatImageView option1ImageView = holder.option1Image;
        AppCompatImageView option2ImageView = holder.option2Image;
        AppCompatImageView option3ImageView = holder.option3Image;
        AppCompatImageView option4ImageView = holder.option4Image;



        // Position is zero-based and the shown number one-based: position 0 displays 1, position 9
        // displays 10.
        this.questionNo = position+1;
        // Concatenating with an empty string turns the int into its decimal text; passing the int
        // to setText directly would be taken as a string resource id.
        questionNo.setText(this.questionNo+"");
        // Html.fromHtml renders the font tag, so only the label is coloured and the value follows
        // in the default colour; a level of 3 reads Level : 3.
        levelView.setText(Html.fromHtml("<font color='#000099'>Level : </font>" + String.valueOf(levels.get(position))));
        // The concept string is inserted into the HTML as it is, so any markup inside it is
        // rendered rather than shown literally.
        conceptView.setText(Html.fromHtml("<font color='#000099'>Concept : </font>" + concepts.get(position)));

        //Only Question Text
        if (!questionTexts.get(position).equalsIgnoreCase("")&& questionImages.get(position).equalsIgnoreCase("")){
            // Text present and image empty: the image view is set to GONE so it takes no space.
            // When both question strings are empty, none of the three question branches runs and
            // both views keep their previous visibility and content.
            questionTextView.setVisibility(View.VISIBLE);
            question_img.setVisibility(View.GONE);
            // Same HTML prefix as the level and concept lines, so markup inside the question text
            // is rendered too.
            questionTextView.setText( Html.fromHtml("<font color='#000099'>Question : </font>" + questionTexts.get(position)));
            // Debug trace naming the branch taken.
            Log.d("aaaaaa", " Question text");
        }
        //Only Question Image
        if (questionTexts.get(position).equalsIgnoreCase("")&& !questionImages.get(position).equalsIgnoreCase("")){
            // Image only: the string is decoded once, and the same array is loaded into the row
            // and captured by the click listener, so the popup shows those bytes without decoding
            // again.
            questionTextView.setVisibility(View.GONE);
            question_img.setVisibility(View.VISIBLE);
            // Base64.DEFAULT tolerates line breaks in the encoded text; any other malformed input
            // throws IllegalArgumentException here.
            byte[] imageByteArray = Base64.decode(questionImages.get(position), Base64.DEFAULT);
            Glide.with(activity).load(imageByteArray).into(question_img);
            Log.d("bbbbbbbb", " Question image");
            // Setting a listener replaces the one left by an earlier bind of this holder, so a tap
            // always shows the image of the row currently bound.
            question_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every tap; the popup layout is inflated with a null
                    // parent because the dialog provides its own container once setView is called.
                    AlertDialog.Builder imageBuilder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    ImageView popupImage = dialogView.findViewById(R.id.imgdia);
                    TextView closeText = dialogView.findViewById(R.id.imgclose);
                    Glide.with(activity).load(imageByteArray).into(popupImage);
                    closeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses the dialog held in the shared field, which is the one
                            // created by the most recent tap.
                            imageDialog.dismiss();
                        }
                    });

                    imageBuilder.setView(dialogView);
                    // Stored in the field before show so the close listener, which reads the field
                    // on its click, finds this dialog.
                    imageDialog = imageBuilder.create();
                    imageDialog.show();
                    // A touch outside the popup leaves it open, so the close text is the way to
                    // dismiss it from the popup itself.
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
        }

        //Both Question Text And Image
        if (!questionTexts.get(position).equalsIgnoreCase("")&& !questionImages.get(position).equalsIgnoreCase("")){
            // Text and image both present: both views are shown, with the text built as in the
            // text-only branch and the image and popup as in the image-only branch. The three
            // question conditions exclude each other, so at most one of them runs per bind.
            questionTextView.setVisibility(View.VISIBLE);
            question_img.setVisibility(View.VISIBLE);
            questionTextView.setText( Html.fromHtml("<font color='#000099'>Question : </font>" + questionTexts.get(position)));
            // Decoded separately from the image-only branch; the array lives only in this block
            // and in the listener that captures it.
            byte[] imageByteArray = Base64.decode(questionImages.get(position), Base64.DEFAULT);
            Glide.with(activity).load(imageByteArray).into(question_img);
            Log.d("bbbbbbbb", " Question image");
            question_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder imageBuilder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    ImageView popupImage = dialogView.findViewById(R.id.imgdia);
                    TextView closeText = dialogView.findViewById(R.id.imgclose);
                    Glide.with(activity).load(imageByteArray).into(popupImage);
                    closeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });

                    imageBuilder.setView(dialogView);
                    imageDialog = imageBuilder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
        }


        //OPTIONS
        System.out.println("AAAAAAA"+questionTexts);

        //Only Option Text
        if (!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("") &&
                !option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("") &&
                !option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("") &&
                !option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")) {
            // All four options have text and no image: every layout, button and text view is shown
            // and every image view is GONE. If any option has an image or empty text, this whole
            // test fails and the option views are set by the later branches instead.
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);

            option1Button.setVisibility(View.VISIBLE);
            option2Button.setVisibility(View.VISIBLE);
            option3Button.setVisibility(View.VISIBLE);
            option4Button.setVisibility(View.VISIBLE);

            option1TextView.setVisibility(View.VISIBLE);
            option2TextView.setVisibility(View.VISIBLE);
            option3TextView.setVisibility(View.VISIBLE);
            option4TextView.setVisibility(View.VISIBLE);

            option1ImageView.setVisibility(View.GONE);
            option2ImageView.setVisibility(View.GONE);
            option3ImageView.setVisibility(View.GONE);
            option4ImageView.setVisibility(View.GONE);

            // Option texts go in as plain strings, unlike the question text, so markup in them is
            // shown literally.
            option1TextView.setText(option1Texts.get(position));
            option2TextView.setText(option2Texts.get(position));
            option3TextView.setText(option3Texts.get(position));
            option4TextView.setText(option4Texts.get(position));

            // Debug trace naming the branch taken.
            Log.d("ddddddddddd", "only option text");
        }

        //Only Option Image
        if (option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("") &&
                option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("") &&
                option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("") &&
                option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
            // All four options have an image and no text: text views are hidden, image views
            // shown, and each option's image is decoded and given its own popup listener. Its
            // condition cannot hold together with the text-only one above.
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);

            option1Button.setVisibility(View.VISIBLE);
            option2Button.setVisibility(View.VISIBLE);
            option3Button.setVisibility(View.VISIBLE);
            option4Button.setVisibility(View.VISIBLE);

            option1TextView.setVisibility(View.GONE);
            option2TextView.setVisibility(View.GONE);
            option3TextView.setVisibility(View.GONE);
            option4TextView.setVisibility(View.GONE);

            option1ImageView.setVisibility(View.VISIBLE);
            option2ImageView.setVisibility(View.VISIBLE);
            option3ImageView.setVisibility(View.VISIBLE);
            option4ImageView.setVisibility(View.VISIBLE);

            // Each option decodes into its own array, which its listener captures, so tapping
            // option 2 shows option 2's image and not another's.
            final byte[] imageByteArray1 = Base64.decode(option1Images.get(position), Base64.DEFAULT);
            Glide.with(activity).load(imageByteArray1).into(option1ImageView);

            // Same popup steps as the question image, but with the bytes of option 1.
            option1ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder imageBuilder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    ImageView popupImage = dialogView.findViewById(R.id.imgdia);
                    TextView closeText = dialogView.findViewById(R.id.imgclose);
                    Glide.with(activity).load(imageByteArray1).into(popupImage);

                    closeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });

                    imageBuilder.setView(dialogView);
                    imageDialog = imageBuilder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });

            // Option 2 repeats option 1's steps with its own list entry and view.
            final byte[] imageByteArray2 = Base64.decode(option2Images.get(position), Base64.DEFAULT);
            Glide.with(activity).load(imageByteArray2).into(option2ImageView);

            option2ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder imageBuilder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    ImageView popupImage = dialogView.findViewById(R.id.imgdia);
                    TextView closeText = dialogView.findViewById(R.id.imgclose);
                    Glide.with(activity).load(imageByteArray2).into(popupImage);

                    closeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });

                    imageBuilder.setView(dialogView);
                    imageDialog = imageBuilder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });


            // Option 3 repeats the same steps with its own list entry and view.
            final byte[] imageByteArray3 = Base64.decode(option3Images.get(position), Base64.DEFAULT);
            Glide.with(activity).load(imageByteArray3).into(option3ImageView);

            option3ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder imageBuilder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    ImageView popupImage = dialogView.findViewById(R.id.imgdia);
                    TextView closeText = dialogView.findViewById(R.id.imgclose);
                    Glide.with(activity).load(imageByteArray3).into(popupImage);

                    closeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });

                    imageBuilder.setView(dialogView);
                    imageDialog = imageBuilder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });

            // Option 4 repeats the same steps with its own list entry and view.
            final byte[] imageByteArray4 = Base64.decode(option4Images.get(position), Base64.DEFAULT);
            Glide.with(activity).load(imageByteArray4).into(option4ImageView);

            option4ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder imageBuilder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    ImageView popupImage = dialogView.findViewById(R.id.imgdia);
                    TextView closeText = dialogView.findViewById(R.id.imgclose);
                    Glide.with(activity).load(imageByteArray4).into(popupImage);

                    closeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });

                    imageBuilder.setView(dialogView);
                    imageDialog = imageBuilder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
            // Debug trace naming the branch taken.
            Log.d("eeeeeeeeee", "only option image");

        }

        //Only Option Text+Option Image
        if(!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")
                && !option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")
                && !option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")
                && !option4Texts.get(position).equalsIgnoreCase("")&&!option4Images.get(position).equalsIgnoreCase("")){

            // Every option has both text and image: text and image are shown together. When this
            // condition fails, the else branch below is tried instead, so for each bind either
            // this block or that else is evaluated, after the two independent ifs above.
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);

            option1Button.setVisibility(View.VISIBLE);
            option2Button.setVisibility(View.VISIBLE);
            option3Button.setVisibility(View.VISIBLE);
            option4Button.setVisibility(View.VISIBLE);

            option1TextView.setVisibility(View.VISIBLE);
            option2TextView.setVisibility(View.VISIBLE);
            option3TextView.setVisibility(View.VISIBLE);
            option4TextView.setVisibility(View.VISIBLE);

            option1ImageView.setVisibility(View.VISIBLE);
            option2ImageView.setVisibility(View.VISIBLE);
            option3ImageView.setVisibility(View.VISIBLE);
            option4ImageView.setVisibility(View.VISIBLE);
            // Text is set after the visibility changes; the order does not matter for the result,
            // as both happen before the row is drawn.
            option1TextView.setText(option1Texts.get(position));
            option2TextView.setText(option2Texts.get(position));
            option3TextView.setText(option3Texts.get(position));
            option4TextView.setText(option4Texts.get(position));



            // Decoded into a local that the listener reaches through the alias on the next line;
            // both names refer to the same array.
            byte[] imageByteArray1 = Base64.decode(option1Images.get(position), Base64.DEFAULT);
            Glide.with(activity).load(imageByteArray1).into(option1ImageView);

            // The listener captures this second name for the same decoded bytes, so the popup
            // shows exactly what was loaded into the row.
            byte[] imageByteArray = imageByteArray1;
            option1ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder imageBuilder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    ImageView popupImage = dialogView.findViewById(R.id.imgdia);
                    TextView closeText = dialogView.findViewById(R.id.imgclose);
                    Glide.with(activity).load(imageByteArray).into(popupImage);

                    closeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });

                    imageBuilder.setView(dialogView);
                    imageDialog = imageBuilder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });

            // Option 2 uses the same decode, load and alias steps as option 1.
            byte[] imageByteArray2 = Base64.decode(option2Images.get(position), Base64.DEFAULT);
            Glide.with(activity).load(imageByteArray2).into(option2ImageView);

            byte[] imageByteArray21 = imageByteArray2;
            option2ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder imageBuilder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    ImageView popupImage = dialogView.findViewById(R.id.imgdia);
                    TextView closeText = dialogView.findViewById(R.id.imgclose);
                    Glide.with(activity).load(imageByteArray21).into(popupImage);

                    closeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });

                    imageBuilder.setView(dialogView);
                    imageDialog = imageBuilder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });

            // Option 3 uses the same decode, load and alias steps as option 1.
            byte[] imageByteArray3 = Base64.decode(option3Images.get(position), Base64.DEFAULT);
            Glide.with(activity).load(imageByteArray3).into(option3ImageView);

            byte[] imageByteArray31 = imageByteArray3;
            option3ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder imageBuilder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    ImageView popupImage = dialogView.findViewById(R.id.imgdia);
                    TextView closeText = dialogView.findViewById(R.id.imgclose);
                    Glide.with(activity).load(imageByteArray31).into(popupImage);

                    closeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });

                    imageBuilder.setView(dialogView);
                    imageDialog = imageBuilder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
            // Option 4 uses the same decode, load and alias steps as option 1.
            byte[] imageByteArray4 = Base64.decode(option4Images.get(position), Base64.DEFAULT);
            Glide.with(activity).load(imageByteArray4).into(option4ImageView);

            byte[] imageByteArray41 = imageByteArray4;
            option4ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder imageBuilder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    ImageView popupImage = dialogView.findViewById(R.id.imgdia);
                    TextView closeText = dialogView.findViewById(R.id.imgclose);
                    Glide.with(activity).load(imageByteArray41).into(popupImage);

                    closeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });

                    imageBuilder.setView(dialogView);
                    imageDialog = imageBuilder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });

            // Debug trace naming the branch taken.
            Log.d("ffffffffff", " option text and image");

        }


        // Mixed options: each option shows either its text or its image
        else if (!option1Texts.get(position).equalsIgnoreCase("") || !option1Images.get(position).equalsIgnoreCase("") &&
                !option2Texts.get(position).equalsIgnoreCase("") || !option2Images.get(position).equalsIgnoreCase("") &&
                !option3Texts.get(position).equalsIgnoreCase("") || !option3Images.get(position).equalsIgnoreCase("") &&
                !option4Texts.get(position).equalsIgnoreCase("") || !option4Images.get(position).equalsIgnoreCase("")){

            // Reached only when the text-and-image branch did not run. Each option is handled on
            // its own: its text block runs first and its image block second, so an option with
            // both strings ends with the image shown and the text hidden, and an option with
            // neither keeps its previous visibility. When this block runs for a row already
            // handled by the text-only or image-only branch, it sets the same visibility again and
            // decodes and loads any images a second time.
            if (!option1Texts.get(position).equalsIgnoreCase("")){
                option1.setVisibility(View.VISIBLE);
                option1Button.setVisibility(View.VISIBLE);
                option1TextView.setVisibility(View.VISIBLE);
                option1ImageView.setVisibility(View.GONE);
                option1TextView.setText(option1Texts.get(position));

            }


            // Runs after the text block for option 1, so when both strings are present the image
            // wins: text GONE, image VISIBLE.
            if (!option1Images.get(position).equalsIgnoreCase("")){
                option1.setVisibility(View.VISIBLE);
                option1Button.setVisibility(View.VISIBLE);
                option1TextView.setVisibility(View.GONE);
                option1ImageView.setVisibility(View.VISIBLE);
                // Each option's block declares its own imageByteArray1, scoped to that if block
                // and decoded from that option's list, so the same name never crosses options.
                final byte[] imageByteArray1 = Base64.decode(option1Images.get(position), Base64.DEFAULT);
                Glide.with(activity).load(imageByteArray1).into(option1ImageView);

                // The listener replaces any listener set for this view by an earlier branch in the
                // same bind, keeping one popup per image view.
                option1ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder imageBuilder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        ImageView popupImage = dialogView.findViewById(R.id.imgdia);
                        TextView closeText = dialogView.findViewById(R.id.imgclose);
                        Glide.with(activity).load(imageByteArray1).into(popupImage);

                        closeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });

                        imageBuilder.setView(dialogView);
                        imageDialog = imageBuilder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            // Option 2 follows the same rule as option 1: its text block first, then its image
            // block, which overrides it when both are set.
            if (!option2Texts.get(position).equalsIgnoreCase("")){
                option2.setVisibility(View.VISIBLE);
                option2Button.setVisibility(View.VISIBLE);
                option2TextView.setVisibility(View.VISIBLE);
                option2ImageView.setVisibility(View.GONE);
                option2TextView.setText(option2Texts.get(position));

            }

            if (!option2Images.get(position).equalsIgnoreCase("")){
                option2.setVisibility(View.VISIBLE);
                option2Button.setVisibility(View.VISIBLE);
                option2TextView.setVisibility(View.GONE);
                option2ImageView.setVisibility(View.VISIBLE);
                final byte[] imageByteArray1 = Base64.decode(option2Images.get(position), Base64.DEFAULT);
                Glide.with(activity).load(imageByteArray1).into(option2ImageView);

                option2ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder imageBuilder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        ImageView popupImage = dialogView.findViewById(R.id.imgdia);
                        TextView closeText = dialogView.findViewById(R.id.imgclose);
                        Glide.with(activity).load(imageByteArray1).into(popupImage);

                        closeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });

                        imageBuilder.setView(dialogView);
                        imageDialog = imageBuilder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            // Option 3 follows the same text-then-image rule as option 1.
            if (!option3Texts.get(position).equalsIgnoreCase("")){
                option3.setVisibility(View.VISIBLE);
                option3Button.setVisibility(View.VISIBLE);
                option3TextView.setVisibility(View.VISIBLE);
                option3ImageView.setVisibility(View.GONE);
                option3TextView.setText(option3Texts.get(position));

            }

            if (!option3Images.get(position).equalsIgnoreCase("")){
                option3.setVisibility(View.VISIBLE);
                option3Button.setVisibility(View.VISIBLE);
                option3TextView.setVisibility(View.GONE);
                option3ImageView.setVisibility(View.VISIBLE);
                final byte[] imageByteArray1 = Base64.decode(option3Images.get(position), Base64.DEFAULT);
                Glide.with(activity).load(imageByteArray1).into(option3ImageView);

                option3ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder imageBuilder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        ImageView popupImage = dialogView.findViewById(R.id.imgdia);
                        TextView closeText = dialogView.findViewById(R.id.imgclose);
                        Glide.with(activity).load(imageByteArray1).into(popupImage);

                        closeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });

                        imageBuilder.setView(dialogView);
                        imageDialog = imageBuilder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            // Option 4 follows the same text-then-image rule as option 1.
            if (!option4Texts.get(position).equalsIgnoreCase("")){
                option4.setVisibility(View.VISIBLE);
                option4Button.setVisibility(View.VISIBLE);
                option4TextView.setVisibility(View.VISIBLE);
                option4ImageView.setVisibility(View.GONE);
                option4TextView.setText(option4Texts.get(position));

            }

            if (!option4Images.get(position).equalsIgnoreCase("")){
                option4.setVisibility(View.VISIBLE);
                option4Button.setVisibility(View.VISIBLE);
                option4TextView.setVisibility(View.GONE);
                option4ImageView.setVisibility(View.VISIBLE);
                final byte[] imageByteArray1 = Base64.decode(option4Images.get(position), Base64.DEFAULT);
                Glide.with(activity).load(imageByteArray1).into(option4ImageView);

                option4ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder imageBuilder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        ImageView popupImage = dialogView.findViewById(R.id.imgdia);
                        TextView closeText = dialogView.findViewById(R.id.imgclose);
                        Glide.with(activity).load(imageByteArray1).into(popupImage);

                        closeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });

                        imageBuilder.setView(dialogView);
                        imageDialog = imageBuilder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
        }

        // Debug output of option 1's id and the correct id for this row.
        System.out.println("rrrrr"+String.valueOf(option1Ids.get(position)) +" , "+ String.valueOf(correctOptionIds.get(position)));
        // The four id checks are separate ifs, each painting its own button green and the other
        // three grey. If no option id equals correctOptionId, none runs and the buttons keep their
        // earlier backgrounds; if two ids match, the later check decides. Example: ids 11, 12, 13,
        // 14 with correct id 13 match only the third check, so option3Button turns green and the
        // rest grey.
        if (option1Id==correctOptionId) {

            // Debug output for the match on option 1.
            System.out.println("AAA"+String.valueOf(option1Ids.get(position)) +" , "+ String.valueOf(correctOptionIds.get(position)));

            option1Button.setBackgroundResource(R.drawable.optiongreen_shape);
            option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option4Button.setBackgroundResource(R.drawable.optiongrey_shape);

        }

        // Runs even after a match on option 1, so it also repaints every button when option 2's id
        // matches too.
        if (option2Id==correctOptionId) {

            System.out.println("BBB"+String.valueOf(option2Ids.get(position)) +" , "+ String.valueOf(correctOptionIds.get(position)));

            option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option2Button.setBackgroundResource(R.drawable.optiongreen_shape);
            option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
        }

        // Same pattern for option 3, overriding any earlier match in this bind.
        if (option3Id==correctOptionId) {

            System.out.println("CCC"+String.valueOf(option3Ids.get(position)) +" , "+ String.valueOf(correctOptionIds.get(position)));

            option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option3Button.setBackgroundResource(R.drawable.optiongreen_shape);
            option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
        }

        // Checked last, so a match here sets the final colours of all four buttons.
        if (option4Id==correctOptionId) {

            System.out.println("DDD"+String.valueOf(option4Ids.get(position)) +" , "+ String.valueOf(correctOptionIds.get(position)));

            option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option4Button.setBackgroundResource(R.drawable.optiongreen_shape);
        }

    }

    @Override
    public int getItemCount() {
        // Only questionIds decides the size; the other lists are not checked against it.
        return questionIds.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the position it was created for and calls onCreateViewHolder once for
        // each new position reached.
        return position;
    }

    /**
     * Holds the row's child views, looked up once per inflated row so each bind avoids repeated
     * findViewById; the fields are package-private and read directly by onBindViewHolder.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView questionNumber;
        TextView questionText;
        TextView conceptText;
        TextView levelText;
        AppCompatImageView questionImage;

        LinearLayout option1Layout;
        LinearLayout option2Layout;
        LinearLayout option3Layout;
        LinearLayout option4Layout;

        AppCompatButton option1Button;
        AppCompatButton option2Button;
        AppCompatButton option3Button;
        AppCompatButton option4Button;

        TextView option1Text;
        TextView option2Text;
        TextView option3Text;
        TextView option4Text;

        AppCompatImageView option1Image;
        AppCompatImageView option2Image;
        AppCompatImageView option3Image;
        AppCompatImageView option4Image;


        /**
         * Each id must exist in view_questionlist_adapteritems; findViewById returns null
         * otherwise and the first use of that field during bind throws NullPointerException.
         */
        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);

            questionNumber = itemView.findViewById(R.id.q_id_no);
            questionText = itemView.findViewById(R.id.question_txt);
            conceptText = itemView.findViewById(R.id.concept_txt);
            levelText = itemView.findViewById(R.id.level_txt);
            questionImage = itemView.findViewById(R.id.question_img);

            // The generic findViewById casts on assignment, so each of these ids must be a
            // LinearLayout in the layout or a ClassCastException is thrown here.
            option1Layout = itemView.findViewById(R.id.option1);
            option2Layout = itemView.findViewById(R.id.option2);
            option3Layout = itemView.findViewById(R.id.option3);
            option4Layout = itemView.findViewById(R.id.option4);

            // These buttons receive the green or grey background chosen at the end of each bind.
            option1Button = itemView.findViewById(R.id.option1_first);
            option2Button = itemView.findViewById(R.id.option2_first);
            option3Button = itemView.findViewById(R.id.option3_first);
            option4Button = itemView.findViewById(R.id.option4_first);

            // Text views used when an option has text; bind sets them to GONE when the option
            // shows only an image.
            option1Text = itemView.findViewById(R.id.option1_txt);
            option2Text = itemView.findViewById(R.id.option2_txt);
            option3Text = itemView.findViewById(R.id.option3_txt);
            option4Text = itemView.findViewById(R.id.option4_txt);

            // Image views that receive the decoded option images and carry the popup click
            // listeners set during bind.
            option1Image = itemView.findViewById(R.id.option1_img);
            option2Image = itemView.findViewById(R.id.option2_img);
            option3Image = itemView.findViewById(R.id.option3_img);
            option4Image = itemView.findViewById(R.id.option4_img);

        }
    }
}
