/*
 * Runs the app's main screen: a portrait-locked activity whose ViewPager, filled by
 * DeviceInfoAdapter, is linked to a tab strip with custom text-and-icon views on tabs 0 through 7.
 * Taps on rows in those pages reach the onClick*info handlers, which turn the view's numeric tag
 * into a text, a header and sometimes an icon and URL for one shared InfoDialog. The options menu
 * switches between an apps-sorting menu and the main menu, depending on apps-page visibility
 * reported through onVisiblePage and onDataLoaded. The activity also applies the saved UI
 * language, rebuilds itself when SettingsActivity returns OK, and starts or stops
 * BatteryAlarmService while storing the switch state. Once at startup it reads a "versions" list
 * from Firebase, and onClick later hands that list to OSactivity.
 */
package se.quarorex.test.android_dev_info;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import se.pelsarix.appinfo.AppFragment;
import se.pelsarix.appinfo.AppInfoRetriever2;
import se.pelsarix.appinfo.Notifyer;

/**
 * The overridden startStopService, onDataLoaded and onVisiblePage are not Activity methods, so
 * they come in through the two implemented interfaces, from the battery alarm fragment and from
 * the pager's fragments.
 */
public class MainActivity extends AppCompatActivity implements ServiceChangeNotifier, Notifyer {
    /**
     * Bundle key under which onClick passes the OS fragment's image resource ID to OSactivity.
     */
    public static final String OS_ID_KEY = "OsID";
    /**
     * Bundle key for the serializable map that wraps the Firebase "versions" list sent to
     * OSactivity.
     */
    public static final String OS_FIREBASEDATA_KEY = "Firebase data";
    /**
     * Request code used when SettingsActivity is started for a result; onActivityResult acts only
     * on results carrying this code.
     */
    public static final int SET_LANGUAGE = 1;
    /**
     * Index into drawable_resource; most info handlers pass the icon at this index, together with
     * a URL string resource, to the four-argument showDialog.
     */
    private static final int WIKI = 0;
    /**
     * Second index into drawable_resource, used by a few GPU and storage rows instead of index 0.
     */
    private static final int WWW = 1;
    /**
     * Chooses which menu onCreateOptionsMenu inflates and, together with loadingDone, gates the
     * sort actions. It is written by onVisiblePage and onDataLoaded.
     */
    private boolean appsFragmentVisible = false;
    /**
     * Set to true only in onDataLoaded and never reset in this class, so the sort items are
     * ignored until the app list has loaded once.
     */
    private boolean loadingDone = false;

    /**
     * Owns the pager's fragments; this activity reaches the battery, OS and app fragments through
     * its getters.
     */
    private DeviceInfoAdapter deviceInfoAdapter;
    private Vibrator myVibrator;
    /**
     * Filled by getDrawableResources; it is null until then, and the info handlers index it at
     * WIKI and WWW, so the array resource needs at least two entries.
     */
    private int[] drawable_resource; // Webb-ikoner för dialog-fragment
    /**
     * A single dialog instance that every showDialog overload reuses, replacing its arguments on
     * each call.
     */
    private InfoDialog infoDialog;
    /**
     * Dialog opened from the battery alarm menu item; it receives this activity as its switch
     * interface, so toggling it ends up in startStopService.
     */
    private BatteryAlarmFragment batteryAlarmFragment;
    /**
     * Instance created with this activity; here it supplies its class for the service intent and
     * the running check, and it is handed to the battery page fragment.
     */
    private BatteryAlarmService batteryAlarmService;
    /**
     * Intent targeting the service class; the same object is used for both startService and
     * stopService so that both address the same component.
     */
    private Intent mServiceIntent;
    /**
     * Starts as an empty list and is replaced when the Firebase read returns; if onClick runs
     * before that, OSactivity receives the empty list.
     */
    private ArrayList<HashMap<String, Float>> apiFracList = new ArrayList<>();

    /**
     * Name of the preferences file holding the battery alert switch state under the key
     * "serviceSwitchState".
     */
    public static final String MY_PREFS_NAME = "serviceState";
    /**
     * Recipient address put into every ACTION_SEND intent built by sendMessage.
     */
    public static final String MY_EMAIL = "feedback@mail.example";
    /**
     * Store web address that the share action places in the email body.
     */
    public static final String APP_URL = "https://play.google.com/store/apps/details?id=se.quarorex.test.android_dev_info";

    // Exception handler
    private Thread.UncaughtExceptionHandler handleAppCrash =
            new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    Log.e("error", ex.toString());
                    System.out.println(thread);

                    // The length and the element array come from two getStackTrace calls on the
                    // same throwable, so the loop bound matches the array.
                    int length = ex.getStackTrace().length;
                    StackTraceElement[] stackElement = ex.getStackTrace();

