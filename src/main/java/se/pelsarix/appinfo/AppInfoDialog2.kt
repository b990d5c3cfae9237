/*
 * Builds a dialog showing one app's details (icon, SDK levels, enabled state, package name, size,
 * version, name, uid and permissions), taken from the entry at `position` in the list that the
 * wrapper returns for `listID`. `onCreate` reads both indexes from the arguments and builds the
 * overflow popup, then `onCreateView` inflates the layout and runs `initVariables`,
 * `createButtons`, `initListeners`, `setViews` and `setPermissions` in that order. `initVariables`
 * fills the fields that the later steps read. The popup can launch the app or open its system
 * settings page. Permission rows can be switched between prettified and raw names, and the
 * dialog's alpha follows the scroll position of the activity's scroll view.
 */
package se.pelsarix.appinfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment

class AppInfoDialog2 : DialogFragment() {

    /**
     * Must be set through `set_wrapper` before the view is created. Both `initVariables` and the
     * popup click handler read the current list from it.
     */
    lateinit var wrapper: AppInfoWrapper
    lateinit var launcherIcon: Drawable
    lateinit var packname: String
    var sdkMin: Int = 0
    var sdkTarget: Int = 0
    var position: Int = 0
    lateinit var appName: String
    lateinit var listPopupWindow: ListPopupWindow
    var isEnabled: Boolean = false
    var listID: Int = 0
    var appSize: Float = 0.0f
    lateinit var version: String
    var uid: Int = 0
    lateinit var dialogView: View
    lateinit var permissionsLayout: LinearLayout
    lateinit var prettifyPerm: Array<String?>
    /**
     * Starts empty, so `setPermissions` and the raw/pretty toggles see zero permissions if reading
     * them fails in a way that leaves this field untouched.
     */
    var rawPerm: Array<String> = arrayOf()
    /**
     * Holds permission names that are compared against the prettified names, not the raw ones.
     */
    lateinit var grantedList: ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments are required; a missing one makes the cast to `Int` throw.
        position = arguments?.get("pos") as Int
        listID = arguments?.get("curr_tab") as Int

