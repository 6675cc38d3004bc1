/*
 * Lists seven fixed story titles under a chapter name read from preferences. A tap looks up the
 * tapped title, commits that story's page address under "articulate_url" in the shared "MyPrefs"
 * preferences, and starts JKGArticulateContent, which loads whatever address is stored under that
 * key. Titles and addresses are paired only through the text comparisons in the click handler.
 */
package org.galvivio.velammaldigital.content;

import android.app.Activity;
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

public class JKGTitleActivity extends AppCompatActivity {
    SharedPreferences prefs;
    String[] numbers = {"1","2","3","4","5","6","7"};
    /**
     * Each entry must match one of the equalsIgnoreCase checks below. A title with no matching
     * branch is still listed, but tapping it does nothing.
     */
    String[] titles = { "A chalk board story", "Look see what i see", "Mooli Halwa", "The Fox And The Crow","The tea party across the river", "The thirsty crow","The three little pigs"};
    ListView contentList;
    String chapterName;
    TextView chapterNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_content_title);
        Toolbar toolbar = (Toolbar) findViewById(org.galvivio.velammaldigital.R.id.content_title_toolbar);
        setSupportActionBar(toolbar);
        contentList = (ListView) findViewById(org.galvivio.velammaldigital.R.id.contentListView);
        chapterNameText = (TextView) findViewById(org.galvivio.velammaldigital.R.id.chaptername_txt);
        prefs = getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
        // The chapter name is written to preferences elsewhere under "jkg_chaptername". When that
        // key is missing the header shows an empty string.
        chapterName = prefs.getString("jkg_chaptername","");
        chapterNameText.setText(chapterName);
        // The adapter places each title into the content_title view inside the row layout and
        // keeps the array order, so positions 0 to 6 follow the titles array.
        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.kg_content_title_row_item,R.id.content_title,titles);
        contentList.setAdapter(adapter);

        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped row's text is used rather than its position, so reordering the array does
            // not change which story each title opens.
            String item = (String)adapter.getItem(position);
            // The comparison ignores case, so "the fox and the crow" would still match its branch.
            if(item.equalsIgnoreCase("A chalk board story")){
                SharedPreferences.Editor putArticulateDt = prefs.edit();
                putArticulateDt.putString("articulate_url", "https://content.example/jkg/chalkboard_story/story_html5.html");
                // commit writes synchronously, so the URL is stored before the next activity's
                // onCreate reads "articulate_url". Each tap overwrites the previous story's
                // address.
                putArticulateDt.commit();
                Intent kgArticulateContentActivity = new Intent(JKGTitleActivity.this, JKGArticulateContent.class);
                startActivity(kgArticulateContentActivity);
            }
            else if(item.equalsIgnoreCase("Look see what i see")){
                SharedPreferences.Editor putArticulateDt = prefs.edit();
                putArticulateDt.putString("articulate_url", "https://content.example/jkg/look_see_what_i_see/story_html5.html");
                putArticulateDt.commit();
                Intent kgArticulateContentActivity = new Intent(JKGTitleActivity.this, JKGArticulateContent.class);
                startActivity(kgArticulateContentActivity);
            }
            else if(item.equalsIgnoreCase("Mooli Halwa")){
                SharedPreferences.Editor putArticulateDt = prefs.edit();
                putArticulateDt.putString("articulate_url", "https://content.example/jkg/mooli_halwa/story_html5.html");
                putArticulateDt.commit();
                Intent kgArticulateContentActivity = new Intent(JKGTitleActivity.this, JKGArticulateContent.class);
                startActivity(kgArticulateContentActivity);
            }
            else if(item.equalsIgnoreCase("The Fox And The Crow")){
                SharedPreferences.Editor putArticulateDt = prefs.edit();
                putArticulateDt.putString("articulate_url", "https://content.example/jkg/fox_and_the_crow/story_html5.html");
                putArticulateDt.commit();
                Intent kgArticulateContentActivity = new Intent(JKGTitleActivity.this, JKGArticulateContent.class);
                startActivity(kgArticulateContentActivity);
            }
            else if(item.equalsIgnoreCase("The tea party across the river")){
                SharedPreferences.Editor putArticulateDt = prefs.edit();
                putArticulateDt.putString("articulate_url", "https://content.example/jkg/tea_party/story_html5.html");
                putArticulateDt.commit();
                Intent kgArticulateContentActivity = new Intent(JKGTitleActivity.this, JKGArticulateContent.class);
                startActivity(kgArticulateContentActivity);
            }
            else if(item.equalsIgnoreCase("The thirsty crow")){
                SharedPreferences.Editor putArticulateDt = prefs.edit();
                putArticulateDt.putString("articulate_url", "https://content.example/jkg/thirsty_crow/story_html5.html");
                putArticulateDt.commit();
                Intent kgArticulateContentActivity = new Intent(JKGTitleActivity.this, JKGArticulateContent.class);
                startActivity(kgArticulateContentActivity);
            }
            else if(item.equalsIgnoreCase("The three little pigs")){
                SharedPreferences.Editor putArticulateDt = prefs.edit();
                putArticulateDt.putString("articulate_url", "https://content.example/jkg/three_little_pigs/story_html5.html");
                putArticulateDt.commit();
                Intent kgArticulateContentActivity = new Intent(JKGTitleActivity.this, JKGArticulateContent.class);
                startActivity(kgArticulateContentActivity);
            }

        }});


    }


}
