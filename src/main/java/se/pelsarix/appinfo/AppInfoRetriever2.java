package se.pelsarix.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Class to fetch all necessary information about installed apps
 */

public class AppInfoRetriever2 {

	/**
	 * Bytes per megabyte (1024 * 1024); for example 5242880 bytes / 1048576 = 5.0 MB.
	 */
	public static final float MegaByteUnit = 1048576;
	private Context context;
	private int progressCounter;

	private ProgressInterface progressInterface;



	/* List that stores all necessary app-data */
	private ArrayList<AppDataHolder> appDataHolderList = new ArrayList<>();

	/* List that stores user-mode app-data */
	private ArrayList<AppDataHolder> appUserDataHolderList = new ArrayList<>();

	/* List that stores system-mode app-data */
	private ArrayList<AppDataHolder> appSystemDataHolderList = new ArrayList<>();

	/* Package manager used for all lookups */
	private PackageManager packageManager;

	/* List that stores all meta-data for installed apps  */
	private List<PackageInfo> packageInfoList;

	/* List that stores all meta-data for SYSTEM apps  */
	private List<PackageInfo> packageInfoListS = new ArrayList<PackageInfo>();

	/* List that stores all meta-data for USER apps  */
	private List<PackageInfo> packageInfoListU = new ArrayList<PackageInfo>();

	/* Category of the apps parsed last ("userapps" or "systemapps") */
	private String appCategory = "";

	/**
	 * Reads the package list and sorts it into user and system lists right away, so parsing can
	 * only cover packages that were installed at construction time.
	 */
	public AppInfoRetriever2(Context context) {
		this.context = context;
		packageManager = this.context.getPackageManager();
		packageInfoList = getInstalledPackages(context, PackageManager.GET_META_DATA);
		split();

	}

	private void prepareAppLists() {

	}


	/* Main method for separating USER-apps and SYSTEM-apps */
	private void split() {
		/* Apps without a launch intent count as system-apps */
		for (PackageInfo packageInfo : packageInfoList) {
			// Each PackageInfo and its empty holder are added together, so index x in a package
			// list always matches index x in its holder list.
			if (isSystemApp(packageInfo.packageName)) {
				packageInfoListS.add(packageInfo);
				appSystemDataHolderList.add(new AppDataHolder());
			} else {
				packageInfoListU.add(packageInfo);
				appUserDataHolderList.add(new AppDataHolder());
			}

		}

	}


	/* get all user-apps and store their data in the user list  */
	public void parseUserApps() {
		appCategory = "userapps";
		int x = 0;
		// x walks packageInfoListU and appUserDataHolderList in step; split() keeps both lists the
		// same size.
		for (PackageInfo p : packageInfoListU) {
			parseHelper(p.applicationInfo, appUserDataHolderList.get(x));
			x++;
		}
	}


	/* get all system-apps and store their data in the system list  */
	public void parseSystemApps() {
		appCategory = "systemapps";
		int x = 0;
		// Same pairing as parseUserApps, for the system lists.
		for (PackageInfo p : packageInfoListS) {
			parseHelper(p.applicationInfo, appSystemDataHolderList.get(x));
			x++;
		}
	}


	/* Fills the holder with the data of one app and reports progress */
	private AppDataHolder parseHelper(ApplicationInfo packageInfo, AppDataHolder appDataHolder) {

		String appName = "", packageName = "", appVersion = "";
		int  minSDK = 0 , targetSDK = 0;
		ArrayList<String> permissionList = new ArrayList<String>();
		Drawable appIcon = null;
		String[] permissions = null;
		float appSize = 0;
		int uID = 0;
		boolean enabled = false;
		String sourceDir = "";

		/* Get app-name */
		try {
			// If this lookup fails, appName stays "", and AppInfoWrapper later drops holders with
			// that name.
			appName = this.packageManager.getApplicationLabel(this.packageManager.getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA)).toString();
		} catch (Exception e) {
			System.err.println("UNDANTAG parseHelper ..");
			e.printStackTrace();
		}

		/* Get package-name */
		try {
			packageName = packageInfo.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		/* Version Name*/
		try {
			// A missing package yields the literal string "null"; any other failure leaves "".
			appVersion = this.packageManager.getPackageInfo(packageName , 0 ).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			appVersion = "null";
	    }catch (Exception e1) {
			e1.printStackTrace();
		}

		/* Get MIN and Target-SDK */
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			minSDK = packageInfo.minSdkVersion;
		}
		targetSDK = packageInfo.targetSdkVersion;

