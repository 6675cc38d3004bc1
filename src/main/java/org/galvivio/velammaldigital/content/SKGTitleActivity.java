/*
 * Shows a fixed list of eight story titles under a chapter name read from shared preferences, and
 * opens the story for a tapped title. The click handler maps the tapped title's text to a story
 * URL and stores it in the "articulate_url" preference. It then starts SKGArticulateContent with
 * an Intent that carries no extras, so the stored preference is the only data handed over.
 */
package org.galvivio.velammaldigital.content;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.galvivio.velammaldigital.R;

public class SKGTitleActivity extends AppCompatActivity {
    /**
     * Read once in onCreate from the "skg_chaptername" preference; it is not refreshed while the
     * screen stays open.
     */
    String chapterName;
    SharedPreferences prefs;

    ListView chapterListView;
    TextView chapterNameView;
    String[] chapterNumbers=new String[]{"1","2","3","4","5","6","7","8"};
    /**
     * Each entry must match one of the titles compared in the click handler (case-insensitive), or
     * tapping it opens nothing.
     */
    String[] chapterTitles =new String[]{
            "Birbal and his child",
            "The big green Bus",
            "The gingerbread man",
            "The little red hen",
            "The pot",
            "The saturday hat",
            "The story of a seed",
            "The two frogs"
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_content_title);
        Toolbar toolbar = findViewById(R.id.content_title_toolbar);
        setSupportActionBar(toolbar);

        //get layout view id's
        chapterListView = findViewById(R.id.contentListView);
        chapterNameView = findViewById(R.id.chaptername_txt);

        //Get shared preferences
        prefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        // Falls back to "" when the key is missing, so the heading shows blank rather than
        // failing.
        chapterName = prefs.getString("skg_chaptername","");

        //Set chapter name in TextView
        chapterNameView.setText(chapterName);

        // Create the instance of ArrayAdapter
        // having the list of chapter titles
        final ArrayAdapter adapter = new ArrayAdapter(this,
                R.layout.kg_content_title_row_item,
                R.id.content_title,
                chapterTitles);
        // The adapter puts each title into the R.id.content_title view of the row layout, one row
        // per array entry, in array order.
        chapterListView.setAdapter(adapter);



        //handle listview click
        chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Dispatch goes by the row's title text, not by position, so reordering
                // chapterTitles leaves each title's URL unchanged.
                String selectedChapter = (String) adapter.getItem(position);

                Intent intent;

                if(selectedChapter.equalsIgnoreCase("Birbal and his child")){
                     SharedPreferences.Editor editor = prefs.edit();
                    // commit() writes synchronously, so the URL is already stored when
                    // startActivity runs a few lines later.
                    editor.putString("articulate_url", "https://stories.example/skg/birbal_and_his_child/story_html5.html?lms=1");
                    editor.commit();
                    intent = new Intent(SKGTitleActivity.this, SKGArticulateContent.class);
                }
                else if(selectedChapter.equalsIgnoreCase("The big green Bus")){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("articulate_url", "https://stories.example/skg/big_green_bus/story_html5.html");
                    editor.commit();
                    intent = new Intent(SKGTitleActivity.this, SKGArticulateContent.class);
                }
                else if(selectedChapter.equalsIgnoreCase("The gingerbread man")){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("articulate_url", "https://stories.example/skg/gingerbread_man/story_html5.html");
                    editor.commit();
                    intent = new Intent(SKGTitleActivity.this, SKGArticulateContent.class);
                }
                else if(selectedChapter.equalsIgnoreCase("The little red hen")){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("articulate_url", "https://stories.example/skg/little_red_hen/story_html5.html");
                    editor.commit();
                    intent = new Intent(SKGTitleActivity.this, SKGArticulateContent.class);
                }
                else if(selectedChapter.equalsIgnoreCase("The pot")){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("articulate_url", "https://stories.example/skg/pot/story_html5.html");
                    editor.commit();
                    intent = new Intent(SKGTitleActivity.this, SKGArticulateContent.class);
                }
                else if(selectedChapter.equalsIgnoreCase("The saturday hat")){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("articulate_url", "https://stories.example/skg/saturday_hat/story_html5.html");
                    editor.commit();
                    intent = new Intent(SKGTitleActivity.this, SKGArticulateContent.class);
                }
                else if(selectedChapter.equalsIgnoreCase("The story of a seed")){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("articulate_url", "https://stories.example/skg/story_of_a_seed/story_html5.html");
                    editor.commit();
                    intent = new Intent(SKGTitleActivity.this, SKGArticulateContent.class);
                }
                else if(selectedChapter.equalsIgnoreCase("The two frogs")){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("articulate_url", "https://stories.example/skg/the_two_frogs/story_html5.html");
                    editor.commit();
                    intent = new Intent(SKGTitleActivity.this, SKGArticulateContent.class);
                }
                else{
                    // Returning here skips startActivity, because no Intent has been built when
                    // the title matches no known story.
                    return;
                }
                //open the content for the selected chapter

                startActivity(intent);
            }
        });

    }
}
