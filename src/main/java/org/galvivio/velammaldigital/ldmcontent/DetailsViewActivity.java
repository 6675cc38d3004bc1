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
    SharedPreferences L;
    String M = "MyPrefs";
    ViewPager N;
    PagerAdapter O;
    ArrayList<ComponentLink> P = null;
    ArrayList<String> Q = null;
    int R;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(org.galvivio.velammaldigital.R.layout.details_viewpager);

        N = findViewById(org.galvivio.velammaldigital.R.id.detailsviewpager);
        L = getSharedPreferences(M,MODE_PRIVATE);
        R = L.getInt("ldm_arrdetails_position",0);
        Gson jsonSerializer = new Gson();
        String arrayList = L.getString("arr_details",null);
        Type type = new TypeToken<ArrayList<ComponentLink>>(){}.getType();
        P = new ArrayList<>();
        Q = new ArrayList<>();
        P.clear();
        Q.clear();
        P = jsonSerializer.fromJson(arrayList,type);
        if(P != null && P.size() != 0)
        {
            System.out.println("Size:"+P.size());
            O = new DetailsPagerAdapter(DetailsViewActivity.this, P);
            N.setAdapter(O);
            N.setCurrentItem(R);
        }
    }
}
