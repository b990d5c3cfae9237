/*
 * Robolectric tests of the apps page as a user reaches it. Four fake apps are installed in the
 * shadow package manager with apk files of known size, and MainActivity is started in English. Tab
 * 7 is then selected to open AppFragment. The tests read list rows through the adapter, sort from
 * the options menu and switch between the user and system tabs. They also open one app's details
 * dialog to check its permissions, popup actions and back button. The helpers look up views again
 * on each call, so reads made after a sort or a tab change see the new state.
 */
package se.quarorex.test.android_dev_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.quarorex.test.android_dev_info.AppDriver.fragment;
import static se.quarorex.test.android_dev_info.AppDriver.idle;
import static se.quarorex.test.android_dev_info.AppDriver.text;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import se.pelsarix.appinfo.AppFragment;
import se.pelsarix.appinfo.AppInfoDialog2;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Installs an app whose apk has the given size; user apps have a launcher activity. */
    private void install(String name, String pkg, boolean launcher, int sizeBytes, String[] permissions, int[] flags)
            throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // setLength makes the file exactly sizeBytes long. Charlie's 3 * 1048576 bytes are
        // expected to show as "Size: 3 MB".
        File apk = folder.newFile(pkg + ".apk");
        try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
            f.setLength(sizeBytes);
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.0";
        pi.requestedPermissions = permissions;
        pi.requestedPermissionsFlags = flags;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // an app may run in a process named apart from its package
        pi.applicationInfo.processName = pkg + ":remote";
        pi.applicationInfo.name = name;
        pi.applicationInfo.nonLocalizedLabel = name;
        pi.applicationInfo.sourceDir = apk.getPath();
        // These two values are expected in a row as "API: 21 - 33".
        pi.applicationInfo.minSdkVersion = 21;
        pi.applicationInfo.targetSdkVersion = 33;
        pi.applicationInfo.enabled = true;
        shadowOf(pm).installPackage(pi);
        // Only apps given a launcher intent resolve here. Sysmod gets none, and the first test
        // expects it under the system tab.
        if (launcher) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = pkg;
            ri.activityInfo.name = pkg + ".Main";
            shadowOf(pm).addResolveInfoForIntent(main, ri);
        }
    }

    private MainActivity activity;

    @Before
    public void installAndOpenTheAppsPage() throws Exception {
        // Charlie requests two permissions, both granted, and one of them, CAMERA, is dangerous.
        // alpha's flag 0 leaves READ_CONTACTS requested but not granted.
        int granted = PackageInfo.REQUESTED_PERMISSION_GRANTED;
        install("Charlie", "com.example.charlie", true, 3 * 1048576,
                new String[]{Manifest.permission.INTERNET, Manifest.permission.CAMERA}, new int[]{granted, granted});
        install("alpha", "com.example.alpha", true, 10 * 1048576, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        install("Bravo", "com.example.bravo", true, 1048576, null, null);
        install("Sysmod", "com.example.sysmod", false, 1048576, null, null);
        // Runs AsyncTask work inline on the caller, so the app list is already loaded when the
        // looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = AppDriver.start();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(7).select();
        idle();
    }

    /**
     * The shadow package manager may list other apps, so shownNames keeps only these four.
     * retainAll keeps the list's order.
     */
    private static final List<String> INSTALLED = List.of("alpha", "Bravo", "Charlie", "Sysmod");

    private ListView list() {
        return fragment(activity, AppFragment.class).getView().findViewById(R.id.applist);
    }

    /** The names of the apps installed here, in the order the list shows them. */
    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) names.add(text(row(i), R.id.appNameView));
        names.retainAll(INSTALLED);
        return names;
    }

    private View row(int position) {
        // Builds a new row view from the adapter with no recycled view, so its texts match the
        // data at that position now.
        return list().getAdapter().getView(position, null, list());
    }

    private int position(String name) {
        // Returns the first row whose name matches. It has no bound of its own, so the name must
        // be in the list.
        for (int i = 0; ; i++) if (text(row(i), R.id.appNameView).equals(name)) return i;
    }

    private TextView tab(int i) {
        TabLayout tabs = fragment(activity, AppFragment.class).getView().findViewById(R.id.app_tabs);
        // The tab titles are custom TextViews, so the text is read from the custom view.
        return (TextView) tabs.getTabAt(i).getCustomView();
    }

    @Test
    public void appsPageListsUserAndSystemAppsAndSortsFromTheMenu() {
        AppFragment page = fragment(activity, AppFragment.class);
        int users = page.getAppInfoWrapper().getAppInfoRetriever().getAppUserDataHolderList().size();
        int systems = page.getAppInfoWrapper().getAppInfoRetriever().getAppSystemDataHolderList().size();
        // These are lower bounds because the package manager may list apps besides the four
        // installed here.
        assertTrue(users >= 3 && systems >= 1);
        assertEquals("User apps (" + users + ")", tab(0).getText().toString());
        assertEquals("System apps (" + systems + ")", tab(1).getText().toString());
        assertEquals(List.of("alpha", "Bravo", "Charlie"), shownNames());

        View charlie = row(position("Charlie"));
        assertEquals("Size: 3 MB", text(charlie, R.id.appSizeView));
        assertEquals("API: 21 - 33", text(charlie, R.id.appVview));
        assertEquals("Permissions: 2 (1)", text(charlie, R.id.appPermView));

        shadowOf(activity).clickMenuItem(R.id.action_numsort);
        // The numeric sort orders by size, largest first: alpha at 10 MB, Charlie at 3 MB, Bravo
        // at 1 MB.
        assertEquals(List.of("alpha", "Charlie", "Bravo"), shownNames());
        shadowOf(activity).clickMenuItem(R.id.action_alphasort);
        // The alphabetical sort ignores case, since lower-case alpha comes before Bravo.
        assertEquals(List.of("alpha", "Bravo", "Charlie"), shownNames());

        ((TabLayout) page.getView().findViewById(R.id.app_tabs)).getTabAt(1).select();
        idle();
        // On the system tab, Sysmod (which has no launcher activity) is listed and the user app
        // Bravo is not.
        assertTrue(shownNames().contains("Sysmod"));
        assertTrue(!shownNames().contains("Bravo"));
    }

    @Test
    public void rowTapOpensTheDetailsWithPermissionsAndTheMorePopup() {
        int charlie = position("Charlie");
        // Passes the row view, its position and an id equal to the position, as the list would on
        // a tap.
        list().performItemClick(row(charlie), charlie, charlie);
        idle();
        AppInfoDialog2 details = fragment(activity, AppInfoDialog2.class);
        View v = details.getView();
        assertEquals("Charlie", text(v, R.id.appname_tv));
        assertEquals("com.example.charlie", text(v, R.id.packagename_tv_content));
        assertEquals("1.0", text(v, R.id.version_tv_content));
        assertEquals("2", text(v, R.id.permissions_tv_content));

        LinearLayout permissions = v.findViewById(R.id.permissions_ll);
        // The permission views follow the requestedPermissions order: INTERNET, then CAMERA.
        TextView internet = (TextView) permissions.getChildAt(0), camera = (TextView) permissions.getChildAt(1);
        assertEquals("INTERNET", internet.getText().toString());
        assertEquals("CAMERA", camera.getText().toString());
        // Only the dangerous permission, CAMERA, is drawn in red.
        assertEquals(Color.RED, camera.getCurrentTextColor());
        assertTrue(internet.getCurrentTextColor() != Color.RED);
        // The raw toggle shows full permission names, and the pretty toggle switches back to the
        // short form.
        v.findViewById(R.id.permission_tv_raw).performClick();
        assertEquals(Manifest.permission.CAMERA, camera.getText().toString());
        v.findViewById(R.id.pemission_tv_prettyf).performClick();
        assertEquals("CAMERA", camera.getText().toString());

        v.findViewById(R.id.appinfo_settings).performClick();
        // Popup item 0 starts the app's launcher intent, and item 1 opens the system settings page
        // for the package.
        details.getListPopupWindow().performItemClick(0);
        Intent open = AppDriver.nextStartedActivity(activity);
        assertEquals("com.example.charlie", open.getPackage());
        assertTrue(open.hasCategory(Intent.CATEGORY_LAUNCHER));
        details.getListPopupWindow().performItemClick(1);
        Intent settings = AppDriver.nextStartedActivity(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.example.charlie"), settings.getData());

        // Back dismisses the details dialog, so once the looper has run it is no longer added.
        v.findViewById(R.id.appinfo_back).performClick();
        idle();
        assertTrue(!details.isAdded());
    }
}
