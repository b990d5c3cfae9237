/*
 * Feeds four fixed pages to a pager: the app page first, then three placeholder fragments. Each
 * fragment is created once when the adapter is built, and the same instance is returned on every
 * request.
 */
package se.pelsarix.appinfo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyPageAdapter extends FragmentPagerAdapter {
    private Context context;
    public MyPageAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
    }

    private Fragment fragment1 = Fragment1.instanceOfFragment("this is fragment1");
    private Fragment fragment2 = Fragment2.instanceOfFragment("this is fragment2");
    private Fragment fragment3 = Fragment3.instanceOfFragment("this is fragment3");
    private Fragment appFragment = AppFragment.instanceOfFragment("this is appfragment");

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch(position){
            case 0:
                return appFragment;
            case 1:
                return fragment1;
            case 2:
                return fragment2;
            case 3:
                return fragment3;
            // Positions outside 0 to 3 fall back to the app page, though getCount keeps the pager
            // within that range.
            default:
                return appFragment;
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
