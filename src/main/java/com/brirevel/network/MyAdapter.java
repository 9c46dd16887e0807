/*
 * Binds a list of string-keyed maps to list rows. Each row is inflated from phonelist_item once,
 * and its three TextViews are cached in a holder stored as the view's tag. When a row is reused,
 * the holder is read back from that tag, so only the text is reset. getCount follows the list
 * size, while getItem and getItemId both return the position itself rather than the map at it.
 */
package com.brirevel.network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class MyAdapter extends BaseAdapter {
	private List<Map<String, Object>> testData1;
	private LayoutInflater inflater;
	/**
	 * Holds whichever row getView touched last; it is overwritten on every call, so it carries no
	 * state between rows.
	 */
	private buttonViewHolder holder;
	private Context mContext;
	private String[] keyString;
	private int[] valueViewID;

	private List<String> list1;

	private class buttonViewHolder {
		TextView phonemac;
		TextView username;
		TextView phoneguide;
	}

	public MyAdapter(Context context, List<Map<String, Object>> data,
			int resource) {
		this.inflater = LayoutInflater.from(context);
		this.testData1 = data;
		this.mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return testData1.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already carries its holder in its tag, so the findViewById lookups run
		// only when a fresh row is inflated.
		if (convertView != null) {
			this.holder = (buttonViewHolder) convertView.getTag();
		} else {

			convertView = this.inflater.inflate(R.layout.phonelist_item, null);
			this.holder = new buttonViewHolder();
			this.holder.phonemac = (TextView) convertView
					.findViewById(R.id.textmac);
			this.holder.username = (TextView) convertView
					.findViewById(R.id.username);
			this.holder.phoneguide = (TextView) convertView
					.findViewById(R.id.pagekey);
			convertView.setTag(this.holder);
		}
		// Each map must store Strings under the keys "phonemac", "phonename" and "phonegride"; a
		// value of another type makes the cast throw ClassCastException.
		this.holder.phonemac.setText((String) this.testData1.get(position).get(
				"phonemac"));
		this.holder.username.setText((String) this.testData1.get(position).get(
				"phonename"));
		this.holder.phoneguide.setText((String) this.testData1.get(position)
				.get("phonegride"));
		return convertView;
	}
}
