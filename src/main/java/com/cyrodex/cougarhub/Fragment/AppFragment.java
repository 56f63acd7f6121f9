/*
 * Shows a list of apps read from a JSON file bundled in the app's assets. When the view is
 * created, onCreateView keeps the host activity as mContext and finds the list view.
 * loadAppInfoList then reads the asset text through getJson and turns each array element into an
 * AppInfo, with getResource turning image names into mipmap ids. It hands the finished list to an
 * AppInfoAdapter on that view, all on the calling thread, and rebuilds the list each time the view
 * is created.
 */
package com.cyrodex.cougarhub.Fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyrodex.cougarhub.Adapter.AppInfoAdapter;
import com.cyrodex.cougarhub.Entity.AppInfo;
import com.cyrodex.cougarhub.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppFragment extends Fragment {

    private LinkedList<AppInfo> mAppInfoList=null;

    private Context mContext;

    private ListView listView;

    private AppInfoAdapter mAppInfoAdapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_home,container,false);
        // Must be set before loading, because getJson and getResource reach the assets and the
        // package name through it.
        mContext=getActivity();
        listView=view.findViewById(R.id.home_fragment_listview);

        loadAppInfoList("appList.json");


        return view;
    }


    private void loadAppInfoList(String fileName){
        // A fresh list on each call, so the adapter never sees entries from an earlier view.
        mAppInfoList=new LinkedList<>();
        String appInfoJson=getJson(fileName);


        try {
            // If the asset could not be read, getJson returns empty or partial text and this
            // throws; the catch below then leaves the list empty.
            JSONArray jsonArray=new JSONArray(appInfoJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                AppInfo appInfo=new AppInfo();

                // A missing key throws out of the loop: elements already added stay and later ones
                // are dropped.
                appInfo.setmNumber(jsonObject.getString("topNum"));
                appInfo.setmReviewID(jsonObject.getString("reviewID"));
                appInfo.setmLogo(getResource(jsonObject.getString("logo")));
                appInfo.setmRating(jsonObject.getString("rating"));
                appInfo.setmRatingImage(getResource(jsonObject.getString("starImage")));
                appInfo.setmRatingNum(jsonObject.getString("ratingPeople"));
                appInfo.setmSlogan(jsonObject.getString("slogan"));
                appInfo.setmDownloadURL(jsonObject.getString("appLink"));
                appInfo.setmWebsiteURL(jsonObject.getString("websiteLink"));
                appInfo.setmInstalls(jsonObject.getString("installs"));


                mAppInfoList.add(appInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }




        // Runs even after a parse failure, so the view gets an empty or partial list rather than
        // none.
        mAppInfoAdapter=new AppInfoAdapter(mContext,mAppInfoList);
        listView.setAdapter(mAppInfoAdapter);
    }

    public String getJson(String fileName){

        StringBuilder sb=new StringBuilder();

        AssetManager am=mContext.getAssets();

        try (BufferedReader bf=new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            String str="";

            // readLine drops line breaks, which the JSON text does not need between tokens.
            while ((str=bf.readLine())!=null){
                sb.append(str);

                Log.d("AAA",str);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    public int getResource(String imageName){
        // getIdentifier returns 0 when no mipmap with this name exists in the app's package, and
        // that 0 is stored unchanged.
        return getResources().getIdentifier(imageName, "mipmap", mContext.getPackageName());
    }
}
