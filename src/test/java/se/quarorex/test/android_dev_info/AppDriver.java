package se.quarorex.test.android_dev_info;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared set-up of the tests: starts the app as its launcher does and reads what it shows.
 */
final class AppDriver {

    private AppDriver() {
    }

    /** Starts MainActivity in English with the looper run. */
    static MainActivity start() {
        return start(SettingsActivity.ENGLISH);
    }

    static MainActivity start(String language) {
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsActivity.MY_PREFS_LANG, Context.MODE_PRIVATE)
                .edit().putString(SettingsActivity.LANGUAGE_KEY, language).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment of the given class that the activity holds, e.g. a page or a shown dialog. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the label with the given tag on a page, as a user taps it. */
    static void tapLabel(Fragment page, int tag) {
        View label = page.getView().findViewWithTag(String.valueOf(tag));
        label.performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    static View viewWithText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static Intent nextStartedActivity(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
