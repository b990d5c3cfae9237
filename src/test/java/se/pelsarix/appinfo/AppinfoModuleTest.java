/*
 * Robolectric tests of parts of the apps module inside a bare Host activity. They cover both page
 * adapters in a plain ViewPager, the More and AppInfoDialog dialogs, and the cancellation of
 * AppInfoDialog under a parent fragment. They also run the older AppInfoRetriever against packages
 * installed in the shadow package manager. Each test builds a fresh Host and calls idle() after
 * each step that posts work, so fragment views exist before they are read.
 */
package se.pelsarix.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppinfoModuleTest {

    /** A host like the app's own: AppFragment needs an activity that takes its notifications. */
    public static class Host extends FragmentActivity implements Notifyer {
        @Override
        public void onDataLoaded() {
        }

        @Override
        public void onVisiblePage(boolean b) {
        }
    }

    private static void idle() {
        // Runs the tasks queued on the paused main looper, which commits pending fragment
        // transactions and shows dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shownText(Fragment fragment) {
        return ((TextView) fragment.getView().findViewById(R.id.frag_id)).getText().toString();
    }

    /**
     * True when some view under the dialog shows the text stringId resolves to. The text is
     * resolved through the dialog itself.
     */
    private static boolean shows(Fragment dialog, int stringId) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getView().findViewsWithText(found, dialog.getString(stringId), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void pageAdaptersAndDialogsShowTheirContent() {
        // Runs the same checks for kind 0 with MyPageAdapter and kind 1 with MyPageAdapterKT, each
        // on its own new host.
        for (int kind = 0; kind < 2; kind++) {
            Host host = Robolectric.buildActivity(Host.class).setup().get();
            ViewPager pager = new ViewPager(host);
            // A fragment-based pager adapter needs its container to have a view id, so the
            // ViewPager is given a generated one before the adapter is set.
            pager.setId(View.generateViewId());
            host.setContentView(pager);
            FragmentManager fm = host.getSupportFragmentManager();
            pager.setAdapter(kind == 0 ? new MyPageAdapter(fm, host) : new MyPageAdapterKT(fm, host));
            // A limit of 3 keeps the neighbouring pages alive as well as the current one, so their
            // fragments are created and show up in fm.getFragments().
            pager.setOffscreenPageLimit(3);
            idle();
            List<String> texts = new ArrayList<>();
            for (Fragment f : fm.getFragments()) {
                // Any fragment other than the three text pages must be an AppFragment. texts
                // follows the order of getFragments(), so the assertion below also checks the page
                // order.
                if (f instanceof Fragment1 || f instanceof Fragment2 || f instanceof Fragment3) texts.add(shownText(f));
                else assertTrue(f instanceof AppFragment);
            }
            assertEquals(List.of("this is fragment1", "this is fragment2", "this is fragment3"), texts);

            // Both dialogs go on the same manager before a single idle(), so both views exist when
            // shows() searches them.
            More more = new More();
            more.show(fm, "more");
            AppInfoDialog info = new AppInfoDialog();
            info.show(fm, "info");
            idle();
            assertTrue(shows(more, R.string.app_more_open) && shows(more, R.string.app_more_settings));
            assertTrue(shows(info, R.string.apps_tab));
        }
    }

    /** A parent that counts how often it is told that its dialog was cancelled. */
    public static class Parent extends Fragment implements DialogInterface.OnCancelListener {
        /**
         * Counts onCancel calls, so the test can check that the parent is told exactly once.
         */
        int cancels;

        @Override
        public void onCancel(DialogInterface dialog) {
            cancels++;
        }
    }

    @Test
    public void infoDialogCancelledByTheUserTellsItsParentOnceAndLeaves() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Parent parent = new Parent();
        // commitNow attaches the parent at once, so its child fragment manager can host the dialog
        // right away.
        host.getSupportFragmentManager().beginTransaction().add(parent, "parent").commitNow();
        AppInfoDialog info = new AppInfoDialog();
        info.show(parent.getChildFragmentManager(), "info");
        idle();
        // cancel(), unlike dismiss(), runs the dialog's cancel path, which is what the assertions
        // expect: one onCancel on the parent and the dialog removed.
        info.getDialog().cancel();
        idle();
        assertEquals(1, parent.cancels);
        assertTrue(!info.isAdded());
    }

    @Test
    public void olderRetrieverSplitsAndParsesInstalledPackages() {
        FragmentActivity host = Robolectric.buildActivity(Host.class).setup().get();
        PackageManager pm = host.getPackageManager();
        // the older retriever counts apps signed with the platform's key as system apps
        String[][] packages = {{"android", "Platform", "aa"}, {"com.example.user", "User", "bb"},
                {"com.example.background", "Background", "aa"}};
        // Platform and Background share signature "aa", so Background is expected among the system
        // apps, while User, signed "bb", stays a user app.
        for (String[] p : packages) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = p[0];
            pi.signatures = new Signature[]{new Signature(p[2])};
            pi.applicationInfo = new ApplicationInfo();
            pi.applicationInfo.packageName = p[0];
            // an app may run in a process named apart from its package
            pi.applicationInfo.processName = p[0] + ":remote";
            pi.applicationInfo.nonLocalizedLabel = p[1];
            shadowOf(pm).installPackage(pi);
        }

        AppInfoRetriever retriever = new AppInfoRetriever(host);
        List<Integer> progress = new ArrayList<>();
        // The listener records one entry per callback, so the last assertion checks that progress
        // is reported once per counted app.
        retriever.setProgressInterface((count, step) -> progress.add(step));
        retriever.parseUserApps();
        retriever.parseSystemApps();

        List<String> users = new ArrayList<>(), systems = new ArrayList<>();
        for (AppDataHolder a : retriever.getAppUserDataHolderList()) users.add(a.getAppName() + " " + a.getPackageName());
        for (AppDataHolder a : retriever.getAppSystemDataHolderList()) systems.add(a.getAppName());
        // users holds "label package" strings, so this checks that both the label and the package
        // name were parsed.
        assertTrue(users.contains("User com.example.user") && !users.contains("Background com.example.background"));
        assertTrue(systems.contains("Background"));
        assertEquals(retriever.getAppCount(), progress.size());
    }
}
