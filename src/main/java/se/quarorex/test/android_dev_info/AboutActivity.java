/*
 * Shows an about screen whose toolbar carries only a back action, and fills the name and version
 * texts once in onCreate.
 */
package se.quarorex.test.android_dev_info;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the app name, its version and a short text about the app.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden, so the name the user sees is the about_app_name view.
        // getSupportActionBar is not null here because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ((TextView) findViewById(R.id.about_app_name)).setText(Html.fromHtml(getString(R.string.app_name)));
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.version_label) + " " + BuildConfig.VERSION_NAME);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back item closes this activity; any other item goes to the default handling.
        if (item.getItemId() == R.id.action_goback) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
