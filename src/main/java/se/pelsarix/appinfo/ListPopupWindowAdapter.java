/*
 * Supplies the rows of a popup list, each row pairing a title from a string array with the
 * drawable at the same index of a typed array. getView inflates the row layout only when no
 * recycled view is given, caches its text and image views in a holder stored as the view's tag,
 * and later reads that tag back to reuse the row.
 */
package se.pelsarix.appinfo;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ListPopupWindowAdapter extends BaseAdapter {
    private String[] mDataSource;
    private Activity mActivity;
    private LayoutInflater layoutInflater;
    private TypedArray iconArray;

    /**
     * Icons are looked up by list position, so the typed array is expected to line up entry for
     * entry with the strings.
     */
    ListPopupWindowAdapter(Activity mActivity, String[] ds, TypedArray ta) {
        this.mActivity = mActivity;
        this.mDataSource = ds;
        layoutInflater = mActivity.getLayoutInflater();
        this.iconArray = ta;
    }

    @Override
    public int getCount() {
        return mDataSource.length;
    }

    @Override
    public String getItem(int position) {
        return mDataSource[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart and position is the only key.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView;
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            mView = layoutInflater.inflate(R.layout.item_list_popup, null);
            mViewHolder.tvTitle = mView.findViewById(R.id.text_title);
            mViewHolder.icon = mView.findViewById(R.id.image_icon);

            mView.setTag(mViewHolder);
        } else {
            mView = convertView;
            // A recycled row already carries the holder set when it was first inflated, so no view
            // lookup is repeated.
            mViewHolder = (ViewHolder) mView.getTag();
        }
        String title = getItem(position);
        mViewHolder.tvTitle.setText(title);
        mViewHolder.icon.setImageDrawable(iconArray.getDrawable(position));
        return mView;
    }

    public class ViewHolder {
        private TextView tvTitle;
        private ImageView icon;
    }
}