        // The popup is built here so it already exists when `initListeners` attaches its item
        // listener during `onCreateView`.
        createListPopupWindow()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        dialogView = inflater.inflate(R.layout.app_info_dialog, container, false)
        if (dialog != null && dialog!!.window != null ) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Runs before the dialog shows its content, which `requestFeature` needs.
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }

        // The later steps read fields that `initVariables` assigns. If a lateinit field such as
        // `wrapper` was never set, the exception is caught, the dialog dismisses itself, and the
        // inflated view is still returned.
        try {
            initVariables()
            createButtons()
            initListeners()

            setViews()

            setPermissions()

        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
            this.dismiss()
        }
        return dialogView
    }


    fun createListPopupWindow(){
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics( displayMetrics )
        // The popup is half the screen width, so a 1080 px wide display gives a 540 px popup.
        val width = displayMetrics.widthPixels / 2


        listPopupWindow = ListPopupWindow(activity!!)
        listPopupWindow.width = width

        val ta = activity?.resources?.obtainTypedArray(R.array.appinfo_more_icons)
        val stringArray = activity?.resources?.getStringArray(R.array.appinfo_more)

        // Pairs each label from the string array with the icon at the same index. Item positions 0
        // and 1 are handled in `initListeners`.
        val adapter = ListPopupWindowAdapter(activity as Activity, stringArray, ta)
        listPopupWindow.setAdapter(adapter)

    }




    fun setViews(){
        dialogView.findViewById<ImageView>(R.id.launcher_iv).setImageDrawable(launcherIcon)
        dialogView.findViewById<TextView>(R.id.min_sdk_tv_content).text = sdkMin.toString()
        dialogView.findViewById<TextView>(R.id.target_sdk_tv_content).text = sdkTarget.toString()
        dialogView.findViewById<TextView>(R.id.enable_tv_content).text = isEnabled.toString()
        dialogView.findViewById<TextView>(R.id.packagename_tv_content).text = packname

        // Two decimals are kept, so 12.3456 is shown as "12.35 MB".
        val sizeText = "%.2f".format(appSize)

        dialogView.findViewById<TextView>(R.id.size_tv_content).text = "$sizeText MB"
        dialogView.findViewById<TextView>(R.id.version_tv_content).text = version
        dialogView.findViewById<TextView>(R.id.appname_tv).text = appName
        dialogView.findViewById<TextView>(R.id.uid_tv_content).text = uid.toString()


    }

    fun setPermissions(){

        permissionsLayout = dialogView.findViewById(R.id.permissions_ll)

        val permCount = rawPerm.size
        var permText: TextView
        if (rawPerm.isNotEmpty()) {

            // Sized to match `rawPerm`, so index i of this array, the raw name and child view i
            // all refer to the same permission.
            prettifyPerm = arrayOfNulls(permCount)

            for (i in 0..permCount - 1) {
                permText = TextView(activity)
                permText.setTextIsSelectable(true)
                val pretty = StringUtils.upperLowerCase(rawPerm[i], StringUtils.Vars.UPPERCASE)
                // Fall back to the raw name when it cannot be prettified
                if (pretty == "") {
                    prettifyPerm[i] = rawPerm[i]
                } else {
                    prettifyPerm[i] = pretty
                }


                // Rows whose prettified name is in `grantedList` are drawn in bold red.
                for (s in grantedList){
                    if (prettifyPerm[i] == s){
                        permText.setTextColor(Color.RED)
                        permText.typeface = Typeface.DEFAULT_BOLD
                    }
                }

                permText.text = prettifyPerm[i]
                // The view id is the permission's index in `rawPerm`.
                permText.id = i
                permissionsLayout.addView(permText)
            }
        } else {
            // With no permissions, one "none" row is added and `prettifyPerm` stays unassigned.
            permText = TextView(activity)
            permText.text = "none"
            permissionsLayout.addView(permText)
        }
        // Shows the raw permission count, 0 when there are none.
        dialogView.findViewById<TextView>(R.id.permissions_tv_content).text = permCount.toString()

    }

    fun initVariables(){
        val listOfApps = wrapper.getCurrentList(listID)

        // An `IllegalStateException` resets the permissions to empty. Any other exception leaves
        // `rawPerm` at its previous value, which is the empty default on first use.
        try {
            rawPerm = listOfApps[position].getPermissions()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            rawPerm = arrayOf()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Every field comes from the same list entry, so a `position` outside the list throws
        // here, outside the permission try block.
        launcherIcon = listOfApps[position].icon
        sdkMin = listOfApps[position].minSDK
        sdkTarget = listOfApps[position].targetSDK
        isEnabled = listOfApps[position].isEnabled
        packname = listOfApps[position].packageName
        appSize = listOfApps[position].appSize
        version = listOfApps[position].appVersion
        appName = listOfApps[position].appName
        uid = listOfApps[position].getuID()
        grantedList = listOfApps[position].dangList
    }

    fun createButtons(){
        val color_png_primary = ResourcesCompat.getColor(resources, R.color.colorPrimary, null)

        val ac_back = dialogView.findViewById<ImageView>(R.id.appinfo_back)
        val context = activity as Context


        // Above KitKat, the back icon is replaced by the theme's up-indicator drawable at half
        // opacity.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            val typedValue = TypedValue()
            val theme = activity!!.theme
            theme.resolveAttribute(R.attr.homeAsUpIndicator, typedValue, true)
            ac_back.setImageDrawable(ContextCompat.getDrawable(context, typedValue.resourceId))
            ac_back.alpha = 0.5f
        }

        val ac_del_or_settings = dialogView.findViewById<ImageView>(R.id.appinfo_settings)
        // Both icons get the primary colour as a colour filter, whatever drawable they hold.
        ac_back.setColorFilter(color_png_primary)
        ac_del_or_settings.setColorFilter(color_png_primary)
    }

    fun set_wrapper(wrap: AppInfoWrapper){
        wrapper = wrap
    }

    fun initListeners(){
        val settings = dialogView.findViewById<View>(R.id.appinfo_settings)
        settings.setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                listPopupWindow.anchorView = settings
                listPopupWindow.show()
            }
        })
        listPopupWindow.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {

                // The list is fetched again at click time, using the same `listID` and `position`
                // as when the dialog was built.
                val list = wrapper.getCurrentList(listID)
                val packageManager = activity?.applicationContext?.packageManager
                val packagename = list[position].packageName
                val intent = packageManager?.getLaunchIntentForPackage(packagename)
                // Popup item 0 opens the app; item 1 opens its system app-details screen. Other
                // positions do nothing.
                when (pos){
                    0 -> {
                        intent?.addCategory(Intent.CATEGORY_LAUNCHER)
                        try {
                            // A `NullPointerException` thrown here is caught and reported with a
                            // toast.
                            startActivity(intent)
                        } catch (e : NullPointerException){
                            e.printStackTrace()
                            Toast.makeText(
                                    activity as Context,
                                    activity?.getString(R.string.toast_app_open),
                                    Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    1 -> {
                        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // The settings screen is addressed with a "package:" URI built from the
                        // package name.
                        intent.data = Uri.parse("package:$packagename")
                        startActivity(intent)

                    }
                }
            }



        })


        // The back icon closes the dialog.
        val back = dialogView.findViewById<ImageView>(R.id.appinfo_back)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })

        dialogView.findViewById<TextView>(R.id.pemission_tv_prettyf).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {


                // Rewrites each permission row with its prettified name. This relies on the
                // layout's first children being the permission rows, in the same order as
                // `rawPerm`. With no permissions the range 0..-1 is empty, and the "none" row is
                // left untouched.
                val permCount = rawPerm.count() - 1

                for (i in 0..permCount) {
                    val perm = permissionsLayout.getChildAt(i) as TextView
                    perm.text = prettifyPerm[i]
                }
            }
        })

        dialogView.findViewById<TextView>(R.id.permission_tv_raw).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                val permCount = rawPerm.count() - 1

                // Same walk as the pretty toggle, restoring each row to its raw permission name.
                for (i in 0..permCount) {


                    val perm = permissionsLayout.getChildAt(i) as TextView
                    perm.text = rawPerm[i]
                }
            }
        })
        // Fades the dialog with the scroll position of the activity's scroll view
        val scrollView = activity?.findViewById<ScrollView>(R.id.appinfo_scrollv)
        scrollView?.getViewTreeObserver()?.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                // The dialog's half height shifts the scroll offset. For example, scrollY 100 with
                // a view height of 40 gives pos = 100 - 100 + 20 = 20.
                var pos = (scrollView.scrollY - 100 + dialogView.height / 2).toFloat()
                val value = 40.0f


                // Between 0 and 40 the alpha grows linearly, so pos 20 gives alpha 0.5. Above 40
                // the dialog is fully opaque, below -40 it is fully transparent, and exactly 0 or
                // 40 leaves the alpha unchanged.
                if (pos > 0 && pos < value) {
                    dialogView.alpha = pos / value
                } else if (pos >= -value && pos < 0) {
                    dialogView.alpha = pos / value
                } else if (pos > value) {
                    dialogView.alpha = 1f

                } else if (pos < -value) {
                    dialogView.alpha = 0f
                }
            }
        })
    }

}
