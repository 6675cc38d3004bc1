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
    ViewPager N;
    PagerAdapter O;
    SharedPreferences L;
    String M = "MyPrefs";
    ArrayList<ComponentItem> P = null;
    ArrayList<String> Q = null;
    ArrayList<ChapterComponents> R = null;
    int S;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(org.galvivio.velammaldigital.R.layout.ldm_viewpager);

        N = findViewById(org.galvivio.velammaldigital.R.id.viewpager);
        L = getSharedPreferences(M,MODE_PRIVATE);
        S = L.getInt("ldm_component_viewpager_position",0);
        Gson jsonSerializer = new Gson();
        String arrayList = L.getString("ldm_component_arr_details",null);
        Type type = new TypeToken<ArrayList<ComponentItem>>(){}.getType();
        P = new ArrayList<>();
        Q = new ArrayList<>();
        R = new ArrayList<>();
        Q.clear();
        R.clear();
        P = jsonSerializer.fromJson(arrayList,type);
        if(P != null && P.size() != 0)
        {
            // One page title per component, one page per component detail
            for(int i=0;i<P.size();i++)
            {
                Q.add(P.get(i).getName());
                if(P.get(i).getComponentDetails() != null && P.get(i).getComponentDetails().size() != 0)
                {
                    for(int j=0;j<P.get(i).getComponentDetails().size();j++)
                    {
                        R.add(P.get(i).getComponentDetails().get(j));
                    }
                }
            }
            O = new ContentPagerAdapter(ComponentDetailsActivity.this, Q, R);
            N.setAdapter(O);
            N.setCurrentItem(S);
        }
    }
}
