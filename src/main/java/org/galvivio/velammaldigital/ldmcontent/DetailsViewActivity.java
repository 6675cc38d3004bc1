/*
 * Shows a swipeable set of ComponentLink pages restored from the "MyPrefs" preferences. onCreate
 * deserializes the JSON list stored under "arr_details" and gives it to DetailsPagerAdapter. It
 * then opens the page saved under "ldm_arrdetails_position", defaulting to 0. Whoever starts this
 * activity must have written both keys first.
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

import app.details.DetailsPagerAdapter;

import app.model.ComponentLink;

public class DetailsViewActivity extends AppCompatActivity
{
    SharedPreferences prefs;
    String prefsName = "MyPrefs";
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    ArrayList<ComponentLink> links = null;
    ArrayList<String> titles = null;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(org.galvivio.velammaldigital.R.layout.details_viewpager);

        viewPager = findViewById(org.galvivio.velammaldigital.R.id.detailsviewpager);
        prefs = getSharedPreferences(prefsName,MODE_PRIVATE);
        position = prefs.getInt("ldm_arrdetails_position",0);
        Gson jsonSerializer = new Gson();
        String arrayList = prefs.getString("arr_details",null);
        Type type = new TypeToken<ArrayList<ComponentLink>>(){}.getType();
        links = new ArrayList<>();
        titles = new ArrayList<>();
        links.clear();
        titles.clear();
        // Gson yields null when the key is missing, so the empty check below also covers an absent
        // key and leaves the pager without an adapter.
        links = jsonSerializer.fromJson(arrayList,type);
        if(links != null && links.size() != 0)
        {
            System.out.println("Size:"+links.size());
            pagerAdapter = new DetailsPagerAdapter(DetailsViewActivity.this, links);
            viewPager.setAdapter(pagerAdapter);
            // The saved index is applied only after the adapter is set, so the pager has pages to
            // move to.
            viewPager.setCurrentItem(position);
        }
    }
}
