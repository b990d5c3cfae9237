/*
 * Loads the installed package list once, in the constructor. It splits the list into system and
 * user packages by whether a package shares the "android" package's signing certificate.
 * parseUserApps and parseSystemApps then turn each group into AppDataHolder entries, appended to
 * the two lists that AppFragment sorts and shows. Each entry reports progress, measured against
 * the total package count, through ProgressInterface, which must be set before either parse method
 * runs.
 */
package se.pelsarix.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AppInfoRetriever {

    /**
     * count is the total package count and progress the number of entries parsed so far; with 40
     * packages, the tenth entry reports (40, 10).
     */
    interface ProgressInterface {
        public void appLoadingProgress(int count, int progress);
    }

    private ArrayList<AppDataHolder> appDataHolderList;
    private ArrayList<AppDataHolder> appUserDataHolderList;
    private ArrayList<AppDataHolder> appSystemDataHolderList;

    private PackageManager pm;
    private Context context;
    private ProgressInterface progressInterface;

    /**
     * Names the group parsed most recently.
     */
    private String appCategory;
    private List<PackageInfo> packageInfoList;
    private List<PackageInfo> packageInfoListS;
    private List<PackageInfo> packageInfoListU;
    /**
     * Shared by both parse methods and never reset, so after one pass over each group it equals
     * the total package count.
     */
    private int progressCounter;

    public AppInfoRetriever(Context context) {
        this.appDataHolderList       = new ArrayList<>();
        this.appUserDataHolderList   = new ArrayList<>();
        this.appSystemDataHolderList = new ArrayList<>();
        this.packageInfoListS = new ArrayList<>();
        this.packageInfoListU = new ArrayList<>();
        this.appCategory = "";
        this.context = context;
        this.pm = context.getPackageManager();
        // The whole package list is fetched, and split signature-checks each package, inside the
        // constructor.
        this.packageInfoList = getInstalledPackages(context, PackageManager.GET_META_DATA);
        split();
    }

    private void split(){
        for(PackageInfo pi : packageInfoList)
            if(isSystemApp(pi.packageName))
                packageInfoListS.add(pi);
            else
                packageInfoListU.add(pi);

    }

    public void parseUserApps() {
        this.appCategory = "userapps";

        for (PackageInfo pi : packageInfoListU) {
            AppDataHolder appDataHolder = parseHelper(pi.applicationInfo);
            // Appends, so a second call adds every user app again.
            appUserDataHolderList.add(appDataHolder);
        }
    }

    public void parseSystemApps() {
        this.appCategory = "systemapps";

        for (PackageInfo pi :packageInfoListS) {
            AppDataHolder appDataHolder = parseHelper(pi.applicationInfo);
            appSystemDataHolderList.add(appDataHolder);
        }
    }

    /**
     * Lookups go by packageName. A failure leaves the name "" or the icon null instead of
     * aborting. appSize is not set here, so it stays 0.
     */
    private AppDataHolder parseHelper(ApplicationInfo ai){
        String name = "";
        try {
            name = this.pm.getApplicationLabel(this.pm.getApplicationInfo(ai.packageName, PackageManager.GET_META_DATA)).toString();
        } catch(Exception e){
            System.err.println("UNDANTAG parseHelper ..");
            e.printStackTrace();
        }

        Drawable icon = null;
        try {
            icon = pm.getApplicationIcon(pm.getApplicationInfo(ai.packageName, PackageManager.GET_META_DATA));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch(Exception e){
            e.printStackTrace();
        }

        int uID = ai.uid;
        boolean b = ai.enabled;

        // The no-arg constructor also resets AppDataHolder's shared sort category to name order.
        AppDataHolder appDataHolder = new AppDataHolder();

        appDataHolder.setAppName(name);
        appDataHolder.setPackageName(ai.packageName);
        appDataHolder.setAppVersion("");
        appDataHolder.setMinSDK(0);
        appDataHolder.setTargetSDK(0);
        appDataHolder.setPermissions(null);
        appDataHolder.setIcon(icon);
        appDataHolder.setuID(uID);
        appDataHolder.setEnabled(b);
        progressCounter++;
        // progressInterface must be set beforehand; if it is null, this throws and stops the parse
        // loop.
        progressInterface.appLoadingProgress(this.packageInfoList.size(), progressCounter);

        return appDataHolder;
    }

    /**
     * Compares the package's first signing certificate with that of the "android" package; an
     * unknown package name yields false.
     */
    public boolean isSystemApp(String str) {
        PackageInfo sys;
        boolean system = false;

        try {
            PackageInfo userApp = pm.getPackageInfo(str, PackageManager.GET_SIGNATURES);
            sys = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES);

            // an app signed with the platform key counts as a system app
            if (userApp != null) {
                if (userApp.signatures != null && sys.signatures[0].equals(userApp.signatures[0]))
                    system = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            system = false;
        }

        return system;
    }

    public void setProgressInterface(ProgressInterface progressInterface) {
        this.progressInterface = progressInterface;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Asks PackageManager first. If that throws, it runs the pm list packages shell command and
     * looks up each listed name with the same flag. A failure during that path keeps what was
     * collected so far, so the result may be empty.
     */
    public static List<PackageInfo> getInstalledPackages(Context context, int flag) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getInstalledPackages(flag);
        } catch (Exception e) {
        }
        // Fallback
        List<PackageInfo> packages = new ArrayList<>();

        Process process = null;
        BufferedReader br = null;
        try {

            process = Runtime.getRuntime().exec("pm list packages");
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                // Takes the text after the first colon, so "package:com.example.app" gives
                // "com.example.app"; with no colon, indexOf returns -1 and the whole line is used.
                String packageName = line.substring(line.indexOf(':') + 1);
                PackageInfo info = pm.getPackageInfo(packageName, flag);
                packages.add(info);
            }
            // Waited on only after its output has been read to the end.
            process.waitFor();

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return packages;
    }

    /**
     * Debug dump: labels go to stderr, while the headers and the count go to stdout. c counts
     * labels that are literally the text "null".
     */
    public void print(){
        int c = 0;
        System.out.println("USERAPPS ==========================================================");
        for(AppDataHolder def : appUserDataHolderList) {
            System.err.println(def.getAppName());
            if (def.getAppName().equals("null"))
                c++;
        }
        System.out.println("SYSTEMAPPS ==========================================================");
        for(AppDataHolder def : appSystemDataHolderList) {
            System.err.println(def.getAppName());
            if (def.getAppName().equals("null"))
                c++;
        }
        System.out.println("COUNTER = " + c);
    }

    /**
     * Counts all installed packages, user and system, whether or not they have been parsed.
     */
    public int getAppCount(){
        return this.packageInfoList.size();
    }

    public String getAppCategory() {
        return appCategory;
    }

    /**
     * Returns the live list rather than a copy; AppFragment sorts this same object in place.
     */
    public ArrayList<AppDataHolder> getAppUserDataHolderList() {
        return appUserDataHolderList;
    }

    public ArrayList<AppDataHolder> getAppSystemDataHolderList() {
        return appSystemDataHolderList;
    }
}
