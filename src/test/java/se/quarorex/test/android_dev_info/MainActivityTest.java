/*
 * Robolectric tests that drive MainActivity the way a user would and check what it shows or
 * starts. Each test starts its own activity through AppDriver, performs clicks or menu taps, then
 * reads the next started activity, service or result from the shadows. Robolectric does not launch
 * those intents, so a test builds the target activity or service from the recorded intent and
 * feeds results back by hand. Idling the main looper after each step lets posted work and fragment
 * transactions finish before the asserts. Some steps switch the shadow application to
 * checkActivities(true), which makes any later intent without a resolving activity throw in that
 * test.
 */
package se.quarorex.test.android_dev_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static se.quarorex.test.android_dev_info.AppDriver.fragment;
import static se.quarorex.test.android_dev_info.AppDriver.idle;
import static se.quarorex.test.android_dev_info.AppDriver.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsToolbarAndEightTabsWithReachablePages() {
        MainActivity activity = AppDriver.start();
        // The toolbar title is set in English because the default locale is used and no language
        // preference has been written yet.
        assertEquals("Device Info", activity.getSupportActionBar().getTitle().toString());

        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        // Tab titles come from each tab's custom TextView, so a tab without one would fail the
        // cast; the order here is the exact pager order.
        assertEquals(Arrays.asList("Device", "OS", "CPU", "GPU", "Storage", "Network", "Battery", "Apps"), titles);

        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Selecting each of the eight tabs and idling must move the pager to the same index, which
        // shows that tabs and pages stay in step.
        for (int i = 0; i < 8; i++) {
            tabs.getTabAt(i).select();
            idle();
            assertEquals(i, pager.getCurrentItem());
        }
    }

    @Test
    public void labelTapOpensInfoDialogWhoseWebIconOpensTheLink() {
        MainActivity activity = AppDriver.start();
        // Tapping the framerate label is expected to open an InfoDialog as a fragment of the
        // activity, with title and text taken from resources.
        AppDriver.tapLabel(fragment(activity, DeviceFragment.class), DeviceFragment.FRAMERATE_ID_TAG);

        InfoDialog dialog = fragment(activity, InfoDialog.class);
        assertEquals("Refresh rate", text(dialog.getView(), R.id.info_dialog_title_text));
        assertEquals(activity.getString(R.string.framerate_info), text(dialog.getView(), R.id.info_dialog_main_text));

        // The first web icon starts an ACTION_VIEW intent for the refresh-rate wiki link, and the
        // dialog's quit view is still there afterwards.
        dialog.getView().findViewById(R.id.internet_img_view_1_id).performClick();
        Intent link = AppDriver.nextStartedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.internet_deviceinfo_refreshrate_wiki)), link.getData());
        assertNotNull(dialog.getView().findViewById(R.id.quit_fragment_id));

        // with nothing that opens the link, the dialog stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, the link intent now has no resolver and startActivity throws
        // ActivityNotFoundException; the click must absorb that and leave the dialog added.
        dialog.getView().findViewById(R.id.internet_img_view_1_id).performClick();
        assertTrue(dialog.isAdded());
    }

    /**
     * Collects the tab texts in pager order; used to check the language after the main screen
     * reloads.
     */
    private static List<String> tabTitles(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        return titles;
    }

    @Test
    public void mainMenuOpensAboutSharesAndRates() {
        MainActivity activity = AppDriver.start();
        // The about item starts AboutActivity; the test then builds that activity itself from the
        // recorded intent.
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent about = AppDriver.nextStartedActivity(activity);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The version line is the localized label, one space, then BuildConfig.VERSION_NAME.
        assertEquals(activity.getString(R.string.version_label) + " " + BuildConfig.VERSION_NAME,
                text(aboutActivity.getWindow().getDecorView(), R.id.about_version));
        // The go-back item only has to finish AboutActivity.
        shadowOf(aboutActivity).clickMenuItem(R.id.action_goback);
        assertTrue(aboutActivity.isFinishing());

        // Share wraps a text/plain intent in a chooser; its first EMAIL entry and its text come
        // from MainActivity constants.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = AppDriver.nextStartedActivity(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", mail.getType());
        assertEquals(MainActivity.MY_EMAIL, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(MainActivity.APP_URL, mail.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.action_rate);
        Intent market = AppDriver.nextStartedActivity(activity);
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), market.getData());

        // with no store app, the page opens in a browser
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // A made-up browser entry is registered only for the http store link, so once
        // checkActivities is on the market intent fails and the http fallback resolves.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        // The intent recorded after the fallback carries the web store address.
        assertEquals(web, AppDriver.nextStartedActivity(activity).getData());
    }

    @Test
    public void settingsReloadTheMainScreenInTheChosenLanguage() {
        // The controller is built without setup so the language preference can be written before
        // onCreate reads it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        // commit() writes synchronously, so the Swedish choice is in place when setup runs.
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsActivity.MY_PREFS_LANG, Context.MODE_PRIVATE)
                .edit().putString(SettingsActivity.LANGUAGE_KEY, SettingsActivity.SWEDISH).commit();
        main.setup();
        AppDriver.idle();
        // Swedish is active, so the first tab reads "Enhet" instead of "Device".
        assertEquals("Enhet", tabTitles(main.get()).get(0));

        // The three arrays are indexed together: pass 0 picks English (expects "Device"), pass 1
        // picks Swedish (expects "Enhet"), so each pass really changes the language.
        String[] choices = {"English", "Svenska"};
        String[] firstTab = {"Device", "Enhet"};
        int[] radios = {R.id.english_language_radio_id, R.id.swedish_language_radio_id};
        for (int i = 0; i < 2; i++) {
            shadowOf(main.get()).clickMenuItem(R.id.action_settings);
            Intent open = AppDriver.nextStartedActivity(main.get());
            // The settings screen is built from the intent the main menu started, so it receives
            // the same extras.
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
            RadioButton radio = settings.findViewById(radios[i]);
            assertEquals(choices[i], radio.getText().toString());
            radio.performClick();
            shadowOf(settings).clickMenuItem(R.id.action_goback);
            // Choosing a language and going back must report RESULT_OK.
            assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
            // The result is delivered by hand, as Robolectric does not route it; after idling,
            // main.get() is read again because the reload may replace the instance.
            shadowOf(main.get()).receiveResult(open, shadowOf(settings).getResultCode(), null);
            AppDriver.idle();
            assertEquals(firstTab[i], tabTitles(main.get()).get(0));
        }

        shadowOf(main.get()).clickMenuItem(R.id.action_settings);
        Intent open = AppDriver.nextStartedActivity(main.get());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        // Leaving settings with back instead of the menu item must report RESULT_CANCELED.
        settings.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        MainActivity before = main.get();
        shadowOf(before).receiveResult(open, Activity.RESULT_CANCELED, null);
        AppDriver.idle();
        // A cancelled result must not reload, so the controller still holds the very same
        // activity.
        assertSame(before, main.get());
    }

    @Test
    public void feedbackRowStartsAMailChooser() {
        MainActivity activity = AppDriver.start();
        // The feedback row is found by its visible text inside the device page.
        TextView row = (TextView) AppDriver.viewWithText(fragment(activity, DeviceFragment.class).getView(),
                activity.getString(R.string.send_feedback));
        row.performClick();
        Intent chooser = AppDriver.nextStartedActivity(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // This chooser differs from share by carrying the subject "feedback".
        assertEquals("feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(MainActivity.MY_EMAIL, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void batteryAlarmSwitchStartsAndStopsTheServiceThatReportsTheTemperature() {
        MainActivity activity = AppDriver.start();
        // The battery-alarm item shows BatteryAlarmFragment; idling runs that transaction before
        // its switch is looked up.
        shadowOf(activity).clickMenuItem(R.id.action_battery_alarm);
        idle();
        Switch toggle = fragment(activity, BatteryAlarmFragment.class).getView().findViewById(R.id.service_switch_id);

        // Checking the switch starts BatteryAlarmService and stores "serviceSwitchState" as true
        // in MY_PREFS_NAME.
        toggle.setChecked(true);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(BatteryAlarmService.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.getSharedPreferences(MainActivity.MY_PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("serviceSwitchState", false));

        // The service is created and started (flags 0, start id 1) from the recorded intent so it
        // can listen for battery broadcasts.
        Robolectric.buildService(BatteryAlarmService.class, started).create().startCommand(0, 1);
        // EXTRA_TEMPERATURE is in tenths of a degree; with 412 the expected toast reads 41.0, so
        // the tenths digit does not appear in the text.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 412));
        idle();
        assertEquals("temperature: 41.0", ShadowToast.getTextOfLatestToast());

        // Unchecking stops the same service; the preference is read with default true, so the
        // false must actually have been stored.
        toggle.setChecked(false);
        assertEquals(BatteryAlarmService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertFalse(activity.getSharedPreferences(MainActivity.MY_PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("serviceSwitchState", true));
    }
}
