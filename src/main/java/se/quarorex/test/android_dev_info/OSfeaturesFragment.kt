/*
 * Shows one Android release's logo, name and HTML feature text in a title-less dialog with a
 * transparent background. The caller passes a zero-based position in the arguments under
 * OSactivity.OS_FEATURES_INT_KEY. That position indexes the os_names and os_features string arrays
 * and picks the drawable named android_os followed by position + 1.
 */
package se.quarorex.test.android_dev_info

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

class OSfeaturesFragment : DialogFragment() {
    private lateinit var featuresView:View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        featuresView = inflater.inflate(R.layout.os_features_layout, container, false)

        // The window is only touched when shown as a dialog, and requestFeature has to run before
        // the dialog's content is set.
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }

        // The arguments must be set; a missing key gives 0, the first entry.
        val position = this.arguments!!.getInt(OSactivity.OS_FEATURES_INT_KEY)
        // Position 2 looks up drawable android_os3; getIdentifier returns 0 if no such drawable
        // exists.
        val osImageName = "android_os${position+1}"
        val osImageId = resources.getIdentifier(osImageName, "drawable", BuildConfig.APPLICATION_ID)

        val os_names: Array<out String> = resources.getStringArray(R.array.os_names)
        // Both arrays need an entry at this position, kept in the same order.
        val os_name = os_names[position]

        val os_features: Array<out String> = resources.getStringArray(R.array.os_features)
        val htmlString = os_features[position]

        // fromHtml turns the entry's tags into styled text.
        featuresView.findViewById<TextView>(R.id.features_tv_content).text = Html.fromHtml(htmlString)
        featuresView.findViewById<ImageView>(R.id.osfeature_logo).setImageResource(osImageId)
        featuresView.findViewById<TextView>(R.id.os_feature_title_tv).text = os_name

        return featuresView
    }

}