		/* Get requested permissions and collect the granted ones */
		try {
			PackageInfo p2Info = this.packageManager.getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS);
			// This is kept even if the loop below throws. With no requested permissions the array
			// is null, the generic catch takes the exception, and permissionList stays empty.
			permissions = p2Info.requestedPermissions;
			int[] permissionFlags = p2Info.requestedPermissionsFlags;
			for (int i = 0; i < p2Info.requestedPermissions.length; i++) {
				// The flags array is parallel to requestedPermissions; only entries with the
				// GRANTED bit set are collected.
				if ((p2Info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
					permissionList.add(p2Info.requestedPermissions[i]);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		/* get granted permissions that are dangerous */
		Constants.Dangerous_permissions[] dang_perms = Constants.Dangerous_permissions.values();
		ArrayList<String> dang_perms2 = new ArrayList<String>();
		if (permissions != null) {
			// Only granted permissions are checked. Each one is uppercased and compared with the
			// names of the Dangerous_permissions constants.
			String[] uPerm = new String[permissionList.size()];
			for (int i = 0; i < uPerm.length; i++) {
				uPerm[i] = StringUtils.Companion.upperLowerCase(permissionList.get(i), StringUtils.Vars.UPPERCASE);
				for (int x = 0; x < dang_perms.length; x++) {
					if (uPerm[i].equals(dang_perms[x].toString())) {
						dang_perms2.add(uPerm[i]);
					}
				}
			}
		}

		/* Get app icon */
		try {
			// appIcon stays null on failure; the adapter then shows a placeholder.
			appIcon = this.packageManager.getApplicationIcon(this.packageManager.getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		/* Get appUID */
		uID = packageInfo.uid;

		/* Get isEnabled */
		enabled = packageInfo.enabled;


		/* Get source directory */
		sourceDir = packageInfo.sourceDir;


		/* Get app-size */
		float size = new File(packageInfo.sourceDir).length();
		appSize = size / MegaByteUnit;


		// splitSourceDirs is read only above API 20. Below that appSize is the base file alone.
		// Example: base 4194304 + split 1048576 = 5242880 bytes, giving 5.0.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			float splitSize = 0;
			String[] splitSourceDirs = packageInfo.splitSourceDirs;
			if (splitSourceDirs != null) {
				for (int f = 0; f < splitSourceDirs.length; f++) {
					splitSize += new File(splitSourceDirs[f]).length();
				}
			}
			appSize = (splitSize + size) / MegaByteUnit;
		}

		/* Store data in holder */

		appDataHolder.setAppName(appName);
		appDataHolder.setAppSize(appSize);
		appDataHolder.setPackageName(packageName);
		appDataHolder.setAppVersion(appVersion);
		appDataHolder.setMinSDK(minSDK);
		appDataHolder.setTargetSDK(targetSDK);
		appDataHolder.setPermissions(permissions);
		appDataHolder.setIcon(appIcon);
		appDataHolder.setuID(uID);
		appDataHolder.setEnabled(enabled);
		appDataHolder.setDangList(dang_perms2);


		// The counter is never reset, so it runs across both parse passes and reaches
		// packageInfoList.size() only after the user and system apps are both parsed.
		// setProgressInterface must be called before any parse method.
		progressCounter++;
		progressInterface.loadingProgress(packageInfoList.size(), progressCounter);

		return appDataHolder;
	}


	/**
	 * Treats an app as system only if its first signature equals that of the "android" package. A
	 * lookup failure gives false.
	 */
	public boolean isSignedWithPlatformKey(String pkgName) {
		boolean isSysApp = false;
		try {
			PackageInfo pkgInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			PackageInfo sys = packageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES);
			if (pkgInfo != null && pkgInfo.signatures != null) {
				isSysApp = sys.signatures[0].equals(pkgInfo.signatures[0]);
			}
		} catch (PackageManager.NameNotFoundException e1) {

		}
		return isSysApp;
	}



	/**
	 * The rule split() uses: a package with no launch intent goes to the system list.
	 */
	public boolean isSystemApp(String pkgName) {
		return (packageManager.getLaunchIntentForPackage(pkgName) == null);
	}



	public void setProgressInterface(ProgressInterface progressInterface) {
		this.progressInterface = progressInterface;
	}


	public Context getContext() {
		return context;
	}

	/* Get a list of all installed apps */
	public static List<PackageInfo> getInstalledPackages(Context context, int flags) {
		// If the PackageManager call throws, this falls back to "pm list packages" and takes the
		// text after the first ':' of each line. Any failure returns the packages collected so
		// far, possibly none.
		PackageManager pm = context.getPackageManager();

		List<PackageInfo> packagesINFO = null;

		//first try
		try {
			packagesINFO = pm.getInstalledPackages(flags);
		} catch (Exception e1) {

			//second try: read the package names from the pm tool
			List<PackageInfo> packageINFO = new ArrayList<PackageInfo>();
			String line;
			BufferedReader br = null;
			try {

				Process process = Runtime.getRuntime().exec("pm list packages");
				br = new BufferedReader(new InputStreamReader(process.getInputStream()));
				while((line = br.readLine()) != null){

					String pkgName = line.substring(line.indexOf(':') + 1);
					packageINFO.add(pm.getPackageInfo(pkgName,flags));
				}
				// Waits only after the output has been read to the end.
				process.waitFor();
				return packageINFO;
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				}
			}
			return packageINFO;
		}

		return packagesINFO;
	}



	/* Print app-name to system out */
	public void print() {
		// Counts holders whose name is the literal "null". Headers go to stdout and names to
		// stderr.
		int x = 0;
		System.out.println("USERAPPS ==========================================================");
		for (AppDataHolder a : appUserDataHolderList) {
			System.err.println(a.getAppName());
			if (a.getAppName().equals("null"))
				x++;
		}
		System.out.println("SYSTEMAPPS ==========================================================");
		for (AppDataHolder a : appSystemDataHolderList) {
			System.err.println(a.getAppName());
			if (a.getAppName().equals("null"))
				x++;
		}
		System.out.println("COUNTER = " + x);

	}

	/* get total number of installed apps */
	public int getAppCount() {
		// The total covers user and system apps together.
		return packageInfoList.size();
	}

	/* get appcategory type */
	public String getAppCategory() {
		return appCategory;
	}

	/* Get a list of user-apps */
	public ArrayList<AppDataHolder> getAppUserDataHolderList() {
		// Returns the live list, not a copy. AppInfoWrapper removes and sorts in place, and
		// AppListAdapter holds this same reference.
		return appUserDataHolderList;
	}

	/* Get a list of system-apps */
	public ArrayList<AppDataHolder> getAppSystemDataHolderList() {
		return appSystemDataHolderList;
	}

}
