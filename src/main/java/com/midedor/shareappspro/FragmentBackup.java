/*
 * Backup tab fragment that lists backed-up APK entries with checkboxes and lets the user install,
 * share, delete or sort the checked ones. Creating the view binds the views, shows the backup path
 * and starts a BackupLoader thread, which is handed this fragment. updateAppList merges
 * ApkManager's list into appItems, but only while loaded is true. Every change to the checks goes
 * through updateSelectionInfo, which rewrites the count label and syncs the select-all button.
 * Refresh and share show a ProgressDialogUtil dialog and start a thread that is given this
 * fragment.
 */
package com.midedor.shareappspro;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midedor.baselib.utils.ProgressDialogUtil;
import com.midedor.shareappspro.adapter.AppListAdapter;
import com.midedor.shareappspro.model.BackupEntry;
import com.midedor.shareappspro.model.BackupEntryComparator;
import com.midedor.shareappspro.util.AdHelper;
import com.midedor.shareappspro.util.Analytics;
import com.midedor.shareappspro.util.ApkManager;
import com.midedor.shareappspro.util.AppUtils;
import com.midedor.shareappspro.util.MemoryUtil;
import com.midedor.shareappspro.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows backup entries with selection, install, share, delete and sort.
 */
public class FragmentBackup extends Fragment implements View.OnClickListener {
    ListView listView;
    /**
     * Also serves as a sign that views were bound: updateAppList restarts the app when it is still
     * null.
     */
    TextView memoryInfoView;
    private TextView shareView;
    private TextView installView;
    private TextView backupPathView;
    ProgressBar progressBar;
    private LinearLayout adLayout;
    private RelativeLayout refreshLayout;
    private RelativeLayout selectLayout;
    /**
     * The entries the list shows. updateAppList keeps these same objects across refreshes so their
     * checked flags survive, and only appends or removes entries.
     */
    ArrayList<BackupEntry> appItems = new ArrayList<BackupEntry>();
    private Button selectAllButton;
    private TextView selectNumView;
    /**
     * Never assigned in this class. The select-all branch tests it for null and restarts the app
     * instead of notifying.
     */
    AppListAdapter adapter;
    /**
     * Drives the select-all button image. updateSelectAllState recomputes it from the entries
     * after each selection change.
     */
    private boolean allSelected;
    PackageManager packageManager;
    /**
     * Gates merging in updateAppList. It is cleared before each load or refresh, and while it is
     * false only the memory label refreshes.
     */
    boolean loaded;

