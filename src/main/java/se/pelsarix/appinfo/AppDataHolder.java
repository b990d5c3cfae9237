/*
 * Holds one installed app's display data (icon, label, package, uid, enabled flag, size) and
 * defines the order Collections.sort gives a list of them. That order comes from a static sort
 * category shared by every instance, so setSort_category changes how all lists compare. The no-arg
 * constructor also resets that category to name order each time it runs. The size is kept both raw
 * and as text, and setAppSize refreshes the text.
 */
package se.pelsarix.appinfo;

import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class AppDataHolder implements Comparable<AppDataHolder> {

    private Drawable icon;
    private String appName;
    private String appVersion;
    private String packageName;
    private String[] permissions;
    private int uID;
    private int minSDK;
    private int targetSDK;
    private float appSize;
    private boolean isEnabled;
    private ArrayList<String> dangList;
    /**
     * Only setAppSize refreshes this; the full constructor assigns appSize directly and leaves the
     * text at its initial value.
     */
    private String appSizeFmt ="";

    /**
     * Static, so one value governs compareTo for all instances at once.
     */
    private static Constants sort_category;

    public AppDataHolder(){
        this.appName = "none";
        // Resets the shared order, so building a holder this way switches any later sort back to
        // name order.
        sort_category = Constants.SORT_BY_NAME;
    }

    public AppDataHolder(Drawable icon, String appName, String appVersion, String packageName, String[] permissions, int uID, int minSDK, int targetSDK, float appSize) {

        this.icon        = icon;
        this.appName     = appName;
        this.appVersion  = appVersion;
        this.packageName = packageName;
        this.permissions = permissions;
        this.uID         = uID;
        this.minSDK      = minSDK;
        this.targetSDK   = targetSDK;
        this.appSize     = appSize;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public int getuID() {
        return uID;
    }

    public void setuID(int uID) {
        this.uID = uID;
    }

    public void setDangList(ArrayList<String> dangList) {
        this.dangList = dangList;
    }

    public ArrayList<String> getDangList(){
        return dangList;
    }

    public int getMinSDK() {
        return minSDK;
    }

    public void setMinSDK(int minSDK) {
        this.minSDK = minSDK;
    }

    public int getTargetSDK() {
        return targetSDK;
    }

    public void setTargetSDK(int targetSDK) {
        this.targetSDK = targetSDK;
    }

    public float getAppSize() {
        return appSize;
    }

    public void setAppSize(float appSize) {
        this.appSize = appSize;

        appSizeFmt = fmt(appSize);
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public String getAppSizeFmt() {
        return appSizeFmt;
    }

    /**
     * Forces '.' as the decimal separator whatever the locale. Values above 1 keep at most one
     * fraction digit and others up to two: 12.345 gives "12.3", 0.456 gives "0.46", and exactly 1
     * takes the second pattern and gives "1".
     */
    public static String fmt(float val){


        Locale currentLocale = Locale.getDefault();
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(currentLocale);
        otherSymbols.setDecimalSeparator('.');

        DecimalFormat df;
        if(val > 1f)
            df = new DecimalFormat("#.#", otherSymbols);
        else
            df = new DecimalFormat("#.##", otherSymbols);
        return df.format(val);
    }

    @Override
    public int compareTo(AppDataHolder o) {

        switch(sort_category){
            case SORT_BY_NAME:
                // Name order ignores case by lowercasing both labels with the default locale.
                return appName.toLowerCase().compareTo(o.appName.toLowerCase());
            case SORT_BY_SIZE:
                // Size order is ascending, smaller first. If no branch matches, as with a NaN
                // size, control falls through to the name comparison below.
                if(o.getAppSize() > this.getAppSize()){
                    return -1;
                } else if(o.getAppSize() == this.getAppSize()){
                    return 0;
                } else if(o.getAppSize() < this.getAppSize()){
                    return 1;
                }
        }

        // default method
        return appName.toLowerCase().compareTo(o.appName.toLowerCase());

    }

    public static Constants getSort_category() {
        return sort_category;
    }

    /**
     * Takes effect on the next compareTo call on any instance, so set it before calling
     * Collections.sort.
     */
    public static void setSort_category(Constants sort_category) {
        AppDataHolder.sort_category = sort_category;
    }
}
