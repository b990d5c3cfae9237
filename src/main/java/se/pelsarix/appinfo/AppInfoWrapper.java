/*
 * Drives loading of installed-app data into a ListView, acting as the Loader that AsyncLoader
 * calls. prepare builds the AppInfoRetriever2 and posts creation of the adapter to the UI thread.
 * setProgressInterface forwards to that retriever, so it must follow prepare. execute then parses
 * user apps before system apps. Progress callbacks post list refreshes to the UI thread, and
 * deliverDataAllDone drops nameless entries, sorts both lists, builds the adapter's sections and
 * sets allSet. The context must be an Activity, because it is cast to call runOnUiThread.
 */
package se.pelsarix.appinfo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class AppInfoWrapper implements Loader {
	
	public static final int USER_LIST = 0;
	public static final int SYSTEM_LIST = 1;
	
	/*------------------------------------------------------*/
	
	private Constants sortCategory, sortOrder;
	private ListView listView;
	private Context context;
	private boolean allSet = false;
	private int listInUse = USER_LIST;
	
	/*------------------------------------------------------*/
	
	private Notifyer notifyer;
	private AppListAdapter appListAdapter;
	private AppInfoRetriever2 appInfoRetriever;
	
	
	public AppInfoWrapper(ListView lvw, Context context) {
		this.listView = lvw;
		this.context = context;
	}
	
	/*------------------------------------------------------*/
	
	public int getListInUse() {
		return listInUse;
	}
	
	public void setListInUse(int listInUse) {
		this.listInUse = listInUse;
	}
	
	/*------------------------------------------------------*/
	
	public ArrayList<AppDataHolder> getCurrentList(int list) {
		
		// Any value other than SYSTEM_LIST, for example 5, falls back to the user list. Requires
		// prepare to have run, otherwise appInfoRetriever is null.
		switch (list) {
			
			case USER_LIST:
				return appInfoRetriever.getAppUserDataHolderList();
			case SYSTEM_LIST:
				return appInfoRetriever.getAppSystemDataHolderList();
			default:
				return appInfoRetriever.getAppUserDataHolderList();
		}
	}
	
	
	public void setNotifierI(Notifyer notifier) {
		this.notifyer = notifier;
	}
	
	public void prepare() {
		appInfoRetriever = new AppInfoRetriever2(context);
		classConstructorLoaded();
	}
	
	public void execute() {
		appInfoRetriever.parseUserApps();
		appInfoRetriever.parseSystemApps();
	}
	
	/**
	 * Reached from AsyncLoader.loadingProgress on the worker thread, so the adapter refresh is
	 * posted to the UI thread. It runs after the adapter-creating task that prepare queued
	 * earlier.
	 */
	public void deliverDataDone(Integer... progress) {
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appListAdapter.notifyDataSetChanged();
			}
		});
	}
	
	public void deliverDataAllDone(String result) {
		
		Log.i("AppFragment - callback", "All data loaded :)");
		// A name stays empty only when the label lookup failed. These entries must be removed
		// before initSections, which takes the first character of every name.
		freshenUpLists(appInfoRetriever.getAppUserDataHolderList());
		freshenUpLists(appInfoRetriever.getAppSystemDataHolderList());
		appListAdapter.initSections();
		allSet = true;
		
		if(notifyer != null)
			notifyer.onDataLoaded();
		
	}
	
	public void classConstructorLoaded() {
		
		((Activity)context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				appListAdapter = new AppListAdapter(context, appInfoRetriever.getAppUserDataHolderList());
				listView.setAdapter(appListAdapter);
			}
		});
	}
	
	public void setProgressInterface(ProgressInterface progressIntf) {
		appInfoRetriever.setProgressInterface(progressIntf);
	}
	
	private void freshenUpLists(ArrayList<AppDataHolder> appHolder) {

		/* Drop apps without a name, then sort both lists */
		for (Iterator<AppDataHolder> iterator = appHolder.iterator(); iterator.hasNext();) {
			AppDataHolder a = iterator.next();
			if (a.getAppName().equals("")) {
				
				iterator.remove();
				appListAdapter.notifyDataSetChanged();
			}
		}

		// Both lists are sorted on every call, whatever list was passed in, using AppDataHolder's
		// natural ordering.
		ArrayList<AppDataHolder> tmpUser = appInfoRetriever.getAppUserDataHolderList();
		ArrayList<AppDataHolder> tmpSystem = appInfoRetriever.getAppSystemDataHolderList();

		Collections.sort(tmpUser);
		Collections.sort(tmpSystem);

		appListAdapter.notifyDataSetChanged();
	}
	
	
	/*------------------------------------------------------*/
	/*------------------------------------------------------*/
	/*------------------------------------------------------*/
	/*------------------------------------------------------*/
	
	public AppInfoRetriever2 getAppInfoRetriever() {
		return appInfoRetriever;
	}
	
	public AppListAdapter getAppListAdapter() {
		return appListAdapter;
	}
	
	public boolean getAllSet() {
		return allSet;
	}
	
	public Notifyer getNotifyer() {
		return notifyer;
	}
	
}
