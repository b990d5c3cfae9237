/*
 * Supplies a four-page pager with fixed fragments: all four are built once with the adapter, and
 * the same instance is handed back every time its position is asked for.
 */
package se.pelsarix.appinfo

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

           class MyPageAdapterKT(fm: FragmentManager, private val context: Context) : FragmentPagerAdapter(fm){
    private val fragment1: Fragment1 = Fragment1.instanceOfFragment("this is fragment1")
    private val fragment2: Fragment2 = Fragment2.instanceOfFragment("this is fragment2")
    private val fragment3: Fragment3 = Fragment3.instanceOfFragment("this is fragment3")
    private val appFragment: AppFragment = AppFragment.instanceOfFragment("this is appfragment")

    /**
     * Positions 0 to 3 map to appFragment, fragment1, fragment2 and fragment3 in that order; any
     * other position falls back to appFragment.
     */
    override fun getItem(pos: Int): Fragment {
        when (pos) {
            0 -> return appFragment
            1 ->   return fragment1
            2 -> return fragment2
            3 -> return fragment3
        }

        return appFragment
    }

    override fun getCount(): Int {
        return N_TABS
    }

    companion object {
            /**
             * The pager asks for positions 0 to N_TABS - 1, so this must equal the number of cases
             * in getItem.
             */
            val N_TABS = 4
        }
}