    public FragmentBackup() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called, and the delete and sort items never
        // appear.
        this.setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backup, null);
        // With no activity attached, nothing is bound or loaded and the app is restarted, but the
        // inflated view is still returned.
        if (this.getActivity() == null) {
            AppUtils.restartApp();
        } else {
            this.initViews(view);
            this.loadApps();
            this.bindListeners();
        }
        return view;
    }

    private void initViews(View view) {
        adLayout = ((LinearLayout) view.findViewById(R.id.ad_layout));
        progressBar = ((ProgressBar) view.findViewById(R.id.pbar));
        backupPathView = ((TextView) view.findViewById(R.id.backup_path));
        listView = ((ListView) view.findViewById(R.id.listview));
        refreshLayout = ((RelativeLayout) view.findViewById(R.id.refresh_layout));
        shareView = ((TextView) view.findViewById(R.id.share));
        installView = ((TextView) view.findViewById(R.id.install));
        selectLayout = ((RelativeLayout) view.findViewById(R.id.select_layout));
        selectAllButton = ((Button) view.findViewById(R.id.select_all));
        memoryInfoView = ((TextView) view.findViewById(R.id.memory_info));
        selectNumView = ((TextView) view.findViewById(R.id.select_num));
    }

    private void loadApps() {
        // Cleared before the loader starts, so an updateAppList call that arrives early does not
        // merge a partial list.
        this.loaded = false;
        if (this.getActivity() == null) {
            AppUtils.restartApp();
        } else {
            this.packageManager = this.getActivity().getPackageManager();
            // An empty backup path means no storage is available, so the no-SD message is shown
            // instead.
            if (AppUtils.getBackupPath(this.getActivity()).equals("")) {
                this.backupPathView.setText(R.string.no_sd);
            } else {
                this.backupPathView.setText(AppUtils.getBackupPath(this.getActivity()));
            }

            // Loading runs off the UI thread. The loader gets this fragment so it can reach the
            // fields above.
            new BackupLoader(this).start();
        }
    }

    public void showAd() {
        if (this.getActivity() != null) {
            AdHelper.loadAd(this.getActivity(), this.adLayout);
        }
    }

    /**
     * Merges ApkManager's list into appItems while keeping the existing objects, so their checked
     * state survives. Entries are matched by package name plus version code.
     */
    public void updateAppList() {
        // Needs both an activity and bound views. Otherwise the app is restarted and nothing is
        // updated.
        if (this.getActivity() != null && this.memoryInfoView != null) {
            if (this.loaded) {
                // Multiset of keys for the current entries. After the add pass, any key left over
                // belongs to an entry missing from the new list.
                ArrayList backupListTmp = new ArrayList();
                BackupEntry temp;
                backupListTmp.clear();

                // A key joins the package name and the version code. For example, com.a with
                // version 12 gives com.a12.
                for (int j = 0; j < this.appItems.size(); ++j) {
                    temp = this.appItems.get(j);
                    backupListTmp.add(temp.getPackageName() + temp.getVersionCode());
                }

                // Each incoming entry whose key is present uses up one copy of it. Entries with
                // unknown keys are appended as new objects, and their checked state is taken as
                // ApkManager holds it.
                for (int j = 0; j < ApkManager.getApkList().size(); ++j) {
                    temp = (BackupEntry) ApkManager.getApkList().get(j);
                    String item = temp.getPackageName() + temp.getVersionCode();
                    if (backupListTmp.contains(item)) {
                        backupListTmp.remove(item);
                    } else {
                        this.appItems.add(temp);
                    }
                }

                // Remove entries that are no longer present, restarting the scan after each removal
                for (int j = 0; j < this.appItems.size(); ++j) {
                    if (j < 0) {
                        break;
                    }

                    temp = this.appItems.get(j);
                    String item = temp.getPackageName() + temp.getVersionCode();
                    // A leftover key marks a stale entry. Both the entry and its key are dropped,
                    // and j becomes -1 so the increment restarts the scan at 0. Example: with
                    // items [A,B,C] and a new list [A,C], only B's key is left, so B is removed at
                    // index 1 and the rescan finds nothing more.
                    if (backupListTmp.contains(item)) {
                        backupListTmp.remove(item);
                        this.appItems.remove(j);
                        j = -1;
                    }
                }

                // Merging appends at the end, so sorting restores the order chosen through the
                // sort menu.
                Collections.sort(this.appItems, new BackupEntryComparator(this.getActivity()));
                this.adapter.notifyDataSetChanged();
                // Recounts, because entries can appear or vanish, which changes both the total and
                // the select-all state.
                this.updateSelectionInfo();
            }

            // Runs even when the list was not merged, so the free-space label stays current during
            // loading.
            this.updateMemoryInfo();
        } else {
            AppUtils.restartApp();
        }
    }

    private void bindListeners() {
        this.refreshLayout.setOnClickListener(this);
        this.shareView.setOnClickListener(this);
        this.installView.setOnClickListener(this);
        this.selectLayout.setOnClickListener(this);
        // Item taps and long presses use separate listener classes, each handed this fragment.
        this.listView.setOnItemClickListener(new BackupItemClickListener(this));
        this.listView.setOnItemLongClickListener(new BackupItemLongClickListener(this));
    }

    public void onClick(View view) {
        int i;
        int j;
        BackupEntry temp;

        switch (view.getId()) {
            case R.id.install:
                Analytics.trackEvent(this.getActivity(), "\u5907\u4efd\u9875\u9762/\u70b9\u51fb\u5b89\u88c5\u6309\u94ae");
                j = 0;

                // Starts one install for each checked entry from its file path. j counts them so
                // that, with none checked, a toast replaces any action.
                for (i = 0; i < this.appItems.size(); ++i) {
                    temp = this.appItems.get(i);
                    if (temp.isChecked()) {
                        AppUtils.installApkFromFile(this.getActivity(), temp.getFilePath());
                        ++j;
                    }
                }

                if (j == 0) {
                    Toast.makeText(this.getActivity(), R.string.no_select_app, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.refresh_layout:
                Analytics.trackEvent(this.getActivity(), "\u5907\u4efd\u9875\u9762/\u70b9\u51fb\u5237\u65b0\u6309\u94ae");
                // Blocks merging in updateAppList until loaded is set again.
                this.loaded = false;
                // Passing false makes the dialog non-cancelable, so it stays up while
                // BackupLoadThread runs.
                ProgressDialogUtil.show(this.getActivity(), this.getString(R.string.loading), false);
                new BackupLoadThread(this).start();
                break;
            case R.id.select_layout:
                // Flips against the current state and applies it to every entry.
                // updateSelectionInfo below then recomputes allSelected from the entries, so the
                // flag and the checks agree.
                this.allSelected = !this.allSelected;
                if (this.allSelected) {
                    this.selectAllButton.setBackgroundResource(R.drawable.checkbox_select);
                    Analytics.trackEvent(this.getActivity(), "\u5907\u4efd\u9875\u9762/\u5168\u9009");
                } else {
                    this.selectAllButton.setBackgroundResource(R.drawable.checkbox);
                    Analytics.trackEvent(this.getActivity(), "\u5907\u4efd\u9875\u9762/\u53d6\u6d88\u5168\u9009");
                }

                for (i = 0; i < this.appItems.size(); ++i) {
                    this.appItems.get(i).setChecked(this.allSelected);
                }

                this.updateSelectionInfo();
                if (this.adapter == null) {
                    AppUtils.restartApp();
                } else {
                    this.adapter.notifyDataSetChanged();
                }
                break;
            case R.id.share:
                Analytics.trackEvent(this.getActivity(), "\u5907\u4efd\u9875\u9762/\u70b9\u51fb\u5206\u4eab\u6309\u94ae");
                j = 0;

                // Counting is the only work done here. With at least one checked entry, a
                // cancelable progress dialog opens and SelectedAppsShareThread is started with
                // this fragment.
                for (i = 0; i < this.appItems.size(); ++i) {
                    temp = this.appItems.get(i);
                    if (temp.isChecked()) {
                        ++j;
                    }
                }

                if (j == 0) {
                    Toast.makeText(this.getActivity(), R.string.no_select_app, Toast.LENGTH_LONG).show();
                } else {
                    ProgressDialogUtil.show(this.getActivity(), this.getString(R.string.loading), true);
                    new SelectedAppsShareThread(this).start();
                }
                break;
            default:
                break;
        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_delete: {
                Analytics.trackEvent(this.getActivity(), "\u5907\u4efd\u9875\u9762/\u70b9\u51fb\u5220\u9664\u6309\u94ae");
                int checkedCount = 0;

                // With no checked entries a toast replaces the dialog, so the confirm listener is
                // only reached with a selection.
                for (int i = 0; i < this.appItems.size(); ++i) {
                    if (this.appItems.get(i).isChecked()) {
                        ++checkedCount;
                    }
                }

                if (checkedCount == 0) {
                    Toast.makeText(this.getActivity(), R.string.no_select_app, Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                    builder.setTitle(R.string.tip);
                    builder.setMessage(R.string.confirm_delete);
                    // Deletion happens only in BackupDeleteConfirmListener after OK. The cancel
                    // button has no listener and just closes the dialog.
                    builder.setPositiveButton(R.string.ok, new BackupDeleteConfirmListener(this));
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                }

                handled = true;
                break;
            }
            case R.id.menu_sort: {
                Analytics.trackEvent(this.getActivity(), "\u5907\u4efd\u9875\u9762/\u70b9\u51fb\u6392\u5e8f");
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setTitle(R.string.sort);
                // The stored sort type is preselected as the checked row, and the chosen row is
                // handled by BackupSortDialogListener.
                builder.setSingleChoiceItems(R.array.order_by_item, SettingsPrefs.getBackupSortType(this.getActivity()), new BackupSortDialogListener(this));
                builder.show();
                handled = true;
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.backup, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds the label as checked/total, followed by the summed size in parentheses when any entry
     * is checked. Example: 2 of 5 checked gives 2/5 followed by their total size formatted by
     * Formatter, while 0 checked gives just 0/5.
     */
    final void updateSelectionInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.countSelected());
        builder.append("/");
        builder.append(this.appItems.size());
        if (this.countSelected() != 0) {
            builder.append(" (");
            builder.append(Formatter.formatFileSize(this.getActivity(), this.selectedSize()));
            builder.append(")");
        }

        this.selectNumView.setText(builder.toString());
        this.updateSelectAllState();
    }

    /**
     * An empty list counts as not all selected, so the button shows unchecked when there are no
     * entries.
     */
    private void updateSelectAllState() {
        boolean allChecked = true;
        if (this.appItems.size() == 0) {
            allChecked = false;
        } else {
            for (int i = 0; i < this.appItems.size(); ++i) {
                if (!this.appItems.get(i).isChecked()) {
                    allChecked = false;
                    break;
                }
            }
        }

        this.allSelected = allChecked;
        if (this.allSelected) {
            this.selectAllButton.setBackgroundResource(R.drawable.checkbox_select);
        } else {
            this.selectAllButton.setBackgroundResource(R.drawable.checkbox);
        }

    }

    /**
     * Writes the external storage details only when the storage check passes. Otherwise the
     * previous text stays on screen.
     */
    final void updateMemoryInfo() {
        if (AppUtils.isStorageMounted(this.getActivity(), 0)) {
            memoryInfoView.setText(MemoryUtil.getMemorySizeDetails(this.getActivity(), MemoryUtil.getExternalStoragePath(this.getActivity()), 1));
        }

    }

    /**
     * A full linear scan, and updateSelectionInfo runs it twice per update.
     */
    private int countSelected() {
        int num = 0;

        for (int i = 0; i < this.appItems.size(); ++i) {
            if (this.appItems.get(i).isChecked()) {
                ++num;
            }
        }

        return num;
    }

    /**
     * Sums getSize of the checked entries into a long, which Formatter then turns into the label
     * text.
     */
    private long selectedSize() {
        long size = 0L;

        for (int i = 0; i < this.appItems.size(); ++i) {
            BackupEntry temp = this.appItems.get(i);
            if (temp.isChecked()) {
                size += temp.getSize();
            }
        }

        return size;
    }
}
