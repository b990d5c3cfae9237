package se.quarorex.test.android_dev_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static se.quarorex.test.android_dev_info.AppDriver.fragment;
import static se.quarorex.test.android_dev_info.AppDriver.idle;
import static se.quarorex.test.android_dev_info.AppDriver.text;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsToolbarAndEightTabsWithReachablePages() {
        MainActivity activity = AppDriver.start();
        assertEquals("Device Info", activity.getSupportActionBar().getTitle().toString());

        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        assertEquals(Arrays.asList("Device", "OS", "CPU", "GPU", "Storage", "Network", "Battery", "Apps"), titles);

        ViewPager pager = activity.findViewById(R.id.viewPager);
        for (int i = 0; i < 8; i++) {
            tabs.getTabAt(i).select();
            idle();
            assertEquals(i, pager.getCurrentItem());
        }
    }

    @Test
    public void labelTapOpensInfoDialogWhoseWebIconOpensTheLink() {
        MainActivity activity = AppDriver.start();
        AppDriver.tapLabel(fragment(activity, DeviceFragment.class), DeviceFragment.FRAMERATE_ID_TAG);

        InfoDialog dialog = fragment(activity, InfoDialog.class);
        assertEquals("Refresh rate", text(dialog.getView(), R.id.info_dialog_title_text));
        assertEquals(activity.getString(R.string.framerate_info), text(dialog.getView(), R.id.info_dialog_main_text));

        dialog.getView().findViewById(R.id.internet_img_view_1_id).performClick();
        Intent link = AppDriver.nextStartedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.internet_deviceinfo_refreshrate_wiki)), link.getData());
        assertNotNull(dialog.getView().findViewById(R.id.quit_fragment_id));
    }
}
