/*
 * Shows one article whose HTML body is fetched by article id and rendered in a WebView, with a
 * progress bar until the request ends. The request runs on an OkHttp worker thread, and the views
 * are changed only inside runOnUiThread. Back or the toolbar home button returns a tab flag from
 * the "flag" extra to the caller with result code 1.
 */
package com.cyrodex.cougarhub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity {

    private String articleID;
    private Context mContext;
    private WebView mWebView;
    private int mNavFlag;
    private ActionBar actionBar;
    private ProgressBar mProgressBar;



    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.advice_article);

        // The initial 1 is always replaced in getDataAsyncNew, which runs later in this same
        // onCreate.
        mNavFlag = 1;
        mProgressBar = findViewById(R.id.advice_article_progressBar);
        mContext = this;
        mWebView = findViewById(R.id.advice_article_webView);

        mProgressBar.setVisibility(View.VISIBLE);

        getDataAsyncNew();
    }

    // 改顶部导航栏上返回键的动作
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Sending the toolbar home button through onBackPressed makes it set the same result
            // as the system back key.
            WebViewActivity.this.onBackPressed( );
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives the tab flag.
        Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
        intent.putExtra("BottomNavFlag", mNavFlag);
        WebViewActivity.this.setResult(1, intent);

        super.onBackPressed( );
    }


    private void getDataAsyncNew() {

        articleID = getIntent().getStringExtra("articleID");
        // With no "flag" extra the default is 4; for example, opened with only an articleID, back
        // returns BottomNavFlag 4.
        mNavFlag = getIntent().getIntExtra("flag", 4);


        // The server comes from "content.server" if that system property is set, otherwise the
        // default, and the articleID extra is appended as article_id.
        String articleDetailUrl = String.format(System.getProperty("content.server", "https://www.app-backend.example") + "/appapi/public/index.php/api/Article/articleDetail?time=1555735378&token=YOUR_API_TOKEN&article_id=" + articleID);

        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(articleDetailUrl)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(mContext, "Could not load the article", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    // string() reads the body on the worker thread and closes it, so only the
                    // String crosses to the UI thread.
                    final String backJson = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            mProgressBar.setVisibility(View.GONE);
                            String articleContent = parseArticleContent(backJson);

                            mWebView.getSettings().setJavaScriptEnabled(true);
                            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                            mWebView.getSettings().setUserAgentString(System.getProperty("http.agent"));
                            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            mWebView.getSettings().setAppCacheEnabled(true);
                            mWebView.getSettings().setDomStorageEnabled(true);
                            // The HTML is loaded as text; a null returned by parseArticleContent
                            // is passed on as is.
                            mWebView.loadDataWithBaseURL(null, articleContent, "text/html", "utf-8", null);

                            mProgressBar.setVisibility(View.GONE);
                        }
                    });

                } else {
                    response.close();
                    // A non-2xx response is closed and handled by onFailure, giving the same toast
                    // as a network error.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }



    /**
     * Returns data.article_content, or null when the JSON fails to parse or article_title,
     * article_ctime or article_content is missing or mistyped.
     */
    private  String parseArticleContent(String backJson){
        String result = null;

        try{
            JSONObject jsonO = new JSONObject(backJson);
            Log.e("Json",backJson);


            JSONObject dataInfo = (JSONObject) jsonO.get("data");

            String articleTitle = dataInfo.getString("article_title");
            dataInfo.getInt("article_ctime");
            String article_content = dataInfo.getString("article_content");
            result = article_content;

            Log.e("Json",articleTitle);

            Log.e("Json",article_content);

        }catch(Exception ex){


            ex.printStackTrace();
        }

        return result;
    }
}
