/*
 * Shows the installed apps as a selectable list that can be searched, sorted and shared as text or
 * as APK files. onCreateView binds the views, shows whatever the AppManager already holds and then
 * reloads in the background through ShareLoader. Listeners, threads and dialogs are separate
 * classes that receive this fragment and work on its package-visible fields, mainly apps,
 * selectedApps, query and currentPackage. selectedApps maps package name to AppInfo and is the one
 * selection shared by the adapter, the select-all toggle and the counter. When storage is mounted
 * and the app has not been backed up yet, sharing an APK first copies it to the backup folder.
 */
package com.midedor.shareappspro;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midedor.baselib.utils.ProgressDialogUtil;
import com.midedor.shareappspro.adapter.ApkListAdapter;
import com.midedor.shareappspro.model.AppInfo;
import com.midedor.shareappspro.model.AppManager;
import com.midedor.shareappspro.model.BackupEntry;
import com.midedor.shareappspro.util.AdHelper;
import com.midedor.shareappspro.util.Analytics;
import com.midedor.shareappspro.util.ApkManager;
import com.midedor.shareappspro.util.AppUtils;
import com.midedor.shareappspro.util.IconCache;
import com.midedor.shareappspro.util.MemoryUtil;
import com.midedor.shareappspro.util.PackageUtils;
import com.midedor.shareappspro.util.SettingsPrefs;
import com.midedor.shareappspro.util.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class FragmentShare extends Fragment implements View.OnClickListener{
	
    ListView listView;
    private RelativeLayout refreshLayout;
    private LinearLayout adLayout;
    PackageManager packageManager;
    
    private TextView shareLink;
    private TextView shareApk;
    private RelativeLayout selectLayout;
    private TextView memoryInfo;
    private TextView selectNum;
    /**
     * Raw list of AppInfo currently shown, replaced on every search. showAppDialog treats a list
     * position as an index into it.
     */
    ArrayList apps = new ArrayList();
    /**
     * Current search text; refresh rebuilds the list with it and clearSearch resets it.
     */
    String query = "";
    /**
     * File URIs passed to ShareUtils.shareApk, replaced on each shareApp call.
     */
    ArrayList uris = new ArrayList();
    private final int defaultSortIndex = 0;
    private final int alternateSortIndex = 1;
    /**
     * Package checked by removeUninstalledPackage on resume; it is reset to empty after each
     * check, whatever the result.
     */
    String currentPackage = "";
    /**
     * Show-system-apps setting in force when the list was last built; refresh compares against it
     * to decide whether to rebuild.
     */
    private boolean lastSettings;
    /**
     * Mirrors the select-all checkbox: onClick toggles it and updateSelectAllState recomputes it
     * from the current list.
     */
    private boolean allSelected;
    HashMap<String, AppInfo> selectedApps = new HashMap<String, AppInfo>();
    /**
     * Created with the fragment, so its messages are handled on the thread that constructed the
     * fragment.
     */
    Handler handler = new ShareHandler( this );
    private Button selectAllButton;

    AppManager appListManager;
    ApkListAdapter appListAdapter;
    private ProgressBar progressBar;
    int sortMode = 0;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// invoked.
		this.setHasOptionsMenu(true);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View contentView = inflater.inflate(R.layout.fragment_share, null);
    	
		// AppManager, PackageManager and the preferences all need the activity, so without it the
		// app is restarted and an unbound view is returned.
		if(getActivity() == null){
			AppUtils.restartApp();
			return contentView;
		}
		

		// Views are bound before initList because initList uses listView and progressBar.
		bindViews(contentView);

		// 加载应用列表
		initList();
        
		// 加载完毕
		bindListeners();

		return contentView;
    }

	private void bindViews(View v) {
		adLayout= (LinearLayout) v.findViewById(R.id.ad_layout);
		listView = (ListView)v.findViewById(R.id.listview);
		refreshLayout = (RelativeLayout)v.findViewById(R.id.refresh_layout);
		shareLink = (TextView)v.findViewById(R.id.share_link);
		shareApk = (TextView)v.findViewById(R.id.share_apk);
		selectLayout = (RelativeLayout)v.findViewById(R.id.select_layout);
		selectAllButton = (Button) v.findViewById(R.id.select_all);
		memoryInfo = (TextView)v.findViewById(R.id.memory_info);
		selectNum = (TextView)v.findViewById(R.id.select_num);
		progressBar = ( ProgressBar )v.findViewById( R.id.pbar );
	}

	/**
	 * Shows what the manager already holds at once and refreshes silently; when the manager is
	 * empty it loads behind a progress dialog instead.
	 */
	private void initList() {
		if(getActivity() == null){
			AppUtils.restartApp();
			return;
		}
		appListManager = new AppManager( getActivity() );
        // Clearing the map means a newly created view starts with no selection.
        if(selectedApps == null){
        	selectedApps = new HashMap();
        }else{
        	selectedApps.clear();
        }
        lastSettings = SettingsPrefs.isShowSystemApp( getActivity() );
        packageManager = getActivity().getPackageManager();
        
		// An empty search returns everything the manager has, so size 0 means there is nothing to
		// show yet.
		apps = appListManager.search( "" );
		if ( apps.size() == 0 ){
			loadApps( true );
		}else{
			progressBar.setVisibility(View.VISIBLE);
			this.appListAdapter = new ApkListAdapter( getActivity(), packageManager, apps, selectedApps );
			listView.setAdapter(this.appListAdapter);
			progressBar.setVisibility(View.GONE);
			 // 加载但不显示进度条
			loadApps( false );
		}
	}
       
    @Override
    public void onResume() {
        super.onResume();
        // A null memoryInfo means onCreateView returned before bindViews ran.
        if(getActivity() == null || memoryInfo == null){
			AppUtils.restartApp();
			return;
		}
        // Dropping an uninstalled app first keeps the memory figure and the list consistent.
        removeUninstalledPackage();
        updateMemoryInfo();
    }
    
    public void showAd(){
    	if(getActivity() == null){
			return;
		}
    	AdHelper.loadAd( getActivity(), adLayout );
    }

	@Override
	public void onPause() {
		super.onPause();
		if (this.appListManager != null) {
			this.appListManager.save();
		}
	}

	/**
	 * Rebuilds the list with the current query when the system-app setting changed. Otherwise it
	 * only redraws, and it always refreshes the counter.
	 */
	public void refresh() {
		if(getActivity() == null || memoryInfo == null){
			AppUtils.restartApp();
			return;
		}
		
        if (lastSettings != SettingsPrefs.isShowSystemApp(getActivity())) {
        	
        	// Runs over the old list before it is replaced, so only system apps that were shown
        	// lose their selection.
        	for (AppInfo info : (ArrayList<AppInfo>)apps) {
        		if (info.isSystem()) {
        			selectedApps.remove(info.getPackageName());
        		}
        	}
        	
        	apps = appListManager.search(query);
        	this.appListAdapter = new ApkListAdapter( getActivity(), packageManager, apps, selectedApps );
        	this.listView.setAdapter(this.appListAdapter);
        	lastSettings = SettingsPrefs.isShowSystemApp(getActivity());
        }
        
        // After a settings rebuild the adapter is non-null, so this branch only notifies it again.
        if(this.appListAdapter == null){
        	apps = appListManager.search(query);
        	this.appListAdapter = new ApkListAdapter( getActivity(), packageManager, apps, selectedApps );
			listView.setAdapter(this.appListAdapter);
        }else{
        	appListAdapter.notifyDataSetChanged();
        }
        updateSelectionInfo();
	}
	
	public void clearSearch(){
		
		// Returns early when nothing was searched, so the adapter is not rebuilt for nothing.
		if(query == null || query.equals("")){
			return;
		}
		
		query = "";
		apps = appListManager.search(query);
		
    	// The same selectedApps map goes to the new adapter, so selections survive clearing the
    	// search.
    	this.appListAdapter = new ApkListAdapter( getActivity(), packageManager, apps, selectedApps );
		listView.setAdapter(this.appListAdapter);
		
		updateSelectAllState();
	}
	
	private void bindListeners() {
		this.listView.setOnItemClickListener( new ShareItemClickListener(this) );
		this.listView.setOnItemLongClickListener( new ShareItemLongClickListener(this) );
		
		refreshLayout.setOnClickListener(this);
		shareLink.setOnClickListener(this);
		shareApk.setOnClickListener(this);
		selectLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int i;
		switch(v.getId()){
		case R.id.refresh_layout:
			Analytics.trackEvent(getActivity(), "首页/点击刷新" );
			ProgressDialogUtil.show(getActivity(), getString(R.string.refresh)+"...", false);
			loadApps( true );
			break;
		case R.id.select_layout:
			Analytics.trackEvent(getActivity(), "首页/点击全选" );
			// Applies to the current, possibly filtered, list only; apps hidden by a search keep
			// their selection state.
			allSelected = !allSelected;
			if( allSelected){
				selectAllButton.setBackgroundResource(R.drawable.checkbox_select);
				Analytics.trackEvent(getActivity(), "分享页面/全选" );
			}else{
				selectAllButton.setBackgroundResource(R.drawable.checkbox);
				Analytics.trackEvent(getActivity(), "分享页面/取消全选" );
			}
			
			for(i = 0; i < apps.size(); i++){
			    AppInfo info = (AppInfo)apps.get(i);
			    if(allSelected){
			    	selectedApps.put(info.getPackageName(), info);
			    }else{
			    	selectedApps.remove(info.getPackageName());
			    }
			}
			
			updateSelectionInfo();
			appListAdapter.notifyDataSetChanged();
			break;
		case R.id.share_link:
			Analytics.trackEvent(getActivity(), "首页/点击分享链接" );
			// Both share actions refuse to start with an empty selection.
			if(selectedApps.size()==0){
				Toast.makeText(getActivity(), R.string.no_select_app, Toast.LENGTH_LONG).show();
				return;
			}
			ProgressDialogUtil.show(getActivity(), getString(R.string.loading), false);
			ShareTextThread shareTextThread = new ShareTextThread(this);
			shareTextThread.start();
			break;
		case R.id.share_apk:
			Analytics.trackEvent(getActivity(), "首页/点击分享软件" );
			if(selectedApps.size()==0){
				Toast.makeText(getActivity(), R.string.no_select_app, Toast.LENGTH_LONG).show();
				return;
			}
			// Storage state is read here, on the UI thread, and handed to the worker thread.
			boolean externalStorageMounted = AppUtils.isStorageMounted(getActivity(), 0);
			ProgressDialogUtil.show(getActivity(), getString(R.string.loading), false);
			ShareFilesThread shareFilesThread = new ShareFilesThread(this, externalStorageMounted);
			shareFilesThread.start();
			break;
		}
	}

	/**
	 * index is a position in apps. The order of the item labels matters, because
	 * ListLongClickListener receives the tapped position.
	 */
	final void showAppDialog(int index, long id) {
		AppInfo info = (AppInfo) this.apps.get( index );
		final String packageName = info.getPackageName();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogCustomTitle = inflater.inflate(R.layout.dialog_title, null);
		ImageView imageView = (ImageView) dialogCustomTitle.findViewById(R.id.icon);
		imageView.setImageDrawable(IconCache.getIconFromCache(getActivity(), packageManager, info.getPackageName()));
		TextView textView = (TextView) dialogCustomTitle.findViewById(R.id.name);
		textView.setText(info.getAppName());
		
		builder.setCustomTitle(dialogCustomTitle);

		// The same flag picks the label and is passed to the listener, so the fifth item deletes
		// the backup or makes one to match its label.
		boolean isInstalledVersionContainedInBackup = ApkManager.containsInstalledVersion(this.packageManager, packageName);
		String backup = (isInstalledVersionContainedInBackup ? getString(R.string.delete_backup) : getString(R.string.backup));
		
		builder.setItems(new String[] { getString(R.string.share_apk),
				getString(R.string.share_url), getString(R.string.uninstall),
				getString(R.string.launch), backup, getString(R.string.app_details), getString(R.string.search_in_google_market)},
		        new ListLongClickListener(this, info, packageName, isInstalledVersionContainedInBackup));
		builder.show();
	}
	
	/**
	 * Shares one app's APK with a details text by one of three paths: an existing backup, a fresh
	 * backup, or the installed APK file itself.
	 */
	final void shareApp( AppInfo appInfo ){
    	
    	String apkInfo = ShareUtils.getAppDetailsText( getActivity(), appInfo.getAppName(), appInfo.getPackageName(), appInfo.getAppSize(), appInfo.getAppVersion());
    	
		uris = new ArrayList();
		uris.clear();
		
        boolean mounted = AppUtils.isStorageMounted( getActivity(), 0 );
		if( mounted ){
			// 1. 有SD卡
			if( ApkManager.containsApk( packageManager, appInfo.getPackageName(), appInfo.getVersionCode() ) ){
				// 1.1 已经备份, 直接分享
				BackupEntry backup = ApkManager.findApk( appInfo.getPackageName(),	appInfo.getAppVersion());
		    	
		    	File apkFile = new File( backup.getFilePath() );
		    	
		    	uris.add(Uri.fromFile(apkFile));
				
	    		ShareUtils.shareApk( getActivity(), apkInfo, uris);
			} else{
				// 1.2 没备份, 备份完后再分享
		    	File apkFile = new File( AppUtils.getBackupPath(getActivity()), buildApkFileName(appInfo.getAppName(), appInfo.getPackageName(), appInfo.getAppVersion(), appInfo.getVersionCode()) );
		    	
				uris.add(Uri.fromFile(apkFile));
				
                Vector packages = new Vector();
                packages.add( appInfo.getPackageName() );
        
                startBackup( packages, true, apkInfo );
			}
		} else{
			// 2. 无SD卡, 直接分享
			File sourceApkFile = new File( PackageUtils.getApkPath( packageManager, appInfo.getPackageName() ) );			
	        uris.add(Uri.fromFile(sourceApkFile));
            
    		ShareUtils.shareApk( getActivity(), apkInfo, uris );
		}

	}
	
	@Override
	public boolean onOptionsItemSelected ( MenuItem item ) {
		// Returns true only for the sort item; every other item goes to the superclass.
		switch (item.getItemId()) {		
		case R.id.menu_sort: 
			showSortDialog();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.share, menu);
		
		MenuItem item = menu.findItem( R.id.menu_search );
		// The search action view drives query changes, and its expand listener is given the view
		// so it can act when the search is opened or closed.
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
		searchView.setQueryHint(getString(R.string.search_hint));
		searchView.setOnQueryTextListener(new SearchTextListener(this));
		MenuItemCompat.setOnActionExpandListener(item, new SearchExpandListener(this, searchView));
		
		super.onCreateOptionsMenu(menu, menuInflater);
	}
	
	/**
	 * Uses getApplicationIcon as a probe. NameNotFoundException means the package is gone, so it
	 * is removed from the manager, the selection, apps and the icon cache.
	 */
	private void removeUninstalledPackage() {
		if (this.currentPackage == null || this.currentPackage.equals("")) return;

		try {
			this.packageManager.getApplicationIcon(this.currentPackage);
		} catch (PackageManager.NameNotFoundException ex) {
			this.appListManager.removeApp(this.currentPackage);
			selectedApps.remove(currentPackage);
			
			// Only the first entry with that package name is removed, then the loop stops.
			for(int i = 0; i < apps.size(); ++i){
				AppInfo info = (AppInfo)apps.get(i);
			    if(info.getPackageName().equals(currentPackage)){
			    	apps.remove(i);
			    	break;
			    }
			}
			// After the removal, so the select-all state no longer counts the removed app.
			updateSelectionInfo();
			IconCache.remove(this.currentPackage);
			this.appListAdapter.notifyDataSetChanged();
			ex.printStackTrace();
		} finally {
			// The reset in finally means each recorded package is checked only once, whether it
			// still exists or not.
			this.currentPackage = "";
		}
	}

	private void loadApps( boolean isShowProgressbar ) {
		if ( isShowProgressbar ){
			ProgressDialogUtil.show(getActivity(), getString(R.string.loading), false);
		}
		
		ShareLoader loader = new ShareLoader(this);
		loader.start();
	}
	
	/**
	 * Builds one AppInfo per installed package, taking size and install time from the APK file's
	 * length and last-modified time. Any exception ends the scan, and the apps gathered so far are
	 * returned; a failure on the fifth package returns four entries.
	 */
	final ArrayList getInstalledApps() {
		ArrayList installedApps = new ArrayList();
		try {			
			Iterator iterator = this.packageManager.getInstalledPackages(0).iterator();
			while (iterator.hasNext()) {
				PackageInfo packageInfo = (PackageInfo) iterator.next();
				AppInfo appInfo = new AppInfo();
				ApplicationInfo applicationInfo = packageInfo.applicationInfo;
				
				File apkFile = new File( applicationInfo.sourceDir);
				appInfo.setInstallTime( apkFile.lastModified() );
				appInfo.setAppSize( apkFile.length() );
				// The "" concatenation turns a null label, package name or versionName into the
				// text "null" instead of leaving null.
				appInfo.setAppName( this.packageManager.getApplicationLabel(applicationInfo).toString() + "" );
				appInfo.setPackageName(applicationInfo.packageName + "");
				appInfo.setAppVersion(packageInfo.versionName + "");
				appInfo.setVersionCode( packageInfo.versionCode);
				// An app counts as system when the FLAG_SYSTEM bit is set in its flags.
				appInfo.setSystem((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
				installedApps.add(appInfo);
			}
		} catch (Exception e) {
			Analytics.trackException(getActivity(), "首页/getAllApp", e, false );
			e.printStackTrace();
		}
		return installedApps;
	}

	/**
	 * Builds the counter text "selected/total". total comes from search(""), not the filtered
	 * list, so 3 of 120 apps shows "3/120" followed by the formatted total size of the 3 in
	 * parentheses; with no selection it is just "0/120".
	 */
	final void updateSelectionInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.selectedApps.size()).append("/").append(this.appListManager.search("").size());
		if ( this.selectedApps.size() != 0 ) {
			sb.append(" (");
			Iterator iterator = this.selectedApps.keySet().iterator();
			long selectedAppSize = 0L;
			while ( iterator.hasNext() ) {
				AppInfo info = this.selectedApps.get( iterator.next() );
				selectedAppSize += info.getAppSize();
			}
			sb.append( Formatter.formatFileSize( getActivity(), selectedAppSize ) );
			sb.append(")");
		}
		this.selectNum.setText( sb.toString() );
		updateSelectAllState();
	}

	/**
	 * True only when every shown app is selected, and also true for an empty list. The local
	 * variable shadows the field until the assignment below.
	 */
	final void updateSelectAllState() {
		boolean allSelected = true;
		for ( int i = 0; i < this.apps.size(); ++i ){
			AppInfo info = (AppInfo) this.apps.get( i );
			if ( !this.selectedApps.containsKey( info.getPackageName() ) ) {
				allSelected = false;
				break;
			}
		}
		this.allSelected = allSelected;
		if( allSelected){
			this.selectAllButton.setBackgroundResource(R.drawable.checkbox_select);
		}else{
			this.selectAllButton.setBackgroundResource(R.drawable.checkbox);
		}
	}

	private void updateMemoryInfo() {
		this.memoryInfo.setText(MemoryUtil.getMemorySizeDetails(getActivity(), MemoryUtil.getDataDirectoryPath(), 0));
	}

	private BackupThread backupThread;
	/**
	 * 1-based number of the file BackupThread is copying, shown as "(index/total)".
	 */
	int backupIndex;

	/**
	 * Needs a non-empty backup path and enough free space for the summed APK sizes. For APKs of 10
	 * MB and 30 MB, requiredSpace is 40 MB, and a negative result from getAvailableSpace stops the
	 * backup with a toast.
	 */
	final void startBackup( Vector packages, boolean showCompleteDialog, String shareText ){

		String path = AppUtils.getBackupPath(getActivity());
		if( path.equals("") ){
			Toast.makeText(getActivity(), R.string.no_sd, Toast.LENGTH_LONG).show();
			return;
		}
		int packagesNum = packages.size();
		// 计算所需空间
		long requiredSpace = 0L;
		for (int i = 0; i < packagesNum; i++) {
			requiredSpace += PackageUtils.getApkSize( packageManager, (String) packages.get(i));
		}
		if (MemoryUtil.getAvailableSpace(getActivity(), requiredSpace) < 0L) {
			Toast.makeText(getActivity(), getString(R.string.low_memory), Toast.LENGTH_LONG).show();
			return;
		}
		this.backupThread = new BackupThread( this, packages, showCompleteDialog, shareText );
		this.backupThread.start();
	}

	/**
	 * Turns the label into a file name: spaces and double quotes are removed and ? * $ & / : < > |
	 * become "-". "My App?" with version "1.2" and code 12 gives "MyApp-_1.2(12).apk".
	 */
	final String buildApkFileName(String appName, String packageName, String appVersion, int versionCode) {
		StringBuilder sb = new StringBuilder();
		sb.append(appName.replace("?", "-").replace("*", "-").replace("$", "-").replace("&", "-").replace("\"", "")
				.replace("/", "-").replace(":", "-").replace(" ", "").replace("<", "-").replace(">", "-")
				.replace("|", "-"));
		sb.append("_").append(appVersion);
		sb.append("(").append(versionCode).append(")");
		sb.append(".apk");
		return sb.toString();
	}

	private void showSortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.sort);
		// The checked item is the sort type saved in the settings.
		builder.setSingleChoiceItems(R.array.order_by_item, SettingsPrefs.getSortType(getActivity()), new ShareSortDialogListener(this));
		builder.show();
	}

}
