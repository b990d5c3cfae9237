/*
 * Robolectric tests for the OS versions list that OSactivity shows after the OS page's button is
 * tapped. Distribution figures come from a JSON file that FirebaseDatabase is pointed at through
 * its FILE_PROPERTY system property; the list falls back to its own resource texts when that file
 * is missing. The row for the running API level is highlighted, and tapping a row opens
 * OSfeaturesFragment for that position. Each test sets the property itself and clearSetting
 * removes it afterwards; Build.VERSION.SDK_INT is changed only inside a try/finally.
 */
package se.quarorex.test.android_dev_info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static se.quarorex.test.android_dev_info.AppDriver.idle;
import static se.quarorex.test.android_dev_info.AppDriver.text;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OSactivityTest {

    /**
     * Gives each test a fresh directory for the database file, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearSetting() {
        // Clearing the property keeps one test's file from being read by a later test in the same
        // JVM.
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
    }

    /** Starts the app, taps the OS page's button and opens the list it asks for. */
    private static OSactivity openVersionsList() {
        MainActivity main = AppDriver.start();
        View osPage = AppDriver.fragment(main, OSfragment.class).getView();
        AppDriver.viewWithText(osPage, main.getString(R.string.os_versions_button)).performClick();
        // The OS page's button starts OSactivity; building the activity from that intent passes on
        // its extras.
        Intent intent = AppDriver.nextStartedActivity(main);
        OSactivity list = Robolectric.buildActivity(OSactivity.class, intent).setup().get();
        // Idling lets the database callback fill in the distribution texts before rows are read.
        idle();
        return list;
    }

    /**
     * Asks the adapter for a freshly inflated row (convertView null), so the check does not depend
     * on which rows the ListView has laid out.
     */
    private static View row(OSactivity activity, int position) {
        ListView list = activity.findViewById(R.id.os_listView_id);
        return list.getAdapter().getView(position, null, list);
    }

    private static int background(View row) {
        // Assumes each row's layout background is a plain ColorDrawable; anything else would fail
        // the cast.
        return ((ColorDrawable) row.findViewById(R.id.relativeLayout_os_id).getBackground()).getColor();
    }

    @Test
    public void listShowsFirebaseDistributionHighlightsTheRunningVersionAndOpensFeatures() throws Exception {
        File db = folder.newFile("db.json");
        // The "other" key is ignored; the two versions entries land on rows 7 and 16, not on rows
        // 0 and 1, so entries are placed by name rather than by their order.
        Files.write(db.toPath(), "{\"other\": 1, \"versions\": [{\"Jelly Bean\": 1.25}, {\"Android 12\": 20}]}".getBytes());
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, db.getPath());
        // the page maps the running API level to its version; 31 is Android 12, row 16
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 31);
        // SDK_INT is set back to 35 in finally even if opening the list throws, because the other
        // tests here rely on 35.
        OSactivity activity;
        try {
            activity = openVersionsList();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }

        // The list has 17 rows whatever the file holds.
        assertEquals(17, ((ListView) activity.findViewById(R.id.os_listView_id)).getAdapter().getCount());
        // Values are formatted with two decimals in the default locale, so 1.25 shows as 1.25% and
        // 20 as 20.00%.
        assertEquals(String.format("%.2f", 1.25) + "%", text(row(activity, 7), R.id.os_listview_distr_id));
        assertEquals(String.format("%.2f", 20.0) + "%", text(row(activity, 16), R.id.os_listview_distr_id));
        // A row with no entry in the file shows "n/a".
        assertEquals("n/a", text(row(activity, 0), R.id.os_listview_distr_id));
        // Only the row for the running API level (row 16 here) gets the highlight color; its
        // neighbor stays white.
        assertEquals(activity.getColor(R.color.highLightOS), background(row(activity, 16)));
        assertEquals(Color.WHITE, background(row(activity, 15)));

        ListView list = activity.findViewById(R.id.os_listView_id);
        // Clicking position 9 opens OSfeaturesFragment, whose content is entry 9 of the
        // os_features array, so list rows and that array share one index.
        list.performItemClick(row(activity, 9), 9, 9);
        idle();
        OSfeaturesFragment features = AppDriver.fragment(activity, OSfeaturesFragment.class);
        assertEquals("Lollipop", text(features.getView(), R.id.os_feature_title_tv));
        assertEquals(activity.getResources().getStringArray(R.array.os_features)[9],
                text(features.getView(), R.id.features_tv_content));
    }

    @Test
    public void withoutTheDatabaseFileTheListKeepsItsOwnDistributionTexts() {
        // The path points to a file that is never created.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, new File(folder.getRoot(), "missing.json").getPath());
        OSactivity activity = openVersionsList();
        String[] own = activity.getResources().getStringArray(R.array.os_distributions);
        // With no database data, every row keeps its os_distributions text.
        for (int i = 0; i < own.length; i++) {
            assertEquals(own[i], text(row(activity, i), R.id.os_listview_distr_id));
            // SDK 35 is unknown to the page, so no row is highlighted
            assertEquals(Color.WHITE, background(row(activity, i)));
        }
        // with nothing that opens web links, the wiki item leaves the list as it is
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, the wiki item's link has no resolver; the tap must not crash,
        // and go-back must still finish the activity.
        shadowOf(activity).clickMenuItem(R.id.action_wiki);
        shadowOf(activity).clickMenuItem(R.id.action_goback);
        assertEquals(true, activity.isFinishing());
    }
}
