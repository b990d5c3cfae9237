package se.pelsarix.appinfo

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

/**
 * Forwards cancel and dismiss to the parent fragment when it implements OnCancelListener, then
 * hides the stored container.
 */
open class AppInfoDialog : DialogFragment(), DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    var frame: ViewGroup? = null
    lateinit var layoutView: View
    private var cancelForwarded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        layoutView = inflater.inflate(R.layout.appinfo_layout, container, false)
        // Kept so the callbacks can hide it later. It is null when shown through show(), making
        // those calls no-ops.
        frame = container
        container?.requestFocus()
        frame?.isFocusable = true
        frame?.isFocusableInTouchMode = true
        frame?.setVisibility(View.VISIBLE)


        return layoutView
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        val parent = parentFragment
        if (parent is DialogInterface.OnCancelListener) {
            parent.onCancel(dialog)
            cancelForwarded = true
            frame?.setVisibility(View.GONE)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The base class removes this fragment from its manager.
        super.onDismiss(dialog)
        val parent = parentFragment
        // A plain dismiss also reaches the parent through onCancel; after a cancel, which is
        // always followed by a dismiss, the parent has been told already. The frame is hidden
        // only when the parent listens.
        if (parent is DialogInterface.OnCancelListener && !cancelForwarded) {
            parent.onCancel(dialog)
            frame?.setVisibility(View.GONE)
        }
        cancelForwarded = false
    }

    /**
     * Hides the container whenever the fragment stops, whatever the parent is.
     */
    override fun onStop() {
        super.onStop()
        frame?.setVisibility(View.GONE)
    }
}
