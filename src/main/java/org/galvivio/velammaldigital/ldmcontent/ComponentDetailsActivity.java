/*
 * Rebuilds a paged view of component details from JSON saved in the "MyPrefs" preferences.
 * onCreate reads a stored page index and a serialized list of ComponentItem. It flattens every
 * item's detail list into one list while collecting one name per item. It then hands names and
 * details to ContentPagerAdapter and jumps to the stored page. Both keys must be written before
 * this activity starts, because nothing here writes them.
 */
package org.galvivio.velammaldigital.ldmcontent;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.details.ContentPagerAdapter;

import app.model.ChapterComponents;
import app.model.ComponentItem;

public class ComponentDetailsActivity extends AppCompatActivity
{
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    SharedPreferences prefs;
    String prefsName = "MyPrefs";
    ArrayList<ComponentItem> components = null;
    ArrayList<String> titles = null;
    ArrayList<ChapterComponents> componentDetails = null;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(org.galvivio.velammaldigital.R.layout.ldm_viewpager);

        viewPager = findViewById(org.galvivio.velammaldigital.R.id.viewpager);
        prefs = getSharedPreferences(prefsName,MODE_PRIVATE);
        // Falls back to the first page (0) when no index was saved.
        position = prefs.getInt("ldm_component_viewpager_position",0);
        Gson jsonSerializer = new Gson();
        String arrayList = prefs.getString("ldm_component_arr_details",null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ComponentItem objects rather than untyped maps.
        Type type = new TypeToken<ArrayList<ComponentItem>>(){}.getType();
        components = new ArrayList<>();
        titles = new ArrayList<>();
        componentDetails = new ArrayList<>();
        titles.clear();
        componentDetails.clear();
        // Gson returns null when the key is absent, and that null replaces the list made above;
        // the check below then leaves the pager without an adapter.
        components = jsonSerializer.fromJson(arrayList,type);
        if(components != null && components.size() != 0)
        {
            // One page title per component, one page per component detail
            for(int i=0;i<components.size();i++)
            {
                titles.add(components.get(i).getName());
                if(components.get(i).getComponentDetails() != null && components.get(i).getComponentDetails().size() != 0)
                {
                    for(int j=0;j<components.get(i).getComponentDetails().size();j++)
                    {
                        componentDetails.add(components.get(i).getComponentDetails().get(j));
                    }
                }
            }
            // The two lists can differ in length: items with 2 and 3 details give 2 titles but 5
            // detail pages.
            pagerAdapter = new ContentPagerAdapter(ComponentDetailsActivity.this, titles, componentDetails);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(position);
        }
    }
}
