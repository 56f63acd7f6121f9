/*
 * Fetches articles from a web service and lists them. onCreateView shows the progress bar and
 * starts getDataAsyncAdviceList, which sends a GET through OkHttp's enqueue so the screen is not
 * blocked. A successful answer is read on OkHttp's thread, then parsed by parseArticleList and
 * shown through a DatingAdviceAdapter on the UI thread. A failed call or a non-success status ends
 * in onFailure, which hides the progress bar and shows a toast. mArticleInfoList is written by the
 * parser and read right after by the adapter, both inside the same UI-thread runnable.
 */
package com.cyrodex.cougarhub.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyrodex.cougarhub.Adapter.DatingAdviceAdapter;
import com.cyrodex.cougarhub.Entity.ArticleInfo;
import com.cyrodex.cougarhub.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatingTipsFragment extends Fragment {

    private LinkedList<ArticleInfo> mArticleInfoList=null;

    private Context mContext;

    private ListView listView;

    private DatingAdviceAdapter mDatingAdviceAdapter;

    private ProgressBar mProgressBar;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_home,container,false);
        mContext=getActivity();
        listView=view.findViewById(R.id.home_fragment_listview);

        //progress
        mProgressBar = view.findViewById(R.id.home_fragment_progress);
        // Hidden when the answer arrives or the call fails.
        mProgressBar.setVisibility(View.VISIBLE);

        getDataAsyncAdviceList();

        return view;
    }

    private void getDataAsyncAdviceList(){


        // The server base comes from the "content.server" system property, with a default when it
        // is unset; the path and query after it are fixed.
        String url = String.format(System.getProperty("content.server", "https://api.example") + "/appapi/public/index.php/api/Article/getArticles?time=1555735378&token=YOUR_API_TOKEN&num=5&page=1");
        // A new client for each request, with only the library defaults.
        OkHttpClient client = new OkHttpClient();
        //创建Request对象
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);

        //进行异步请求
        call.enqueue(new Callback() {
            //请求失败回调的方法
            @Override
            public void onFailure(Call call, IOException e) {
                // The fragment may have been detached while the call ran; then there is no screen.
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(mContext, "Could not load the articles", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            //请求成功回调的方法
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    // string() reads the whole body and closes it, so it is called once here, off
                    // the UI thread, and only the resulting text crosses over.
                    final String backJson=response.body().string();

                    // enqueue calls back on an OkHttp worker thread, so views are touched only
                    // inside runOnUiThread. A fragment detached meanwhile has no activity.
                    Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("kwwl","获取数据成功了");
                            Log.d("kwwl","response.body().string()=="+backJson);

                            // Must run before the adapter is built, since the adapter takes the
                            // list this call assigns.
                            parseArticleList(backJson);

                            mDatingAdviceAdapter=new DatingAdviceAdapter(mArticleInfoList,mContext);
                            listView.setAdapter(mDatingAdviceAdapter);

                            //close the progress
                            mProgressBar.setVisibility(View.GONE);


                        }
                    });

                } else {
                    response.close();
                    // Reuses the failure path so a non-success status also hides the progress bar
                    // and shows the toast; the response is closed first because its body is never
                    // read.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    private void parseArticleList(String backJson){

        mArticleInfoList=new LinkedList<>();

        try {
            // Expects an object whose "data" object holds an "articles" array; any other shape
            // throws and is caught below.
            JSONObject jsonObject = new JSONObject(backJson);

            Log.e("Json",backJson);
            JSONObject data = (JSONObject) jsonObject.get("data");

            JSONArray articles = data.getJSONArray("articles");

            for(int i =0;i<articles.length();i++){
                JSONObject article = (JSONObject) articles.get(i);
                ArticleInfo articleInfo=new ArticleInfo();
                articleInfo.setmArticleTitle(article.getString("article_title"));

                Calendar calendar = Calendar.getInstance();

                // The creation time arrives as a string of seconds; parseInt rejects non-digits
                // and values outside the int range, which the catch below also handles.
                long timeD = Integer.parseInt(article.getString("article_ctime"));

                // timeD is a long, so the product is computed as a long and does not overflow. For
                // example, "86400" gives 86,400,000 ms, one day after the epoch, formatted in the
                // device's time zone.
                calendar.setTimeInMillis(timeD * 1000);
                // HH gives a 24-hour clock, and the formatter uses the device's default locale.
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());

                articleInfo.setmArticlePostTime(date);

                articleInfo.setmArticleImage(article.getString("article_image"));

                articleInfo.setmArticleID(article.getString("article_id"));

                mArticleInfoList.add(articleInfo);


            }

        } catch (Exception e) {
            // Catching Exception covers JSON errors, a bad number and a wrong cast alike. Articles
            // parsed before the failure stay, and the list was created first, so the adapter never
            // gets null.
            e.printStackTrace();
        }

    }


}
