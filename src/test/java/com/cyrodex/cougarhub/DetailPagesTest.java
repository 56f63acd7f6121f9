/*
 * Checks the tips tab, the article page and the review page against a ContentServer that each test
 * starts afresh. Before reads content.json into content and points content.server at that server,
 * so the tests compare the pages with the very data it serves. After stops the server and clears
 * the property, which some tests point elsewhere. Pages are built with Robolectric. waitFor then
 * idles the main looper until the answer shows. Results are read from shadows: the WebView's last
 * loadDataWithBaseURL, the latest toast, the next started intent and the activity result.
 */
package com.cyrodex.cougarhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrodex.cougarhub.Fragment.DatingTipsFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ContentServer;

/** The tips tab and the two detail pages, against the content server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {
    private ContentServer server;
    private JSONObject content;

    @Before
    public void startServer() throws Exception {
        // The name resolves against ContentServer's package, the same file ContentServer.start
        // reads. A "\\A" delimiter makes next() return the whole stream as one token.
        try (InputStream in = ContentServer.class.getResourceAsStream("content.json")) {
            content = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        // The server binds port 0, so each test gets a new port and a new URL.
        useServer(new ContentServer(content));
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared because failedAnswersHideTheSpinnerAndSaySo and tipsAnswerAfterLeavingIsDropped
        // set it to other addresses.
        System.clearProperty("content.server");
    }

    @Test
    public void tipsTabListsTheServersArticles() throws Exception {
        ListView list = openTips();
        JSONArray articles = content.getJSONArray("articles");
        // Five rows means the page size the tips fragment asks for gives five articles.
        // content.json must hold at least that many.
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            JSONObject article = articles.getJSONObject(i);
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(article.getString("article_title"), text(row, R.id.loveStories_title));
            // article_ctime is in seconds and Date wants milliseconds: 60 becomes 60000. The
            // result is formatted in the JVM's default zone.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(article.getLong("article_ctime") * 1000)),
                    text(row, R.id.loveStories_time));
            ImageView image = row.findViewById(R.id.loveStories_image);
            // The image loads from the server's /images/ URL after the row is built, so it is
            // waited for. A missing file fails with "timed out" after 10 s.
            waitFor(() -> image.getDrawable() != null);
        }
    }

    @Test
    public void tappingAnArticleShowsItsPage() throws Exception {
        ListView list = openTips();
        // The list's context is the hosting activity, whose shadow records the intent the tap
        // starts.
        Activity main = (Activity) list.getContext();
        // The row from getView is not attached to the list. Only a click listener the adapter set
        // on the row itself can fire here.
        list.getAdapter().getView(2, null, list).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        JSONObject article = content.getJSONArray("articles").getJSONObject(2);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(article.getString("article_id"), intent.getStringExtra("articleID"));
        // Checks the flag extra the page is started with; backAndUpHandTheCallersFlagBack shows
        // the page hands it back as BottomNavFlag.
        assertEquals(4, intent.getIntExtra("flag", 0));

        // The page is built from the captured intent, so it gets exactly the extras the tap sent.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(article.getString("article_content"), loadedHtml(page, R.id.advice_article_webView, R.id.advice_article_progressBar));
    }

    @Test
    public void tappingARowShowsItsReviewAndLinks() throws Exception {
        // reviewID of websiteList.json's first entry must equal the article_id of content.json's
        // first review, since the server looks reviews up by that id.
        ReviewsPageActivity page = review(MainActivityTest.asset("websiteList.json").getJSONObject(0));
        assertEquals("Details", page.getSupportActionBar().getTitle());
        assertEquals(content.getJSONArray("reviews").getJSONObject(0).getString("article_content"),
                loadedHtml(page, R.id.review_page_webView, R.id.review_page_progressBar));

        page.findViewById(R.id.review_page_app).performClick();
        // assertOpens takes the next started intent, so each click is checked before the next one.
        MainActivityTest.assertOpens(page.getIntent().getStringExtra("appLink"), page);
        page.findViewById(R.id.review_page_website).performClick();
        MainActivityTest.assertOpens(page.getIntent().getStringExtra("websiteLink"), page);

        JSONObject noApp = MainActivityTest.asset("websiteList.json").getJSONObject(1);
        // Guards the data: the GONE check below means something only if this entry really has an
        // empty appLink.
        assertEquals("", noApp.getString("appLink"));
        assertEquals(View.GONE, review(noApp).findViewById(R.id.review_page_app).getVisibility());
    }

    @Test
    public void backAndUpHandTheCallersFlagBack() throws Exception {
        // The page is left before its load is waited for, so only the returned result matters
        // here.
        Intent articleIntent = new Intent().putExtra("articleID", "1").putExtra("flag", 4);
        WebViewActivity article = Robolectric.buildActivity(WebViewActivity.class, articleIntent).setup().get();
        article.onBackPressed();
        // The result code is 1, the value of Activity.RESULT_FIRST_USER.
        assertReturned(article, 4);

        ReviewsPageActivity review = review(MainActivityTest.asset("appList.json").getJSONObject(0));
        ActionBar actionBar = review.getSupportActionBar();
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // android.R.id.home is the Up arrow; clickMenuItem sends it to the activity's
        // onOptionsItemSelected.
        shadowOf(review).clickMenuItem(android.R.id.home);
        // The review intent carries no flag extra, so 0 is handed back.
        assertReturned(review, 0);
    }

    /** A non-2xx answer or a failed call hides the page's spinner and says so. */
    @Test
    public void failedAnswersHideTheSpinnerAndSaySo() throws Exception {
        // content.json holds no article 999, so the server answers 404.
        Intent intent = new Intent().putExtra("articleID", "999");
        assertFailed(Robolectric.buildActivity(WebViewActivity.class, intent).setup().get(), R.id.advice_article_progressBar);
        // Nothing listens on port 1 of the loopback, so the connection is normally refused. The
        // same intent then checks a failed call rather than a 404.
        System.setProperty("content.server", "http://127.0.0.1:1");
        assertFailed(Robolectric.buildActivity(WebViewActivity.class, intent).setup().get(), R.id.advice_article_progressBar);
        // Runs against the same refusing address.
        assertFailed(review(MainActivityTest.asset("appList.json").getJSONObject(0)), R.id.review_page_progressBar);
    }

    /** The tips answer arriving after the user has left the app is dropped, with no crash. */
    @Test
    public void tipsAnswerAfterLeavingIsDropped() throws Exception {
        // Uncaught exceptions can arrive on background threads, so the list must take concurrent
        // adds.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Catches crashes of any thread, including the app's network thread. The old handler is
        // put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Port 0 picks a free port. The socket takes the tips call but holds back the answer.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("content.server", "http://127.0.0.1:" + slow.getLocalPort());
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tips);
            // Creates the tips fragment now, so its request goes out before accept() waits for it.
            main.get().getSupportFragmentManager().executePendingTransactions();
            try (Socket call = slow.accept()) {
                // The activity is torn down while the call is still waiting for its answer.
                main.pause().stop().destroy();
                // Content-Length 2 matches the two bytes of "{}", a body with no data key.
                call.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\n{}".getBytes("UTF-8"));
                // Reads until the client closes its side, so the answer is received before the
                // socket is closed.
                while (call.getInputStream().read() != -1) {
                }
            }
            // Gives the app's background handling time to run. A crash later than this is not
            // seen.
            Thread.sleep(300);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing with an empty list shows any caught exceptions in the failure message.
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void answerWithoutContentGivesNoHtml() throws Exception {
        // The server's detail answer copies only keys the entry has, so the answer will have no
        // article_content.
        content.getJSONArray("articles").getJSONObject(0).remove("article_content");
        server.stop();
        useServer(new ContentServer(content));
        Intent intent = new Intent().putExtra("articleID", content.getJSONArray("articles").getJSONObject(0).getString("article_id"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertNull(loadedHtml(page, R.id.advice_article_webView, R.id.advice_article_progressBar));
    }

    private void useServer(ContentServer server) {
        this.server = server;
        System.setProperty("content.server", server.url());
    }

    private static ListView openTips() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tips);
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals("Dating Tips", main.getSupportActionBar().getTitle());
        // Index 1 assumes home was added first and tips second.
        Fragment fragment = main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(fragment instanceof DatingTipsFragment);
        View tips = fragment.getView();
        View spinner = tips.findViewById(R.id.home_fragment_progress);
        // Checked before waitFor idles the looper, so it shows the spinner while the call is
        // pending.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        ListView list = tips.findViewById(R.id.home_fragment_listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, spinner.getVisibility());
        return list;
    }

    /** The review page, started with the extras that a tap on the entry's row gives it. */
    private static ReviewsPageActivity review(JSONObject entry) throws Exception {
        // The same three extras that assertReview in MainActivityTest checks a row tap sends.
        Intent intent = new Intent()
                .putExtra("reviewID", entry.getString("reviewID"))
                .putExtra("websiteLink", entry.getString("websiteLink"))
                .putExtra("appLink", entry.getString("appLink"));
        return Robolectric.buildActivity(ReviewsPageActivity.class, intent).setup().get();
    }

    /** Waits for the page's answer: the spinner gone, then the HTML its WebView was given. */
    private static String loadedHtml(Activity page, int webViewId, int spinnerId) {
        View spinner = page.findViewById(spinnerId);
        waitFor(() -> spinner.getVisibility() == View.GONE);
        WebView webView = page.findViewById(webViewId);
        // Fails with a clear message if the page never loaded anything. The data itself may still
        // be null, as answerWithoutContentGivesNoHtml expects.
        assertNotNull(shadowOf(webView).getLastLoadDataWithBaseURL());
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    private static void assertFailed(Activity page, int spinnerId) {
        View spinner = page.findViewById(spinnerId);
        waitFor(() -> spinner.getVisibility() == View.GONE);
        // Reset so that a later assertFailed in the same test cannot pass on this toast.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    private static void assertReturned(Activity page, int flag) {
        assertEquals(1, shadowOf(page).getResultCode());
        assertEquals(flag, shadowOf(page).getResultIntent().getIntExtra("BottomNavFlag", -1));
        assertTrue(page.isFinishing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // A 10 s limit. A condition already true returns at once, without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the main-thread tasks that background work has posted. The sleep gives
            // background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
