/*
 * Lists other apps supplied by MoreAppManager, with a toolbar back button and an ad banner that is
 * reloaded on every resume. The image handler and the item click listener are given this activity.
 * The destroyed flag records that onDestroy has run.
 */
package com.midedor.shareappspro;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midedor.baselib.adapter.AppListAdapter;
import com.midedor.baselib.utils.MoreAppManager;
import com.midedor.shareappspro.util.AdHelper;
import com.midedor.shareappspro.util.Analytics;

import java.util.ArrayList;

public class MoreAppActivity extends BaseActivity{
	private LinearLayout adLayout;
	private Toolbar toolbar;
	ListView listView;
    private AppListAdapter appAdapter;
	boolean destroyed;
	ArrayList apps;
	Handler handler = new MoreAppImageHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView(R.layout.more_app);
		Analytics.trackEvent(this, "更多软件界面");
		this.listView = ((ListView) findViewById(R.id.listview));
		this.adLayout= (LinearLayout)findViewById(R.id.ad_layout);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.more_apps));
		setSupportActionBar(toolbar);
		// A failure to get or configure the action bar is logged and reported, and the screen is
		// still shown without the up button.
		try{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}catch(Exception e){
			e.printStackTrace();
			Analytics.trackException( this, "MoreAppActivity/getSupportActionBar", e, true );
		}
		
		apps = MoreAppManager.getInstance().getAppList( this );
	    appAdapter = new AppListAdapter(this, apps, handler );
		this.listView.setAdapter(this.appAdapter);
		this.listView.setOnItemClickListener(new MoreAppItemClickListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AdHelper.loadAd( this, adLayout );
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button finishes the activity. Every other item is reported as handled without
		// reaching the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			return true;
		}
		return true;
	}
	
}
