/*
 * Shows installed apps in a list under a tab strip, where the user switches between user and
 * system apps and resorts them. onCreateView builds an AppInfoWrapper around the ListView and
 * starts an AsyncLoader, then customizes the tabs and attaches listeners; a row tap opens a reused
 * detail dialog. Tabs 0 and 1 swap the adapter between the retriever's two lists, while tabs 3 and
 * 4 resort both lists in place by name or size, alternating direction through each tab's tag. Sort
 * state lives both in sort_by and in AppDataHolder's static category, and the adapter's sections
 * exist only for name order.
 */
package se.pelsarix.appinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;

public class AppFragment extends Fragment {

    /**
     * Integer codes for sort(), separate from the Constants values that AppDataHolder compares by.
     */
    public static final int SORT_BY_SIZE = 0;
    public static final int SORT_BY_NAME = 1;
    public static final String KEY_APPFRAGMENT  = "appfragment";

    private TabLayout tabLayout;
    private ListView listView;
    private AppListAdapter appListAdapter;
    private AppInfoWrapper appInfoWrapper;
    /**
     * Indexed by tab position, matching the tabLayout.getTabAt indices; createTabs fills slots 0
     * and 1.
     */
    private TextView[] tabs = new TextView[5];
    /**
     * Position of the last selected tab. It is given to the wrapper at creation and to the detail
     * dialog's arguments.
     */
    private int current_tab = 0;
    private View view;
    private Context context;
    private boolean isVisible = false;
    private boolean isDataLoaded = false;
    private AsyncLoader asyncLoader;
    /**
     * One dialog instance, reused for every row tap.
     */
    AppInfoDialog2 appInfoDialog;
    private Notifyer notifyer;
    /**
     * Decides whether switching between the two app tabs rebuilds the adapter's sections (name
     * order) or clears them (size order).
     */
    private int sort_by = SORT_BY_NAME;