                    String extfile = "Text6.txt";
                    File file = new File("sdcard/" + extfile);
                    FileWriter writer;
                    try {
                        // FileWriter(File) truncates any existing file, so the file only ever
                        // holds the most recent crash.
                        writer = new FileWriter(file);

                        // Skriv ut exception + stackTrace
                        writer.write(ex.toString());
                        writer.write("\n\n");
                        for (int i = 0; i < length; i++) {
                            writer.write(stackElement[i].toString());
                            writer.write("\n");

                        }
                        writer.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    // Done! kill the app
                    System.exit(0);
                }
            };

    /**
     * Assigned inside the setSupportActionBar call in onCreate.
     */
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Orientation and theme are set before super.onCreate and setContentView, so the inflated
        // views use MaterialTheme and the activity never builds a landscape layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTheme(R.style.MaterialTheme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Updates the resource configuration, so the getString calls further down, for tab titles
        // and the action bar title, resolve in the saved language.
        getPrefLanguage();

        // The toolbar must be installed as the support action bar before decorateActionbar, which
        // calls getSupportActionBar.
        setSupportActionBar(toolbar = findViewById(R.id.toolbar));
        decorateActionbar(true);

        ViewPager viewPager = findViewById(R.id.viewPager);
        // The adapter receives this activity as well, so its fragments can report back through the
        // callbacks implemented here.
        deviceInfoAdapter = new DeviceInfoAdapter(viewPager, getSupportFragmentManager(),
                this);
        viewPager.setAdapter(deviceInfoAdapter);

        batteryAlarmService = new BatteryAlarmService(this);
        mServiceIntent = new Intent(this, batteryAlarmService.getClass());
        batteryAlarmFragment = new BatteryAlarmFragment();
        batteryAlarmFragment.setSwitchInterface(this);
        // The battery page fragment shares the same service object this activity uses for its
        // class and intent.
        deviceInfoAdapter.getBatteryFragment().setBatteryAlarmService(batteryAlarmService);
        // The pager keeps this many pages attached on each side of the current one, so off-screen
        // page fragments are not torn down while the user swipes.
        viewPager.setOffscreenPageLimit(DeviceInfoAdapter.N_PAGES); // 8 sidor = 8 flikar

        TabLayout tabLayout = this.findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page; the getTabAt(0) to getTabAt(7)
        // calls below assume at least eight pages exist, since a missing tab would be null.
        tabLayout.setupWithViewPager(viewPager);

        // Egen vy för varje flik: text med ikon ovanför.
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_customizer,
                null);
        // The tab view is inflated with no parent, and setCustomView attaches it to the tab.
        tabOne.setText(getString(R.string.device_tab));

        //noinspection ResourceType
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.device_ ,
                0, 0);
        tabOne.setGravity(Gravity.CENTER);
        // Tab positions must follow the adapter's page order, or labels and icons land on the
        // wrong pages.
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabOne1 = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_customizer,
                null);
        tabOne1.setText(getString(R.string.os_tab));
        tabOne1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.os_ , 0,
                0);
        tabOne1.setGravity(Gravity.CENTER);
        tabLayout.getTabAt(1).setCustomView(tabOne1);

        TextView tabOne2 = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_customizer,
                null);
        tabOne2.setText(getString(R.string.cpu_tab));
        tabOne2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ram_ , 0,
                0);
        tabOne2.setGravity(Gravity.CENTER);
        tabLayout.getTabAt(2).setCustomView(tabOne2);

        TextView tabOne3 = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_customizer,
                null);
        tabOne3.setText(getString(R.string.gpu_tab));
        tabOne3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cpu_, 0,
                0);
        tabOne3.setGravity(Gravity.CENTER);
        tabLayout.getTabAt(3).setCustomView(tabOne3);

        TextView tabOne4 = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_customizer,
                null);
        tabOne4.setText(getString(R.string.storage_tab));
        tabOne4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.storage_, 0,
                0);
        tabOne4.setGravity(Gravity.CENTER);
        tabLayout.getTabAt(4).setCustomView(tabOne4);

        TextView tabOne5 = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_customizer,
                null);
        tabOne5.setText(getString(R.string.network_tab));
        tabOne5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.network_, 0,
                0);
        tabOne5.setGravity(Gravity.CENTER);
        tabLayout.getTabAt(5).setCustomView(tabOne5);

        TextView tabOne6 = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_customizer,
                null);
        tabOne6.setText(getString(R.string.battery_tab));
        tabOne6.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.battery_,
                0, 0);
        tabOne6.setGravity(Gravity.CENTER);
        tabLayout.getTabAt(6).setCustomView(tabOne6);

        TextView tabOne7 = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_customizer,
                null);
        tabOne7.setText(getString(R.string.apps_tab));
        tabOne7.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.apps_, 0,
                0);
        tabOne7.setGravity(Gravity.CENTER);
        tabLayout.getTabAt(7).setCustomView(tabOne7);

        // Created once and reused; the showDialog overloads refuse to show it a second time while
        // it is already added.
        infoDialog = new InfoDialog();
        myVibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

        // Must run before any info row can be tapped, because every handler that passes an icon
        // indexes drawable_resource.
        getDrawableResources();

        // Starts an asynchronous one-shot read; its result arrives later in apiFracList, not
        // during onCreate.
        fetchFromFirebase();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the icon array whenever it is found null on resume, so handlers that index it
        // after a resume have data.
        if (drawable_resource == null) {
            getDrawableResources();
            Toast.makeText(this, "New instance of drawable_resource", Toast.LENGTH_SHORT);
        }

    }


    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {

        // Känner vi igen aktiviteten ?
        if (reqCode == SET_LANGUAGE) {
            try {
                // ladda ny LAYOUT!
                if (resCode == RESULT_OK) {
                    // On API 24 and above recreate() rebuilds in place. Below that, the activity
                    // finishes and restarts with its own intent, which also runs onCreate again
                    // and re-applies the stored language.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // API24
                        this.recreate();
                    } else {
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                }
            } catch (Surface.OutOfResourcesException e) {
                Toast.makeText(this, "OUT OF MEMORY ERROR", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(this, "GENERAL EXCEPTON (ROW 139 MainActivity)",
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

    }

    // ActionBar decoration
    private void decorateActionbar(boolean appNamePresent) {
        // With true, the app name is shown as HTML-parsed text plus a logo; with false, the title
        // and logo are cleared, which is the state used while the apps page is visible.
        if (appNamePresent) {
            Spanned sp = Html.fromHtml(getString(R.string.app_name));
            getSupportActionBar().setTitle(sp);
            getSupportActionBar().setLogo(R.drawable.android_toolbar);
        } else {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setLogo(null);

        }
    }

    /**
     * Copies each resource ID out of the typed array; an entry that is not a resource yields 0.
     */
    private void getDrawableResources() {
        TypedArray ta = getResources().obtainTypedArray(R.array.webicons);
        drawable_resource = new int[ta.length()];
        for (int i = 0; i < drawable_resource.length; i++) {
            drawable_resource[i] = ta.getResourceId(i, 0);
        }
        // The TypedArray has to be recycled after use; the int array keeps the IDs afterwards.
        ta.recycle();
    }

    private void getPrefLanguage() {
        String languageToLoad;
        SharedPreferences myPrefs = getSharedPreferences(SettingsActivity.MY_PREFS_LANG, MODE_PRIVATE);
        // Falls back to SettingsActivity.SWEDISH when no language has been saved yet.
        languageToLoad = myPrefs.getString(SettingsActivity.LANGUAGE_KEY, SettingsActivity.SWEDISH);

        setLanguage(languageToLoad);
    }

    /**
     * Builds an intent for OSactivity carrying two extras: the image ID currently held by the OS
     * page fragment, and the Firebase versions list.
     */
    public void onClick(View view) {

        Intent in = new Intent(this, OSactivity.class);
        Bundle bundle = new Bundle();

        // Skicka med RESID till OSactivity så denna kan starta rätt bild!
        bundle.putInt(OS_ID_KEY, deviceInfoAdapter.getOsFragment().getImageID());

        // Lägg till Firebase-data
        HashMap<String, ArrayList<HashMap<String, Float>>> mapRefHash = new HashMap<>();

        // The list is wrapped in a HashMap under "versions"; both HashMap and ArrayList are
        // Serializable, which putSerializable needs.
        mapRefHash.put("versions", apiFracList);
        bundle.putSerializable(OS_FIREBASEDATA_KEY, mapRefHash);

        in.putExtras(bundle);

        startActivity(in);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Invalidating the options menu from onDataLoaded or onVisiblePage makes this method run
     * again, swapping the two menus as the apps page comes and goes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.


        if (appsFragmentVisible) {
            getMenuInflater().inflate(R.menu.menu_apps, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }
        return true;
    }

    // Registrera action bar meny...action clicks hanterat här!
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu ID is read once and compared in order; the first matching branch consumes the
        // event.
        int id = item.getItemId();

        // Sorteringsmeny bara när apps-fliken visas och data är laddad
        if (appsFragmentVisible && loadingDone) {

            if (id == R.id.action_alphasort) {
                // Both sort items go through the same AppFragment.sort call, differing only in the
                // constant passed.
                deviceInfoAdapter.getAppFragment().sort(AppFragment.SORT_BY_NAME);
                return true;
            }

            if (id == R.id.action_numsort) {
                deviceInfoAdapter.getAppFragment().sort(AppFragment.SORT_BY_SIZE);

                return true;
            }
        }

        if (id == R.id.action_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_share) {
            // Passes a subject, a chooser title, and APP_URL as the message body, all handled by
            // sendMessage.
            sendMessage(getString(R.string.subject_email_play_app), getString(R.string
                    .title_email_play_app), APP_URL);
            return true;
        }
        if (id == R.id.action_rate) {
            directToGooglePlay();
            return true;
        }
        if (id == R.id.action_battery_alarm) {
            // The same fragment instance is shown every time, under the tag "battery_alarm".
            batteryAlarmFragment.show(getSupportFragmentManager(), "battery_alarm");
            return true;
        }
        if (id == R.id.action_settings) {

            Intent intent = new Intent(this, SettingsActivity.class);
            // Started with SET_LANGUAGE, so that a RESULT_OK reply makes onActivityResult rebuild
            // the activity in the new language.
            startActivityForResult(intent, SET_LANGUAGE);
            return true;
        }
        // Unmatched items go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDataLoaded() {
        // Marks the app list as loaded and re-reads the app fragment's visibility, because the
        // load may finish while the user is on the apps page or elsewhere.
        loadingDone = true;
        appsFragmentVisible = deviceInfoAdapter.getAppFragment().getIsVisible();
        if (appsFragmentVisible) {

            // Only when the apps page is visible are the sort menu redrawn and the title cleared;
            // otherwise the main menu and title stay.
            invalidateOptionsMenu(); // ritar ut onCreateOptionsMenu()

            decorateActionbar(false);
        }
        // set tab titles
        try {
            // Any null along this chain of getters throws a NullPointerException, which is caught
            // below, so the tab titles simply stay unset.
            AppInfoRetriever2 aw = deviceInfoAdapter.getAppFragment().getAppInfoWrapper()
                    .getAppInfoRetriever();

            // For example, 40 user apps and 120 system apps lead to setTabContent(40, 120).
            int userAppCount = aw.getAppUserDataHolderList().size();
            int systemAppCount = aw.getAppSystemDataHolderList().size();

            deviceInfoAdapter.getAppFragment().setTabContent(userAppCount, systemAppCount);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    @Override
    public void onVisiblePage(boolean status) {
        // The status is stored as apps-page visibility, so it decides both the menu and whether
        // sorting is allowed.
        appsFragmentVisible = status;

        // RITAR  onCreateOptionsMenu()
        invalidateOptionsMenu();

        // true clears the title and logo to make room for the sort menu; false restores the app
        // name and logo.
        if (status) {
            decorateActionbar(false);
        } else {
            decorateActionbar(true);
        }
    }

    /**
     * Builds an ACTION_SEND text/plain intent addressed to MY_EMAIL, with the given subject, and
     * appUrl as the body text.
     */
    private void sendMessage(String subject, String appChooserTitle, String appUrl) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{MY_EMAIL});
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, appUrl);

        try {
            // Wrapping the intent in a chooser always shows the app picker, with appChooserTitle
            // as its heading.
            startActivity(Intent.createChooser(email, appChooserTitle));

        } catch (ActivityNotFoundException ex) {
            // When no app can handle the intent, a toast is shown instead of a crash.
            Toast.makeText(this, getString(R.string.toast_app_redirect_play), Toast.LENGTH_LONG)
                    .show();
        }
    }

    public void onClickEmail(View view) {
        // The subject "feedback" also serves as the chooser title, and the body is left empty.
        String subject = "feedback";
        String appUrl = "";
        sendMessage(subject, subject, appUrl);
    }

    private void setLanguage(String lang) {
        // A locale built from the stored code, for example "sv", becomes both the process default
        // and the locale of the new Configuration.
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        // A fresh Configuration is used, so the locale is the only field set in it before it is
        // passed to updateConfiguration.
        Configuration config = new Configuration();
        // setLocale exists from API 17; older devices get the public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(myLocale);
        } else {
            config.locale = myLocale;
        }
        // Applies the configuration to this activity's resources, so later getString calls return
        // the chosen language.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Skicka anv. direkt till appens sida i Google Play app
     */
    private void directToGooglePlay() {
        // URI format direkt till korrekt pkg!
        Uri uri = Uri.parse("market://details?id=" + getPackageName());

        // extra för noHistory
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store page from the back stack once the user leaves it;
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        // Utan Google Play-appen: öppna sidan i webbläsaren
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Runs only when no app handles the market: scheme, and opens the same package page
            // through an ordinary web URL instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google" +
                    ".com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public void startStopService(boolean start) {
        if (start) {
            // Starting is skipped when the service is already running, so repeated switch-on
            // events do not start it twice or re-save state.
            if (!isMyServiceRunning(batteryAlarmService.getClass())) {

                // The static flag on the service class is set before startService and cleared
                // before stopService, so the service sees the intended value whichever way it is
                // toggled.
                BatteryAlarmService.restartServiceOnDestroy = true;

                startService(mServiceIntent);

                saveServiceState(true);

                Toast.makeText(this, "service ON!!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            BatteryAlarmService.restartServiceOnDestroy = false;
            // Stopping is unconditional: stopService is called, and false is saved, even if the
            // service was not running.
            stopService(mServiceIntent);

            saveServiceState(false);

            Toast.makeText(this, "service OFF!!!", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Save battery alert switch state in SharedPreference
     *
     * @param ServiceState State of battery alert; Enabled / disabled
     */

    private void saveServiceState(boolean ServiceState) {
        // Stores the switch state in the MY_PREFS_NAME file; apply() writes asynchronously and
        // does not report failure.
        SharedPreferences state = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = state.edit();
        editor.putBoolean("serviceSwitchState", ServiceState);
        editor.apply();
    }

    /**
     * Get status of battery alert switch when activity is loaded.
     *
     * @return state of battery alarm
     */
    private boolean getServiceState() {
        // Returns false when the value has never been saved, so the alarm counts as off by
        // default.
        SharedPreferences getState = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        return getState.getBoolean("serviceSwitchState", false);
    }

    /**
     * Check if BatteryAlarmService is running.
     *
     * @param serviceClass Battery alert service
     * @return status of service; running = true; not running = false
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Scans the running services, with no limit on the count, and compares each one's class
        // name to serviceClass; the first match returns true.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer
                .MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("Service körs?", "true");
                return true;
            }
        }
        Log.i("Service körs?", "false");
        return false;
    }

    public void onClickDeviceInfo(View view) {
        // The view's tag must be a string holding a decimal integer. A non-numeric tag throws
        // NumberFormatException, and a number matching no case constant shows nothing.
        String myTag = (String) view.getTag();
        switch (Integer.parseInt(myTag)) {
            // Each case passes an HTML-parsed info text and header to showDialog; the cases that
            // also pass an icon and a URL use the four-argument overload.
            case DeviceFragment.MANUFACTURER_TAG: // Manufacturer
                showDialog(Html.fromHtml(getString(R.string.manufacturer_info)),
                        Html.fromHtml(getString(R.string.manufacturer)));
                break;
            case DeviceFragment.BRAND_TAG: // Brand
                showDialog(Html.fromHtml(getString(R.string.brand_info)),
                        Html.fromHtml(getString(R.string.brand)));
                break;
            case DeviceFragment.MODEL_TAG: // Model
                showDialog(Html.fromHtml(getString(R.string.model_info)),
                        Html.fromHtml(getString(R.string.model)));
                break;
            case DeviceFragment.SERIAL_TAG: // Serial number
                showDialog(Html.fromHtml(getString(R.string.serial_info)),
                        Html.fromHtml(getString(R.string.serial)));
                break;
            case DeviceFragment.DEVICE_ID_TAG: // Device ID
                showDialog(Html.fromHtml(getString(R.string.id_info)),
                        Html.fromHtml(getString(R.string.id)));
                break;
            case DeviceFragment.CPU_TAG: // CPU
                // From CPU down to aspect ratio, every case uses the WIKI icon together with a
                // specific URL string resource.
                showDialog(Html.fromHtml(getString(R.string.cpu_name_info)),
                        Html.fromHtml(getString(R.string.cpu)),
                        drawable_resource[WIKI], getString(R.string
                                .internet_deviceinfo_cpu_wiki));
                break;
            case DeviceFragment.MOTHER_BOARD_TAG: // Motherboard
                showDialog(Html.fromHtml(getString(R.string.board_info)),
                        Html.fromHtml(getString(R.string.board)), drawable_resource[WIKI],
                        getString(R.string
                                .internet_deviceinfo_motherboard_wiki));
                break;
            case DeviceFragment.BOOTLOADER_TAG: // Bootloader
                showDialog(Html.fromHtml(getString(R.string.bootloader_info)),
                        Html.fromHtml
                                (getString(R.string.bootloader)), drawable_resource[WIKI],
                        getString(R.string.internet_deviceinfo_bootloader_wiki));
                break;
            case DeviceFragment.SCREEN_RESOLUTION_TAG: // Resolution
                showDialog(Html.fromHtml(getString(R.string.screen_resolution_info)),
                        Html.fromHtml(getString(R.string
                                .screen_dimension)), drawable_resource[WIKI],
                        getString(R.string.internet_deviceinfo_resolution_wiki));
                break;
            case DeviceFragment.DPI_TAG: // DPI
                showDialog(Html.fromHtml(getString(R.string.dpi_info)),
                        Html.fromHtml(getString(R.string.dpi)),
                        drawable_resource[WIKI], getString(R.string.internet_deviceinfo_ppi_wiki));
                break;
            case DeviceFragment.FRAMERATE_ID_TAG: // Refresh rate
                showDialog(Html.fromHtml(getString(R.string.framerate_info)),
                        Html
                                .fromHtml(getString(R.string.refresh_rate)),
                        drawable_resource[WIKI], getString(R.string.internet_deviceinfo_refreshrate_wiki));
                break;
            case DeviceFragment.SCREEN_SIZE_TAG: // Screen size
                showDialog(Html.fromHtml(getString(R.string.screensize_info)),
                        Html.fromHtml(getString(R.string
                                .screen_inch)), drawable_resource[WIKI],
                        getString(R.string.internet_deviceinfo_displaysize_wiki));
                break;
            case DeviceFragment.ASPECT_RATIO: // Aspect ratio
                showDialog(Html.fromHtml(getString(R.string.aspect_ratio_info)),
                        Html.fromHtml(getString(R.string
                                .aspect_ratio)), drawable_resource[WIKI],
                        getString(R.string.internet_deviceinfo_aspectratio_wiki));
                break;
            case DeviceFragment.CAMERA_TAG: // Camera
                // The camera case shows only the text and header, with no icon or link.
                showDialog(Html.fromHtml(getString(R.string.camera_info)),
                        Html.fromHtml(getString(R.string.camera)));
                break;
        }

    }

    public void onClickOSinfo(View view) {
        // Uses the same tag-to-dialog scheme as onClickDeviceInfo, matched against OSfragment's
        // tag constants.
        String myTag = (String) view.getTag();
        switch (Integer.parseInt(myTag)) {
            case OSfragment.OS_VERSION_NUMBER_TAG: // Android version
                // Version number and version name both link to the same version-history URL
                // resource.
                showDialog(Html.fromHtml(getString(R.string.os_version_info)),
                        Html.fromHtml(getString(R.string.os_version_label)),
                        drawable_resource[WIKI], getString(R.string
                                .internet_osinfo_versionhistory));
                break;
            case OSfragment.OS_VERSION_NAME_TAG: // Version name
                showDialog(Html.fromHtml(getString(R.string.os_version_name_info)),
                        Html.fromHtml(getString(R.string.os_version_name_label)),
                        drawable_resource[WIKI], getString(R.string
                                .internet_osinfo_versionhistory));
                break;
            case OSfragment.OS_API_LEVEL_TAG: // API Level
                showDialog(Html.fromHtml(getString(R.string.os_api_level_info)),
                        Html.fromHtml(getString(R.string.os_api_level_label)),
                        drawable_resource[WIKI], getString(R.string
                                .internet_osinfo_api));
                break;
            case OSfragment.OS_COMPILATION_ID_TAG: // Build ID
                // Build ID, build time and fingerprint show text and header only.
                showDialog(Html.fromHtml(getString(R.string.os_build_id_info)),
                        Html.fromHtml(getString(R.string.os_build_id_label)));
                break;
            case OSfragment.OS_COMPILATION_DATE_TAG: // Build time
                showDialog(Html.fromHtml(getString(R.string.os_build_time_info)),
                        Html.fromHtml(getString(R.string
                                .os_build_time_label)));
                break;
            case OSfragment.OS_FINGERPRINT_TAG: // Fingerprint
                showDialog(Html.fromHtml(getString(R.string.os_fingerprint_info)),
                        Html.fromHtml(getString(R.string.os_fingerprint_label)));
                break;
        }
    }

    public void onClickCPUinfo(View view) {

        // Same tag scheme, using CPUfragment constants; the CPU case reuses the device page's CPU
        // info text and link but has its own header label.
        String myTag = (String) view.getTag();
        switch (Integer.parseInt(myTag)) {
            case CPUfragment.CPU_TAG: // CPU

                showDialog(Html.fromHtml(getString(R.string.cpu_name_info)),
                        Html.fromHtml(getString(R.string.cpu_name_label)),
                        drawable_resource[WIKI], getString(R.string
                                .internet_deviceinfo_cpu_wiki));
                break;
            case CPUfragment.CPU_ARCH_TAG: // CPU Arch
                showDialog(Html.fromHtml(getString(R.string.cpu_arch_info)),
                        Html.fromHtml(getString(R.string.Architecture_label)),
                        drawable_resource[WIKI],
                        getString(R.string.internet_cpuinfo_arch));
                break;
            case CPUfragment.CPU_ABI_TAG: // ABI's
                showDialog(Html.fromHtml(getString(R.string.cpu_abi_info)),
                        Html.fromHtml(getString(R.string.ABI_label)),
                        drawable_resource[WIKI],
                        getString(R.string.internet_cpuinfo_abi));
                break;
            case CPUfragment.CPU_N_CORES_TAG: // Number of CPU cores

                showDialog(Html.fromHtml(getString(R.string.cpu_ncores_info)),
                        Html.fromHtml(getString(R.string.number_of_cores_label)),
                        drawable_resource[WIKI], getString(R.string
                                .internet_cpuinfo_cores));
                break;
            case CPUfragment.RAM_AVAIL_TAG: // Available RAM
                // Available and total RAM rows have no link; the percentage row does.
                showDialog(Html.fromHtml(getString(R.string.ram_available_info)),
                        Html.fromHtml(getString(R.string.available_ram_label)));
                break;
            case CPUfragment.RAM_TOTAL_TAG: // Total RAM
                showDialog(Html.fromHtml(getString(R.string.ram_total_info)),
                        Html.fromHtml(getString(R.string.total_ram_label)));
                break;
            case CPUfragment.RAM_INFO_TAG: // Available RAM in %
                showDialog(Html.fromHtml(getString(R.string.ram_mem_info)),
                        Html.fromHtml(getString(R.string.available_ram_percent_label)),
                        drawable_resource[WIKI], getString(R.string
                                .internet_cpuinfo_ram));
                break;
        }

    }

    public void onClickGPUinfo(View view) {
        // Same tag scheme for GPUfragment rows; the vendor and texture-size rows use the WWW icon,
        // while version rows use WIKI.
        String myTag = (String) view.getTag();
        switch (Integer.parseInt(myTag)) {
            case GPUfragment.GPU_VENDOR_TAG: // GPU Vendor

                showDialog(Html.fromHtml(getString(R.string.gpu_vendor_info)),
                        Html.fromHtml(getString(R.string.gpuVendorLabel)),
                        drawable_resource[WWW], getString(R.string
                                .internet_gpuinfo_vendor));
                break;
            case GPUfragment.GPU_VERSION_TAG: // GPU Version
                showDialog(Html.fromHtml(getString(R.string.gpu_version_info)),
                        Html.fromHtml(getString(R.string.gpuLabel)),
                        drawable_resource[WIKI], getString(R.string
                                .internet_gpuinfo_gpu));
                break;
            case GPUfragment.GPU_OPENGLES_VERSION_TAG: // GPU OpenGl version
                showDialog(Html.fromHtml(getString(R.string.gpu_opengles_info)),
                        Html
                                .fromHtml(getString(R.string.gpuVersionLabel)),
                        drawable_resource[WIKI], getString(R.string.internet_gpuinfo_version));
                break;
            case GPUfragment.GPU_MAX_TEXTURE_SIZE_TAG: // GPU Max Texture size
                showDialog(Html.fromHtml(getString(R.string.gpu_max_text_size_info)),
                        Html.fromHtml(getString(R.string.gpuMaxTextureSizeLabel)),
                        drawable_resource[WWW], getString(R.string
                                .internet_gpuinfo_texture));
                break;
            case GPUfragment.GPU_GL_EXTENSION_TAG: // GPU extensions

                // The extensions row shows only text and a header.
                showDialog(Html.fromHtml(getString(R.string.gpu_gl_ext_info)),
                        Html.fromHtml(getString(R.string.gpuExtensionLabel)));
                break;
        }
    }

    public void onClickStorageinfo(View view) {
        // Same tag scheme for StorageFragment rows; only the storage and system-size rows carry an
        // icon and link.
        String myTag = (String) view.getTag();
        switch (Integer.parseInt(myTag)) {
            case StorageFragment.STORAGE_TAG: // Storage devices?
                showDialog(Html.fromHtml(getString(R.string.storage_info)),
                        Html.fromHtml(getString(R.string.internal_storage_header)),
                        drawable_resource[WIKI], getString(R.string
                                .internet_storageinfo_storage));

                break;
            case StorageFragment.STORAGE_TOTAL_TAG: // Total storage size
                showDialog(Html.fromHtml(getString(R.string.storage_total_info)),
                        Html.fromHtml(getString(R.string.total_storage_size)));
                break;
            case StorageFragment.STORAGE_AVAILABLE_TAG: // Available storage size
                showDialog(Html.fromHtml(getString(R.string.storage_available_info)),
                        Html.fromHtml(getString(R.string.available_storage_size)));
                break;
            case StorageFragment.STORAGE_SYSTEM_TAG: // System size
                showDialog(Html.fromHtml(getString(R.string.storage_system_info)),
                        Html.fromHtml(getString(R.string.system_storage_size)),
                        drawable_resource[WWW], getString(R.string
                                .internet_storageinfo_partition));
                break;
        }
    }

    public void onClickNetworkinfo(View view) {
        // Same tag scheme for NetworkFragment rows; status rows show text only, and every other
        // row adds the WIKI icon and a URL.
        String myTag = (String) view.getTag();
        switch (Integer.parseInt(myTag)) {
            case NetworkFragment.WIFI_TAG: // WiFi
                showDialog(Html.fromHtml(getString(R.string.wifi_info)),
                        Html.fromHtml(getString(R.string.wifi_label)),
                        drawable_resource[WIKI], getString(R.string.internet_network_wifi));
                break;
            case NetworkFragment.WIFI_STATUS_TAG: // Status
                showDialog(Html.fromHtml(getString(R.string.status_wifi_info)),
                        Html.fromHtml(getString(R.string.wifi_status_label)));
                break;
            case NetworkFragment.WIFI_SSID_TAG: // SSID
                showDialog(Html.fromHtml(getString(R.string.ssid_info)),
                        Html.fromHtml(getString(R.string.wifi_ssid_label)),
                        drawable_resource[WIKI], getString(R.string.internet_network_ssid));
                break;
            case NetworkFragment.WIFI_BSSID_TAG: // BSSID
                showDialog(Html.fromHtml(getString(R.string.bssid_info)),
                        Html.fromHtml(getString(R.string.wifi_bssid_label)),
                        drawable_resource[WIKI], getString(R.string.internet_network_bssid));
                break;
            case NetworkFragment.WIFI_RSSI_TAG: // RSSI
                showDialog(Html.fromHtml(getString(R.string.rssi_info)),
                        Html.fromHtml(getString(R.string.wifi_rssi_label)),
                        drawable_resource[WIKI], getString(R.string.internet_network_rssi));
                break;
            case NetworkFragment.WIFI_STRENGTH_TAG: // Signal Strength
                // WiFi and mobile signal strength share the dBm link, while mobile level shares
                // the RSSI link.
                showDialog(Html.fromHtml(getString(R.string.strength_wifi_info)),
                        Html.fromHtml(getString(R.string.wifi_strength_label)),
                        drawable_resource[WIKI], getString(R.string.internet_network_dbm));
                break;
            case NetworkFragment.WIFI_FREQ_TAG: // Freq
                showDialog(Html.fromHtml(getString(R.string.freq_info)),
                        Html.fromHtml(getString(R.string.wifi_frequency_label)),
                        drawable_resource[WIKI], getString(R.string.internet_network_frequency));
                break;
            case NetworkFragment.WIFI_LINKSPEED_TAG: // Link speed
                showDialog(Html.fromHtml(getString(R.string.linkspeed_info)),
                        Html.fromHtml(getString(R.string.wifi_linkspeed_label)),
                        drawable_resource[WIKI], getString(R.string.internet_network_linkspeed));
                break;
            case NetworkFragment.WIFI_IP_TAG: // IP
                showDialog(Html.fromHtml(getString(R.string.ip_info)),
                        Html.fromHtml(getString(R.string.wifi_ip_label)),
                        drawable_resource[WIKI], getString(R.string.internet_network_ip));
                break;
            case NetworkFragment.WIFI_GATEWAY_TAG: // Gateway
                showDialog(Html.fromHtml(getString(R.string.gateway_info)),
                        Html.fromHtml(getString(R.string.wifi_gateway_label)),
                        drawable_resource[WIKI], getString(R.string.internet_network_gateway));
                break;
            case NetworkFragment.WIFI_DHCP_TAG: // DHCP server
                showDialog(Html.fromHtml(getString(R.string.dhcp_info)),
                        Html.fromHtml(getString(R.string.wifi_dhcp_label)),
                        drawable_resource[WIKI], getString(R.string.internet_network_dhcp));
                break;
            case NetworkFragment.WIFI_MAC_ADDRESS_TAG: // Mac address
                showDialog(Html.fromHtml(getString(R.string.macaddress_info)),
                        Html.fromHtml(getString(R.string.wifi_mac_label)),
                        drawable_resource[WIKI], getString(R.string.internet_network_mac));
                break;
            case NetworkFragment.MOBILE_STATUS_TAG: // Status, Mobile network
                showDialog(Html.fromHtml(getString(R.string.status_mobile_info)),
                        Html.fromHtml(getString(R.string.mobile_status_label)));
                break;
            case NetworkFragment.MOBILE_STRENGTH_TAG: // Signal Strength, Mobile network
                showDialog(Html.fromHtml(getString(R.string.strength_mobile_info)),
                        Html.fromHtml(getString(R.string.mobile_strength_label)),
                        drawable_resource[WIKI], getString(R.string.internet_network_dbm));
                break;
            case NetworkFragment.MOBILE_LEVEL_TAG: // Level, Mobile network
                showDialog(Html.fromHtml(getString(R.string.level_mobile_info)),
                        Html.fromHtml(getString(R.string.mobile_level_label)),
                        drawable_resource[WIKI], getString(R.string.internet_network_rssi));
                break;
            case NetworkFragment.MOBILE_OPERATOR_TAG: // Operator, Mobile network
                showDialog(Html.fromHtml(getString(R.string.operator_mobile_info)),
                        Html.fromHtml(getString(R.string.mobile_operator_label)),
                        drawable_resource[WIKI], getString(R.string.internet_network_mobileoperator));
                break;
        }

    }

    public void onClickBatteryInfo(View view) {
        // Same tag scheme for BatteryFragment rows; only voltage and type carry the WIKI icon and
        // a link.
        String myTag = (String) view.getTag();

        switch (Integer.parseInt(myTag)) {

            case BatteryFragment.BATTERY_HEALTH_TAG: // Battery health
                showDialog(Html.fromHtml(getString(R.string.battery_health_info)),
                        Html.fromHtml(getString(R.string.batteryHealthLabel)));
                break;
            case BatteryFragment.BATTERY_LEVEL_TAG: // Battery level
                showDialog(Html.fromHtml(getString(R.string.battery_level_info)),
                        Html.fromHtml(getString(R.string.batteryLevelLabel)));
                break;
            case BatteryFragment.BATTERY_TEMPERATURE_TAG: // Battery temperature
                showDialog(Html.fromHtml(getString(R.string.battery_temperature_info)),
                        Html.fromHtml(getString(R.string.batteryTempLabel)));
                break;
            case BatteryFragment.BATTERY_VOLTAGE_TAG: // Battery voltage
                showDialog(Html.fromHtml(getString(R.string.battery_voltage_info)),
                        Html.fromHtml(getString(R.string.batteryVoltageLabel)),
                        drawable_resource[WIKI], getString(R.string.internet_battery_voltage));
                break;
            case BatteryFragment.BATTERY_TYPE_TAG: // Battery type
                showDialog(Html.fromHtml(getString(R.string.battery_type_info)),
                        Html.fromHtml(getString(R.string.batteryTypeLabel)),
                        drawable_resource[WIKI], getString(R.string.internet_battery_type));
                break;
            case BatteryFragment.BATTERY_POWERSOURCE_TAG: // Main charging source
                showDialog(Html.fromHtml(getString(R.string.battery_currentsource_info)),
                        Html.fromHtml(getString(R.string.batterySourceLabel)));
                break;
            case BatteryFragment.BATTERY_STATUS_TAG: // Battery status
                showDialog(Html.fromHtml(getString(R.string.battery_status_info)),
                        Html.fromHtml(getString(R.string.batteryStatusLabel)));
                break;
        }
    }

    /**
     * Shows information about selected item in layout. Only the information text is passed to
     * the dialog.
     *
     * @param infoText story content, used as prominent text.
     */
    private void showDialog(String infoText) {
        // Puts only the text, as a String, under "dev_info"; no title, icon or URL keys are set.
        Bundle bundle = new Bundle();

        bundle.putString("dev_info", infoText);
        infoDialog.setArguments(bundle);

        // The dialog is shown only when not already added; otherwise a toast reports it, after its
        // arguments have already been replaced.
        if (!infoDialog.isAdded()) {

            infoDialog.show(getSupportFragmentManager(), "info_dialog");
        } else {
            Toast.makeText(this, "fragment already added", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows information about selected item in layout. Only the information text is passed to
     * the dialog.
     *
     * @param infoText story content, used as prominent text.
     */
    private void showDialog(CharSequence infoText) {
        Bundle bundle = new Bundle();

        // Same as the String overload but stores a CharSequence, so spans from Html.fromHtml stay
        // intact.
        bundle.putCharSequence("dev_info", infoText);
        infoDialog.setArguments(bundle);

        if (!infoDialog.isAdded()) {

            infoDialog.show(getSupportFragmentManager(), "info_dialog");
        } else {
            Toast.makeText(this, "fragment already added", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows information about selected item in layout. A header and chunk information is passed to
     * the dialog.
     *
     * @param infoText story content, used as prominent text.
     * @param params   title of dialog, i.e. header.
     */
    private void showDialog(CharSequence infoText, CharSequence params) {
        Bundle bundle = new Bundle();

        bundle.putCharSequence("dev_info", infoText);
        // Adds the header under "dev_info_title" next to the text.
        bundle.putCharSequence("dev_info_title", params);
        infoDialog.setArguments(bundle);

        if (!infoDialog.isAdded()) {

            infoDialog.show(getSupportFragmentManager(), "info_dialog");
        } else {
            Toast.makeText(this, "fragment already added", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows information about selected item in Device Info. A header and chunk information is
     * passed to the dialog.
     *
     * @param infoText story content, used as prominent text.
     * @param params   title of dialog, i.e. header.
     */
    private void showDialog(CharSequence infoText, CharSequence params, int drawableId, String url) {
        // Carries all four values: text, title, icon resource ID under "dev_drawable", and URL
        // string under "fragment_url".
        Bundle bundle = new Bundle();

        bundle.putCharSequence("dev_info", infoText);
        bundle.putCharSequence("dev_info_title", params);
        bundle.putInt("dev_drawable", drawableId);
        bundle.putString("fragment_url", url);
        infoDialog.setArguments(bundle);

        if (!infoDialog.isAdded()) {

            // The tag "info_dialog" is shared by every overload, since they all show the same
            // InfoDialog instance.
            infoDialog.show(getSupportFragmentManager(), "info_dialog");
        } else {
            Toast.makeText(this, "fragment already added", Toast.LENGTH_SHORT).show();
        }
    }


    private void fetchFromFirebase() {
        FirebaseDatabase firebaseDb = FirebaseDatabase.getInstance();
        // getReference() with no path points at the database root, so each top-level child is
        // visited in onDataChange.
        DatabaseReference myRef = firebaseDb.getReference();

        // A single-value listener fires once with the current data and is then removed, so later
        // database changes do not reach apiFracList.
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Object snapobj;
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // Only the child keyed "versions" is used; every other top-level child is
                    // skipped.
                    if (ds.getKey().equals("versions")) {
                        try {
                            snapobj = ds.getValue();
                            // Because of type erasure this cast checks only that the value is an
                            // ArrayList, not the types of its maps or entries. If it fails,
                            // apiFracList keeps its previous value, which is the empty list at
                            // first.
                            apiFracList = (ArrayList<HashMap<String, Float>>) snapobj;
                        } catch (ClassCastException cce) {
                            cce.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A canceled or denied read is only logged, leaving apiFracList empty.
                Log.w("TAG", "Failed to read value.", databaseError.toException());
            }
        });
    }
}
