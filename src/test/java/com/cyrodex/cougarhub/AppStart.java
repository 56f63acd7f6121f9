/*
 * Runs the app once under Robolectric and prints what its first screen shows: the action bar
 * title, then one line per list row. The server is started and content.server is set before
 * MainActivity is built, so the app has that address from launch. The finally block stops the
 * server however the run ends.
 */
package com.cyrodex.cougarhub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

/**
 * The app's start, with Robolectric as its host: starts the content server's stand-in, points the
 * app at it, launches MainActivity as Android would and prints the action bar title and the text
 * of each row of the list. The README's start command runs it; the test command does not, as its
 * name matches no test pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start();
        System.setProperty("content.server", server.url());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs the tasks waiting on the main looper, so work posted during launch is done
            // before the title and rows are read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(activity.getSupportActionBar().getTitle());
            ListView list = activity.findViewById(R.id.home_fragment_listview);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                List<String> texts = new ArrayList<>();
                // A null convertView makes the adapter build a fresh row, one that is never
                // attached to the list.
                collectTexts(list.getAdapter().getView(i, null, list), texts);
                System.out.println(String.join(" | ", texts));
            }
        } finally {
            server.stop();
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A GONE or INVISIBLE view is skipped along with all its children, so hidden items add no
        // text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is tested before ViewGroup, so subclasses such as Button add their label.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
