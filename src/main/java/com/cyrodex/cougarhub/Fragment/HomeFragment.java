/*
 * Lists websites read from the asset websiteList.json. onCreateView keeps the host activity as
 * mContext, finds the list view and calls loadWebsiteInfoList. That method reads the text through
 * getJson and maps each array element to a WebsiteInfo, with getResource turning image names into
 * mipmap ids. It gives the list to a WebsiteInfoAdapter, on the calling thread, each time the view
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

import com.cyrodex.cougarhub.Adapter.WebsiteInfoAdapter;
import com.cyrodex.cougarhub.Entity.WebsiteInfo;
import com.cyrodex.cougarhub.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    private LinkedList<WebsiteInfo> mWebsiteInfoList=null;

    private Context mContext;

    private ListView listView;

    private WebsiteInfoAdapter mWebsiteInfoAdapter;

    /**
     * Returns null until the first view is created, then the list from the latest load.
     */
    public LinkedList<WebsiteInfo> getmWebsiteInfoList() {
        return mWebsiteInfoList;
    }

    /**
     * The next onCreateView replaces whatever is set here, and an adapter already attached keeps
     * the list it was given.
     */
    public void setmWebsiteInfoList(LinkedList<WebsiteInfo> mWebsiteInfoList) {
        this.mWebsiteInfoList = mWebsiteInfoList;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_home,container,false);
        // Needed before loading, since getJson and getResource use it for the assets and the
        // package name.
        mContext=getActivity();
        listView=view.findViewById(R.id.home_fragment_listview);

        loadWebsiteInfoList("websiteList.json");


        return view;
    }


    private void loadWebsiteInfoList(String fileName){
        mWebsiteInfoList=new LinkedList<>();
        String websiteInfoJson=getJson(fileName);


        try {
            // An unreadable asset leaves getJson with empty or partial text, so this throws and
            // the list stays empty.
            JSONArray jsonArray=new JSONArray(websiteInfoJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                WebsiteInfo websiteInfo=new WebsiteInfo();

                // A missing key ends the loop with a JSONException; elements added so far are
                // kept.
                websiteInfo.setmNumber(jsonObject.getString("topNum"));
                websiteInfo.setmReviewID(jsonObject.getString("reviewID"));
                websiteInfo.setmLogo(getResource(jsonObject.getString("logo")));
                websiteInfo.setmWebsiteName(jsonObject.getString("websiteName"));
                websiteInfo.setmSlogan(jsonObject.getString("slogan"));
                websiteInfo.setmBaseInfo(jsonObject.getString("baseInfo"));
                websiteInfo.setmRelationships(jsonObject.getString("relationships"));
                websiteInfo.setmImgStar(getResource(jsonObject.getString("starImage")));
                websiteInfo.setmDownloadURL(jsonObject.getString("appLink"));
                websiteInfo.setmWebsiteURL(jsonObject.getString("websiteLink"));
                websiteInfo.setmForPeople(jsonObject.getString("forPeople"));


                mWebsiteInfoList.add(websiteInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



        // Built even after a failure, so the view gets an empty or partial list.
        mWebsiteInfoAdapter=new WebsiteInfoAdapter(mContext,mWebsiteInfoList);
        listView.setAdapter(mWebsiteInfoAdapter);
    }

    public String getJson(String fileName){

        StringBuilder sb=new StringBuilder();

        AssetManager am=mContext.getAssets();

        try (BufferedReader bf=new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            String str="";

            // readLine strips line breaks; the JSON needs none between tokens.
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
