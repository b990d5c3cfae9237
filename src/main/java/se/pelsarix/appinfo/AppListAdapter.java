/*
 * Renders app rows for a ListView and lets a fast-scroller jump by the first letter of app names.
 * Rows come from its own appList, not from ArrayAdapter storage, and getCount reflects that list.
 * getView fills a recycled row through a ViewHolder. initSections builds mapIndex and sectionList
 * from the current list and must run before the SectionIndexer methods, which read both;
 * setAppList swaps the list and rebuilds them.
 */
package se.pelsarix.appinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * 
 * Used for each list-view object in fragment
 */

public class AppListAdapter extends ArrayAdapter<ArrayList> implements SectionIndexer{

	private String permissions = "";
	private Context context;
	private LayoutInflater inflater;
	/* store all lists */
	private ArrayList<AppDataHolder> appList;
	/* store all "first chars" of app name */
	private HashMap<String, Integer> mapIndex;
	/* sorted section letters */
	private ArrayList<String> sectionList;

	private String[] sections;
	
	private String size = "";

	public AppListAdapter(Context context, ArrayList<AppDataHolder> appList) {
		super(context, R.layout.app_list_item_layout);
		this.context = context;
		this.appList = appList;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		permissions = context.getString(R.string.permissions) + " ";
		size = context.getString(R.string.app_size) + " ";
	}

	/**
	 * Keeps the first position seen for each uppercase initial, so the list should already be
	 * sorted: for Apple, Bank, browser it maps A to 0 and B to 1, giving sections [A, B]. An empty
	 * name would make substring throw.
	 */
	public void initSections() {
		mapIndex = new HashMap<String, Integer>();

		for (int x = 0; x < appList.size(); x++) {
			String appNames = appList.get(x).getAppName();
			String ch = appNames.substring(0, 1);
			ch = ch.toUpperCase(Locale.US);

			if (!mapIndex.containsKey(ch)) {
				mapIndex.put(ch, x);
			}
		}

		Set<String> sectionLetters = mapIndex.keySet();

		// create a list from the set to sort
		sectionList = new ArrayList<String>(sectionLetters);
		Log.d("sectionList", sectionList.toString());

		Collections.sort(sectionList);

		sections = new String[sectionList.size()];

		sections = sectionList.toArray(sections);
	}


	@Override
	public int getCount() {
		return appList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder holder = null;
		// A non-null convertView is a recycled row whose tag already holds its ViewHolder, so the
		// findViewById lookups run only for newly inflated rows.
		if (convertView == null) {
			
			holder = new ViewHolder();
			row = inflater.inflate(R.layout.app_list_item_layout, parent, false);
			holder.iconView = row.findViewById(R.id.iconView);
			holder.appNameView = row.findViewById(R.id.appNameView);
			holder.appSizeView = row.findViewById(R.id.appSizeView);
			holder.appVview = row.findViewById(R.id.appVview);
			holder.permissionsView = row.findViewById(R.id.appPermView);
			row.setTag(holder);
		}
		else {
			holder = (ViewHolder)row.getTag();
		}
		
		String appName = appList.get(position).getAppName();
		String appSizeFmt = appList.get(position).getAppSizeFmt();
		int minSDK = appList.get(position).getMinSDK();
		int targetSDK = appList.get(position).getTargetSDK();
		
		holder.appNameView.setText(appName);
		holder.appSizeView.setText(size + appSizeFmt + " MB");
		
		holder.appVview.setText("API: " + minSDK + " - " + targetSDK);
		// Shows the requested-permission count with the dangerous granted count in brackets; 12
		// requested and 3 dangerous gives the label followed by 12 (3). Without requested
		// permissions it shows 0.
		if (appList.get(position).getPermissions() != null) {
			
			int dsize = 0;
			if(appList.get(position).getDangList() != null)
				dsize = appList.get(position).getDangList().size();
			
			int psize = appList.get(position).getPermissions().length;
			holder.permissionsView.setText(permissions  + psize + " (" + dsize + ")");
		} else {
			holder.permissionsView.setText(permissions +  "0");
		}
		

		Drawable drw = appList.get(position).getIcon();
		// Falls back to a bundled icon when the icon lookup failed.
		if (drw == null)
			holder.iconView.setImageResource(R.drawable.playicon);
		else
			holder.iconView.setImageDrawable(drw);
		return row;
	}
	
	public void setAppList(ArrayList<AppDataHolder> list) {
		this.appList = list;
		initSections();
		notifyDataSetChanged();
	}

	@Override
	public int getPositionForSection(int section) {
		Log.d("getPositionForSection", "" + section);
		// Maps the section index to its letter, then to that letter's first position. It needs
		// initSections to have run first.
		int pos = mapIndex.get(sectionList.get(section));
		System.err.println("pos. positionforsection: " + pos);
		return pos;
	}

	@Override
	public int getSectionForPosition(int position) {
		Log.d("getSectionForPosition", "" + position);
		// Scans sections from last to first and returns the first whose start is not after the
		// given position; with A at 0 and B at 1, position 2 gives 1. A position before every
		// start gives 0.
		for (int i = sectionList.size() - 1; i >= 0; i--) {
			if (position >= mapIndex.get(sectionList.get(i))) {
				System.err.println("i: " + i);
				return i;
			}
		}
		return 0;
	}

	@Override
	public Object[] getSections() {
		// Returns null until initSections has built the list.
		if (sectionList != null) {
			return sectionList.toArray();
		}
		return null;
	}
	
	
	public ArrayList<String> getSectionList() {
		return sectionList;
	}
	/**
	 * Only sectionList is emptied; mapIndex and sections keep their content until initSections
	 * runs again.
	 */
	public void clearSectionList() {
		sectionList.clear();
	}

	static class ViewHolder {
		TextView appNameView, appSizeView, appVview, permissionsView;
		ImageView iconView;
	}

}