    public AppFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appInfoDialog = new AppInfoDialog2();
        // getArguments() is non-null only when the fragment is built through instanceOfFragment;
        // with a bare constructor this line fails.
        String tag    = getArguments().getString(KEY_APPFRAGMENT, "default");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_app, container, false);
        // Must run first, because it looks up listView and tabLayout, which createTabs and
        // initListeners use.
        initCoreOfModule();
        createTabs();
        initListeners();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser) {
            isVisible = true;
            // Can run before onCreateView has created appInfoWrapper, e.g. when this is the
            // pager's first page; the host is not told then.
            if (appInfoWrapper != null)
                appInfoWrapper.getNotifyer().onVisiblePage(true);
        }
        else {
            isVisible = false;
            // Hiding can also come before onCreateView, while appInfoWrapper is still null; the
            // NullPointerException is logged and ignored.
            try {
                appInfoWrapper.getNotifyer().onVisiblePage(false);
            } catch (NullPointerException npe){
                npe.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must implement Notifyer, or this cast throws ClassCastException.
        // onAttach comes before onCreateView, so initCoreOfModule can pass the Notifyer on to the
        // wrapper.
        notifyer = (Notifyer) context;
    }

    /**
     * Needs createTabs to have run. With ucount 12, the first tab shows the user_apps label
     * followed by " (12)".
     */
    public void setTabContent(int ucount, int scount) {
        tabs[0].setText(context.getString(R.string.user_apps) + " (" + ucount + ")");
        tabs[1].setText(context.getString(R.string.system_apps) + " (" + scount + ")");
    }

    private void createTabs(){
        // Each tab gets an inflated TextView with its icon above the text; the layout must already
        // hold tabs at positions 0 and 1.
        tabs[0] = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_customizer, null);
        tabs[0].setText(getActivity().getString(R.string.user_apps));
        tabs[0].setTag("tabOneTag");
        tabs[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.user_apps, 0, 0);
        tabs[0].setGravity(Gravity.CENTER);
        tabLayout.getTabAt(0).setCustomView(tabs[0]);
        tabLayout.getTabAt(0).setTag("tabOneTag");

        tabs[1] = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_customizer, null);
        tabs[1].setText(getActivity().getString(R.string.system_apps));
        tabs[1].setTag("tabTwoTag");
        tabs[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.system_apps, 0, 0);
        tabs[1].setGravity(Gravity.CENTER);
        tabLayout.getTabAt(1).setCustomView(tabs[1]);
        tabLayout.getTabAt(1).setTag("tabTwoTag");
    }

    private void initCoreOfModule() {
        listView  = view.findViewById(R.id.applist);
        tabLayout = view.findViewById(R.id.app_tabs);

        // The wrapper receives the current tab and the host's Notifyer before
        // asyncLoader.execute() starts loading into it.
        appInfoWrapper = new AppInfoWrapper(listView, getActivity());
        appInfoWrapper.setListInUse(current_tab);
        appInfoWrapper.setNotifierI(notifyer); // Add call to Notify from Wrapper
        asyncLoader = new AsyncLoader(getContext(), appInfoWrapper);
        asyncLoader.execute();
    }

    private void initListeners(){
        initTabClickListener();
        initListViewListener();
    }

    private void initListViewListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long l) {
                // Skips the tap while the dialog is already added, so the one instance is not
                // shown twice.
                if (!appInfoDialog.isAdded()) {
                    appInfoDialog.set_wrapper(appInfoWrapper);

                    Bundle bundle = new Bundle();
                    // The tapped row position and the current tab go in as arguments, alongside
                    // the wrapper set above.
                    bundle.putInt("pos", i);
                    bundle.putInt("curr_tab", current_tab);
                    appInfoDialog.setArguments(bundle);

                    Drawable icon = appInfoWrapper.getCurrentList(current_tab).get(i).getIcon();

                    FragmentManager fm = getFragmentManager();
                    appInfoDialog.show(fm, "appDialog");
                    v.invalidate();
                }
            }
        });
    }

    private void initTabClickListener(){
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // current_tab is set before tabSelector, so it records the position even when
                // sorting throws; errors are only logged.
                try{
                    current_tab = tab.getPosition();
                    tabSelector(tab);

                } catch (NullPointerException npe){
                    npe.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
                // Reselecting repeats the same path, so a second press on a sort tab flips its
                // direction again.
                try{
                    current_tab = tab.getPosition();
                    tabSelector(tab);

                } catch (NullPointerException npe){
                    npe.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the shared category, then sorts both retriever lists in place; these are the lists
     * tabSelector hands to the adapter. Size order sorts ascending and then reverses, so sizes 5,
     * 20, 1 become 20, 5, 1, and sections are cleared. Name order stays ascending and rebuilds
     * sections. Any other code only stores sort_by.
     */
    public void sort(final int sort_by){
        this.sort_by = sort_by;
        ArrayList<AppDataHolder> userApps = appInfoWrapper.getAppInfoRetriever().getAppUserDataHolderList();
        ArrayList<AppDataHolder> systemApps = appInfoWrapper.getAppInfoRetriever().getAppSystemDataHolderList();

        switch(sort_by){
            case SORT_BY_NAME:
                AppDataHolder.setSort_category(Constants.SORT_BY_NAME);
                Collections.sort(userApps);
                Collections.sort(systemApps);
                // Sections are rebuilt for the new name order before the adapter redraws.
                appInfoWrapper.getAppListAdapter().initSections();
                appInfoWrapper.getAppListAdapter().notifyDataSetChanged();
                break;
            case SORT_BY_SIZE:
                AppDataHolder.setSort_category(Constants.SORT_BY_SIZE);
                Collections.sort(userApps);
                Collections.sort(systemApps);
                Collections.reverse(userApps);
                Collections.reverse(systemApps);
                appInfoWrapper.getAppListAdapter().notifyDataSetChanged();
                appInfoWrapper.getAppListAdapter().clearSectionList();
                break;
        }
    }

    /**
     * Positions 0 and 1 swap the adapter between the user and system lists, and 3 and 4 resort
     * both lists; any other position does nothing.
     */
    private void tabSelector(TabLayout.Tab tab){
        ArrayList<AppDataHolder> userApps = appInfoWrapper.getAppInfoRetriever().getAppUserDataHolderList();
        ArrayList<AppDataHolder> systemApps = appInfoWrapper.getAppInfoRetriever().getAppSystemDataHolderList();

        switch (tab.getPosition()) {
            case 0:
                appInfoWrapper.getAppListAdapter().setAppList(userApps);
                // Sections are kept only under name order, as sort_by says.
                if(sort_by == SORT_BY_SIZE)
                    appInfoWrapper.getAppListAdapter().clearSectionList();
                else
                    appInfoWrapper.getAppListAdapter().initSections();
                break;
            case 1:
                appInfoWrapper.getAppListAdapter().setAppList(systemApps);
                if(sort_by == SORT_BY_SIZE)
                    appInfoWrapper.getAppListAdapter().clearSectionList();
                else
                    appInfoWrapper.getAppListAdapter().initSections();
                break;
            // Sorts by name ascending, then the tab's tag picks the direction and is flipped along
            // with the icon. Under ALPHA_SORT the lists end descending and the tag becomes
            // ALPHA_SORT_REVERSE, which makes the next press ascending. sort_by is not changed
            // here.
            case 3:
                AppDataHolder.setSort_category(Constants.SORT_BY_NAME);
                Collections.sort(userApps);
                Collections.sort(systemApps);
                appInfoWrapper.getAppListAdapter().notifyDataSetChanged();
                // ALPHASORTS
                if(tabLayout.getTabAt(3).getTag().equals(Constants.ALPHA_SORT)){
                    tabs[3].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.alpha_sort_reverse, 0, 0);
                    tabLayout.getTabAt(3).setTag(Constants.ALPHA_SORT_REVERSE);
                    AppDataHolder.setSort_category(Constants.SORT_BY_NAME);
                    Collections.sort(userApps);
                    Collections.sort(systemApps);
                    Collections.reverse(userApps);
                    Collections.reverse(systemApps);
                    appInfoWrapper.getAppListAdapter().notifyDataSetChanged();
                } else
                if(tabLayout.getTabAt(3).getTag().equals(Constants.ALPHA_SORT_REVERSE)){
                    tabs[3].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.alpha_sort, 0, 0);
                    tabLayout.getTabAt(3).setTag(Constants.ALPHA_SORT);
                    AppDataHolder.setSort_category(Constants.SORT_BY_NAME);
                    Collections.sort(userApps);
                    Collections.sort(systemApps);
                    appInfoWrapper.getAppListAdapter().notifyDataSetChanged();
                }
                break;
            // Starts largest first. Under NUMERIC_SORT the lists stay largest first and the tag
            // becomes NUMERIC_SORT_REVERSE. Under that tag the press re-sorts smallest first and
            // the tag returns to NUMERIC_SORT. Both branches clear sections, and sort_by is not
            // changed here.
            case 4:
                // SIZE SORTS
                AppDataHolder.setSort_category(Constants.SORT_BY_SIZE);
                Collections.sort(userApps);
                Collections.sort(systemApps);
                Collections.reverse(userApps);
                Collections.reverse(systemApps);
                appInfoWrapper.getAppListAdapter().notifyDataSetChanged();
                if(tabLayout.getTabAt(4).getTag().equals(Constants.NUMERIC_SORT)){
                    tabs[4].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.numeric_sort_reverse, 0, 0);
                    tabLayout.getTabAt(4).setTag(Constants.NUMERIC_SORT_REVERSE);
                    AppDataHolder.setSort_category(Constants.SORT_BY_SIZE);
                    Collections.sort(userApps);
                    Collections.sort(systemApps);
                    Collections.reverse(userApps);
                    Collections.reverse(systemApps);
                    appInfoWrapper.getAppListAdapter().clearSectionList();
                    appInfoWrapper.getAppListAdapter().notifyDataSetChanged();
                } else
                if(tabLayout.getTabAt(4).getTag().equals(Constants.NUMERIC_SORT_REVERSE)){
                    tabs[4].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.numeric_sort, 0, 0);
                    tabLayout.getTabAt(4).setTag(Constants.NUMERIC_SORT);
                    AppDataHolder.setSort_category(Constants.SORT_BY_SIZE);
                    Collections.sort(userApps);
                    Collections.sort(systemApps);
                    appInfoWrapper.getAppListAdapter().clearSectionList();
                    appInfoWrapper.getAppListAdapter().notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Stores the tag under KEY_APPFRAGMENT, the argument onCreate reads.
     */
    public static AppFragment instanceOfFragment(String tag){
        AppFragment f = new AppFragment();
        Bundle b = new Bundle();
        b.putString(KEY_APPFRAGMENT, tag);
        f.setArguments(b);
        return f;
    }

    public AppInfoWrapper getAppInfoWrapper() {
        return appInfoWrapper;
    }

    /**
     * Reflects the last setUserVisibleHint call.
     */
    public boolean getIsVisible() {
        return isVisible;
    }

    public boolean getIsDataLoaded() {
        return isDataLoaded;
    }

}
