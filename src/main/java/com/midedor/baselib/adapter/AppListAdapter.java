/*
 * Binds a list of app entries to list rows, showing each entry's icon, name and optional detail. A
 * newly inflated row gets a ViewHolder stored as its tag; a reused row is rebound through that
 * holder, skipping view lookups.
 */
package com.midedor.baselib.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midedor.baselib.LayoutIds;
import com.midedor.baselib.ViewIds;
import com.midedor.baselib.model.AppInfo;
import com.midedor.baselib.utils.IconCache;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list: getView casts each element to AppInfo, so any other element type fails with a
	 * ClassCastException when its row is drawn.
	 */
	private ArrayList items;

	/**
	 * Passed on to IconCache on every bind.
	 */
	private Handler handler;
	public AppListAdapter(Context context, ArrayList items, Handler handler) {
		super();
		this.context = context;
		this.items = items;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppInfo app = (AppInfo) items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent view, so the list's layout parameters are not applied at
			// inflation.
			convertView = LayoutInflater.from(context).inflate(LayoutIds.more_app_item, null);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(ViewIds.app_icon);
			holder.icon.setTag(app.getUrl());
			holder.name = (TextView) convertView.findViewById(ViewIds.app_name);
			holder.detail = (TextView) convertView.findViewById(ViewIds.detail);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// The icon is looked up again on every bind, for new and reused rows alike.
		holder.icon.setImageDrawable(IconCache.getInstance().getIcon(context, app.getUrl(), handler));
		holder.name.setText(app.getName());
		// Visibility is set in both branches because a reused row would otherwise keep the
		// previous entry's state; null and "" both hide the detail.
		if (app.getDetail() != null && !app.getDetail().equals("")) {
			holder.detail.setVisibility(View.VISIBLE);
			holder.detail.setText(app.getDetail());
		} else
			holder.detail.setVisibility(View.GONE);
		return convertView;
	}
}
