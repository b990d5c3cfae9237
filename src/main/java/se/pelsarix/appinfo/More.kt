/*
 * Shows the more_fragment layout as a dialog whose window is pinned to the top-left corner and
 * then shifted by fixed offsets.
 */
package se.pelsarix.appinfo

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

open class More : DialogFragment() {
    lateinit var moreView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        moreView = inflater.inflate(R.layout.more_fragment, container, false)

        // The dialog and its window must exist by now, which holds when the fragment is shown as a
        // dialog; otherwise the assertions throw.
        val window = dialog!!.window!!
        window.setGravity(Gravity.TOP or Gravity.LEFT)
        val layoutParams = window.getAttributes()
        // With top-left gravity, x and y are pixel offsets from the left and top edges, so the
        // dialog sits 300 right and 100 down.
        layoutParams.x = 300
        layoutParams.y = 100 //from top
        window.setAttributes(layoutParams)

        return moreView
    }
}
