/*
 * Shows one review: its HTML body is fetched by review id and rendered in a WebView, with buttons
 * that open the app link and the website link given in the extras. The request runs on an OkHttp
 * worker thread, and every view change is posted back with runOnUiThread. Pressing back or the
 * toolbar home button returns the tab flag it received to the caller with result code 1.
 */
package com.cyrodex.cougarhub;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ReviewsPageActivity extends AppCompatActivity {
    private Button appButton;
    private Context mContext;
    private WebView mWebView;
    private String articleID;
    private Button websiteButton;


    //底部导航标记
    private int mBottomNavFlag;

    private ProgressBar mProgressBar;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Routing the toolbar home button through onBackPressed means both ways out set the same
        // result.
        if (id == android.R.id.home) {
            ReviewsPageActivity.this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed, which finishes the activity and delivers
        // the result.
        Intent intent = new Intent(ReviewsPageActivity.this, MainActivity.class);
        intent.putExtra("BottomNavFlag", mBottomNavFlag);
        ReviewsPageActivity.this.setResult(1, intent);
        super.onBackPressed( );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Details");

        mContext = this;
        setContentView(R.layout.review_page);

        mWebView = findViewById(R.id.review_page_webView);
        appButton = findViewById((R.id.review_page_app));
        websiteButton = findViewById(R.id.review_page_website);


        mProgressBar = findViewById(R.id.review_page_progressBar);
        mProgressBar.setVisibility(View.VISIBLE);

        final String appLink = getIntent().getStringExtra("appLink");

        // An empty appLink hides the app button instead of giving it a listener.
        if(!appLink.isEmpty()){
            appButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(appLink));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }
            });
        }else{
            appButton.setVisibility(View.GONE);
        }


        final String websiteLink = getIntent().getStringExtra("websiteLink");
        websiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(websiteLink));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });


        // The request starts before mBottomNavFlag is read, which is fine because the flag is only
        // used when leaving the screen.
        getDataAsyncNew();

        mBottomNavFlag = getIntent().getIntExtra("BottomNavFlag", 0);

    }


    /**
     * Builds the detail URL from the reviewID extra, sends it without blocking, and on success
     * hands the JSON to parseArticleContent and loads the result into the WebView.
     */
    private void getDataAsyncNew() {
        articleID = getIntent().getStringExtra("reviewID");


        // The server comes from the system property "content.server" when set, otherwise the
        // default; the review id is appended as article_id.
        String articleDetailUrl = String.format(System.getProperty("content.server", "https://www.app-backend.example") + "/appapi/public/index.php/api/Reviews/reviewsDetail?time=1555735378&token=YOUR_API_TOKEN&article_id=" + articleID);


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
                        Toast.makeText(mContext, "Could not load the review", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    // The body is read here on the worker thread, since string() does network I/O;
                    // it consumes and closes the body, so only the resulting String is passed to
                    // the UI thread.
                    final String backJson = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Log.d("kwwl","获取数据成功了");

                            mProgressBar.setVisibility(View.GONE);

                            Log.d("kwwl","response.body().string()==" + backJson);

                            String articleContent = parseArticleContent(backJson);
                            // The settings are applied before loading so the page renders with
                            // JavaScript and DOM storage on and in a single column.
                            mWebView.getSettings().setJavaScriptEnabled(true);
                            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                            mWebView.getSettings().setUserAgentString(System.getProperty("http.agent"));
                            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            mWebView.getSettings().setAppCacheEnabled(true);
                            mWebView.getSettings().setDomStorageEnabled(true);
                            // The HTML is passed as text, so nothing is fetched for the page
                            // itself; a null articleContent from a failed parse is passed on as
                            // is.
                            mWebView.loadDataWithBaseURL(null, articleContent, "text/html", "utf-8", null);


                        }
                    });

                } else {
                    // An HTTP error is closed and routed to onFailure, so it hides the progress
                    // bar and shows the same toast as a network failure.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }


    /**
     * Returns data.article_content from the JSON, or null if parsing fails or any of
     * article_title, article_ctime or article_content is missing or of the wrong type.
     */
    private  String parseArticleContent(String backJson){
        String result = null;

        try{
            JSONObject jsonO = new JSONObject(backJson);
            Log.e("Json",backJson);


            JSONObject dataInfo = (JSONObject) jsonO.get("data");

            String articleTitle = dataInfo.getString("article_title");
            // The value is discarded, but a missing or non-numeric article_ctime still throws,
            // which leaves result null.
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
