/*
 * Settings screen where the user picks Swedish or English, stored under "lang" in the
 * "MyPrefsLang" preferences. onCreate restores the saved choice into the radio buttons, and the
 * radio listeners save a new choice and set languageSelected. The screen can be left by the back
 * key or the go-back menu item. Either way, checkLanguageSelected reports RESULT_OK if a language
 * was picked during this visit and RESULT_CANCELED otherwise.
 */
package se.quarorex.test.android_dev_info;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class SettingsActivity extends AppCompatActivity {
public static final String MY_PREFS_LANG ="MyPrefsLang", LANGUAGE_KEY ="lang"
        ,SWEDISH ="sv",ENGLISH="en";
  private RadioButton radioSweden,radioEngland;
  /**
   * Becomes true once a listener has stored a language during this visit, and decides the result
   * code.
   */
  private boolean languageSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        radioSweden=findViewById(R.id.swedish_language_radio_id);
        radioEngland=findViewById(R.id.english_language_radio_id);


        // The listeners are attached before the saved language is restored, so they do fire for
        // that setChecked. isShown() is still false during onCreate, though, so the restore
        // neither writes preferences nor sets languageSelected.
        initRadioListeners();

        // With nothing stored, getPrefLanguage returns SWEDISH, so Swedish is checked by default.
        if(getPrefLanguage().equals(SWEDISH)){
            radioSweden.setChecked(true);
        }
        if(getPrefLanguage().equals(ENGLISH)){
            radioEngland.setChecked(true);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_goback) {
            // The result has to be set before finish so the calling activity receives it.
            checkLanguageSelected();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void checkLanguageSelected() {
        Intent resultIntent = new Intent();
        // The intent carries no extras; only the result code tells the caller whether the language
        // changed.
        if (languageSelected) {
            setResult(RESULT_OK, resultIntent);
            Toast.makeText(this, getString(R.string.toast_settings_notification),Toast.LENGTH_LONG).show();
        } else
            setResult(RESULT_CANCELED, resultIntent);
    }

    private void initRadioListeners() {
        radioSweden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked && radioSweden.isShown()){
                    // Unchecking the other button keeps at most one language checked.
                    radioEngland.setChecked(false);
                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_LANG, MODE_PRIVATE).edit();
                    editor.putString(LANGUAGE_KEY, SWEDISH);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.apply();
                    languageSelected=true;
                }
            }
        });
        radioEngland.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked && radioEngland.isShown()){
                    radioSweden.setChecked(false);
                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_LANG, MODE_PRIVATE).edit();
                    editor.putString(LANGUAGE_KEY, ENGLISH);
                    editor.apply();
                    languageSelected=true;
                }
            }
        });
    }
    private String getPrefLanguage() {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_LANG, MODE_PRIVATE);
        return prefs.getString(LANGUAGE_KEY, SWEDISH);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        checkLanguageSelected();
        finish();
    }
}
