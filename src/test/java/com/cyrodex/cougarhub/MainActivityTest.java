/*
 * Checks the three list tabs of MainActivity: the home sites, the apps and the senior sites. Each
 * test launches a fresh activity in launch(). Tab switches go through the BottomNavigationView and
 * then idle(), because the fragment change and title are posted to the main looper. visible()
 * finds the one fragment not hidden, and list() its ListView. row() builds rows through the
 * adapter, and assertRows compares them with the JSON assets read through the app's AssetManager.
 */
package com.cyrodex.cougarhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrodex.cougarhub.Fragment.AppFragment;
import com.cyrodex.cougarhub.Fragment.HomeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.util.Scanner;

/** The three list tabs, as MainActivity joins them, read from the app's own assets. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so recreatingShowsOneTab can recreate the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BottomNavigationView navigation;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        navigation = activity.findViewById(R.id.navigation);
    }

    @Test
    public void opensOnTheSitesOfWebsiteList() throws Exception {
        assertEquals("Top 10 Cougar Dating Sites", activity.getSupportActionBar().getTitle());
        ListView list = list();
        // Each key is paired with the view id that should show its value. An ImageView pair is
        // compared by mipmap name.
        assertRows(list, "websiteList.json", "topNum", R.id.website_num, "logo", R.id.website_logo,
                "websiteName", R.id.website_websiteName, "slogan", R.id.website_slogan,
                "baseInfo", R.id.website_information, "relationships", R.id.website_relationship,
                "starImage", R.id.website_rating, "forPeople", R.id.website_forPeople);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Both site tabs share this row layout. The age item is hidden here and shown on the
            // senior tab.
            assertEquals(View.GONE, row(list, i).findViewById(R.id.website_ageItem).getVisibility());
        }
    }

    @Test
    public void appsTabListsAppList() throws Exception {
        navigation.setSelectedItemId(R.id.navigation_apps);
        idle();
        assertEquals("Top 5 Dating Apps", activity.getSupportActionBar().getTitle());
        ListView list = list();
        assertRows(list, "appList.json", "topNum", R.id.app_num, "logo", R.id.app_logo,
                "rating", R.id.app_rating1, "starImage", R.id.app_ratingImage,
                "ratingPeople", R.id.app_ratePeople, "installs", R.id.app_installs, "slogan", R.id.app_slogan);
        // The button label is fixed by the layout, not taken from the asset.
        assertEquals("Download", ((TextView) row(list, 0).findViewById(R.id.app_download)).getText().toString());
    }

    @Test
    public void seniorTabShowsAgeAndHidesForPeople() throws Exception {
        navigation.setSelectedItemId(R.id.navigation_senior_dating);
        idle();
        assertEquals("Top 10 Senior Dating Sites", activity.getSupportActionBar().getTitle());
        ListView list = list();
        assertRows(list, "seniorWebsiteList.json", "websiteName", R.id.website_websiteName, "age", R.id.website_age);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertEquals(View.VISIBLE, row(list, i).findViewById(R.id.website_ageItem).getVisibility());
            assertEquals(View.GONE, row(list, i).findViewById(R.id.website_forPeopleItem).getVisibility());
        }
    }

    @Test
    public void tabsAreMadeOnceAndShownAgain() {
        Fragment home = visible();
        // Clicking the item's view takes the same path as a user's tap. Other tests use
        // setSelectedItemId.
        navigation.findViewById(R.id.navigation_apps).performClick();
        idle();
        Fragment apps = visible();
        // The tab that was left is hidden, not removed.
        assertTrue(home.isHidden());
        navigation.findViewById(R.id.navigation_senior_dating).performClick();
        // Two switches with no idle between them. After one idle, the apps fragment shown must be
        // the very same instance.
        navigation.findViewById(R.id.navigation_apps).performClick();
        idle();
        assertSame(apps, visible());
        navigation.findViewById(R.id.navigation_home).performClick();
        idle();
        assertSame(home, visible());
        assertEquals("Top 10 Cougar Dating Sites", activity.getSupportActionBar().getTitle());
        // All three tabs were visited and each was made only once.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
    }

    /** Recreated, as after a rotation, the activity takes back the tabs that were restored and shows one. */
    @Test
    public void recreatingShowsOneTab() {
        navigation.setSelectedItemId(R.id.navigation_apps);
        idle();
        // Recreating destroys and rebuilds the activity. Its fragment manager restores the home
        // and apps fragments it had, hence 2. visible() also checks that only one is shown.
        activity = controller.recreate().get();
        idle();
        assertTrue(visible() instanceof AppFragment);
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void unknownNavItemChangesNothing() {
        Fragment home = visible();
        navigation.getMenu().add(0, 12345, 0, "Other");
        // 12345 has no tab, and the selection stays on home. This is what BottomNavigationView
        // does when its listener declines an item.
        navigation.setSelectedItemId(12345);
        idle();
        assertEquals(R.id.navigation_home, navigation.getSelectedItemId());
        assertSame(home, visible());
        assertEquals("Top 10 Cougar Dating Sites", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void joinButtonOpensTheSite() throws Exception {
        row(list(), 1).findViewById(R.id.website_join).performClick();
        assertOpens(asset("websiteList.json").getJSONObject(1).getString("websiteLink"), activity);
    }

    @Test
    public void downloadButtonOpensTheApp() throws Exception {
        navigation.setSelectedItemId(R.id.navigation_apps);
        idle();
        row(list(), 2).findViewById(R.id.app_download).performClick();
        assertOpens(asset("appList.json").getJSONObject(2).getString("appLink"), activity);
    }

    @Test
    public void tappingRowsOpensTheirReviews() throws Exception {
        row(list(), 0).performClick();
        assertReview(shadowOf(activity).getNextStartedActivity(), asset("websiteList.json").getJSONObject(0));
        navigation.setSelectedItemId(R.id.navigation_apps);
        idle();
        row(list(), 1).performClick();
        assertReview(shadowOf(activity).getNextStartedActivity(), asset("appList.json").getJSONObject(1));
    }

    /** An entry missing a key ends the list there: entries before it stay, later ones are lost. */
    @Test
    public void entryMissingAKeyEndsTheList() throws Exception {
        JSONArray sites = asset("websiteList.json");
        // With entry 1's slogan gone, parsing stops at entry 1, so the list keeps one site.
        sites.getJSONObject(1).remove("slogan");
        // Parses the string set in json instead of reading an asset.
        GivenJsonHomeFragment fragment = new GivenJsonHomeFragment();
        fragment.json = sites.toString();
        // commitNow creates the fragment at once, so its list is built before the asserts.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitNow();
        assertEquals(1, fragment.getmWebsiteInfoList().size());
        assertEquals(sites.getJSONObject(0).getString("websiteName"), fragment.getmWebsiteInfoList().get(0).getmWebsiteName());
    }

    public static class GivenJsonHomeFragment extends HomeFragment {
        String json;

        @Override
        public String getJson(String fileName) {
            return json;
        }
    }

    /** The activity's next started intent is ACTION_VIEW for that link. */
    static void assertOpens(String link, Activity activity) {
        // getNextStartedActivity removes the intent it returns. If nothing was started it gives
        // null, and the next line fails with a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    private static void assertReview(Intent intent, JSONObject entry) throws Exception {
        assertEquals(ReviewsPageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(entry.getString("reviewID"), intent.getStringExtra("reviewID"));
        assertEquals(entry.getString("websiteLink"), intent.getStringExtra("websiteLink"));
        assertEquals(entry.getString("appLink"), intent.getStringExtra("appLink"));
    }

    /** The list has a row for each entry of the asset, showing each key's value in the view paired with it. */
    private static void assertRows(ListView list, String asset, Object... keysAndIds) throws Exception {
        JSONArray entries = asset(asset);
        assertEquals(entries.length(), list.getAdapter().getCount());
        for (int i = 0; i < entries.length(); i++) {
            View row = row(list, i);
            // keysAndIds alternates String keys and Integer view ids. An odd length makes the last
            // key throw ArrayIndexOutOfBoundsException.
            for (int k = 0; k < keysAndIds.length; k += 2) {
                String value = entries.getJSONObject(i).getString((String) keysAndIds[k]);
                View view = row.findViewById((Integer) keysAndIds[k + 1]);
                if (view instanceof ImageView) {
                    // getIdentifier gives 0 when no mipmap has that name. The message then names
                    // the missing value.
                    int resId = view.getResources().getIdentifier(value, "mipmap", "com.cyrodex.cougarhub");
                    assertTrue(value, resId != 0);
                    // Checks which resource the drawable was made from, not its pixels.
                    assertEquals(resId, shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
                } else {
                    assertEquals(value, ((TextView) view).getText().toString());
                }
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment visible() {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                // More than one fragment not hidden fails the test, so callers can rely on a
                // single visible tab.
                assertFalse("two fragments shown", shown != null);
                shown = fragment;
            }
        }
        assertNotNull(shown);
        return shown;
    }

    private ListView list() {
        return visible().getView().findViewById(R.id.home_fragment_listview);
    }

    private static View row(ListView list, int position) {
        // A null convertView builds a new row on each call, so two calls give two separate views.
        return list.getAdapter().getView(position, null, list);
    }

    static JSONArray asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
