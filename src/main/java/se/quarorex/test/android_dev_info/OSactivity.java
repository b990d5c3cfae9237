/*
 * Lists Android versions with their usage share, and tapping a row opens a feature dialog for it.
 * createAdapter builds a table from five parallel string-array resources, one row per version and
 * one column per array. It then replaces the last column with percentages from a serialized map
 * passed in the launching intent and gives the rows, with the selected OS id, to
 * MyListViewAdapter. The options menu either closes the activity or opens the version history page
 * in a viewer app.
 */
package se.quarorex.test.android_dev_info;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

public class OSactivity extends AppCompatActivity {

    public static final String OS_FEATURES_INT_KEY = "OS_FEATURES_POSITION";
    public static final String OS_FEATURES_NAME_KEY = "OS_FEATURES_NAME";
    public static final String OS_FEATURES_FRAG_KEY = "OS_FEATURES_FRAGMENT";

    private static final String URL = "https://en.wikipedia.org/wiki/Android_version_history";

    /**
     * One column per entry in osResIDs; the last column (index 4) starts as the resource
     * distribution text and may be replaced by a percentage.
     */
    private static final int N_OS_COLUMNS = 5;

    // Values Listview
    private ListView myListView;
    /**
     * Column j of every row comes from osResIDs[j], so this order sets the columns. Column 0
     * (names) is also the key looked up in the usage data.
     */
    private static final int[] osResIDs = {
            R.array.os_names,
            R.array.os_versions,
            R.array.os_apis,
            R.array.os_release_dates,
            R.array.os_distributions
    };
    // Custom Adapter
    private MyListViewAdapter myListViewAdapter;
    /**
     * A single dialog fragment is reused for every row, and the isAdded check keeps a second tap
     * from showing it twice.
     */
    private OSfeaturesFragment osFeaturesFragment = new OSfeaturesFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_osactivity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Any exception from createAdapter is printed, and the screen then shows no list if it was
        // thrown before the adapter was set.
        try {
            createAdapter();
        } catch (NullPointerException npe){
            npe.printStackTrace();
        } catch(NumberFormatException nfe){
            nfe.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    private void createAdapter(){

        HashMap<String, ArrayList> myDict = null;

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The extra is expected to be a map whose "versions" entry is a list of maps, each
            // keyed by OS name.
            myDict = (HashMap<String, ArrayList>) b.getSerializable(MainActivity.OS_FIREBASEDATA_KEY);
        }

        ArrayList<HashMap<String, Object>> versionPercent = myDict.get("versions");
        // The row count comes from os_versions, so every other array in osResIDs needs at least
        // that many entries or the fill loop throws.
        int osVersionLength = getResources().getStringArray(R.array.os_versions).length;
        String[][] usageArray = new String[osVersionLength][N_OS_COLUMNS];

        for(int i=0; i<osVersionLength; i ++ ) {
            for(int j=0; j<N_OS_COLUMNS; j ++) {
                usageArray[i][j] = getResources().getStringArray(osResIDs[j])[i];
            }
        }

        // Hämta OS-ID för den OS vi fick av våran activity
        final int osID = getIntent().getIntExtra(MainActivity.OS_ID_KEY, 0);

        for(int i=0; i<usageArray.length; i++){

            String osVersion = usageArray[i][0];

            // Every map in the list is checked, so when several contain the same name, the last
            // match sets the percentage. Rows with no match keep the resource text.
            for(int k=0;k<versionPercent.size();k++) {
                HashMap<String, Object> tempElement = versionPercent.get(k);

                if (tempElement.containsKey(osVersion)) {
                    Object dataElement = tempElement.get(osVersion);
                    // The value is turned into a string and parsed, so a stored 12.3456 becomes
                    // "12.35%". The format uses the default locale, so the decimal separator can
                    // be a comma.
                    String percent = String.format("%.2f", Double.parseDouble(dataElement + ""));
                    String usageString = percent + "%";
                    usageArray[i][N_OS_COLUMNS-1] = usageString;
                }
            }

        }

        myListViewAdapter = new MyListViewAdapter(this, usageArray, osID);
        myListView = findViewById(R.id.os_listView_id);
        myListView.setAdapter(myListViewAdapter);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {
                if (!osFeaturesFragment.isAdded()) {
                    Bundle bundle = new Bundle();
                    // The tapped row's position is the only argument the dialog receives.
                    bundle.putInt(OS_FEATURES_INT_KEY, position);
                    osFeaturesFragment.setArguments(bundle);
                    osFeaturesFragment.show(getSupportFragmentManager(), OS_FEATURES_FRAG_KEY);
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_oslist, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.action_goback:
                finish();
                return true;
            case R.id.action_wiki:
                directToWiki();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void directToWiki() {

        Uri uri = Uri.parse(URL);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the page as its own document task, kept out of the back history, instead of inside
        // this activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Tries once more with the same URL and no flags; when nothing opens it, the list
            // stays as it is.
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(URL)));
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }

    }

}
