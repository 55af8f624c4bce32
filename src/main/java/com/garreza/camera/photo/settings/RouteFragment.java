/*
 * Lets the user choose the folder where files are saved. The screen starts in a prompt view
 * showing the saved path; the setting button switches to a folder browser starting at that path,
 * sets browse mode on the host activity, and lists subfolders through FolderAdapter. Tapping a row
 * descends into that folder via navigateTo, tapping its select icon saves that folder's full path
 * through AppPreferences, and a dialog can create a new folder inside the current one.
 * refreshPathView returns to the prompt view with the saved path.
 */
package com.garreza.camera.photo.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.camera.photo.R;
import com.garreza.camera.photo.SettingsSigleActivity;
import com.garreza.camera.photo.util.AppPreferences;
import com.garreza.camera.photo.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;

public class RouteFragment extends Fragment {
    private TextView pathText, currentRouteText, newFolderButton;
    private Button settingButton;
    private ListView folderList;
    private FolderAdapter folderAdapter;
    /**
     * Folder whose subfolders are listed; full child paths are built by appending "/" and a child
     * name to it. Starts as the saved path.
     */
    public String currentPath = null;
    private LinearLayout promptLayout;
    private RelativeLayout folderLayout;

    private EditText nameInput;
    /**
     * The input box and dialog are built on the first new-folder tap and reused afterwards.
     */
    private AlertDialog dialog;

    /**
     * Rereads the saved path, since a select-icon tap may have changed it, and hides the browser.
     */
    public void refreshPathView() {
        pathText.setText(AppPreferences.getFilePath());
        promptLayout.setVisibility(View.VISIBLE);
        folderLayout.setVisibility(View.GONE);
    }

    /**
     * Needs onCreateView to have run, since it writes to currentRouteText; the adapter's list is
     * replaced in place and the adapter notified so the ListView redraws.
     */
    public void navigateTo(String path) {
        currentPath = path;
        currentRouteText.setText(currentPath);

        folderAdapter.folders.clear();
        folderAdapter.folders.addAll(listFolders(currentPath));
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Returns names, not paths, of visible subfolders: entries that are not directories, or whose
     * names start with a dot or with "com.", are skipped. When external storage is not mounted the
     * result is empty. For example, children DCIM, .thumbs, com.app and notes.txt give just DCIM.
     */
    public ArrayList<String> listFolders(String path) {
        File currentRoot = new File(path);
        ArrayList<String> folderList = new ArrayList<String>();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File files[] = currentRoot.listFiles();
            // listFiles() returns null for a missing or unreadable directory
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File item = files[i];
                    if (item.isDirectory() && !item.getName().startsWith(".") && !item.getName().startsWith("com.")) {
                        folderList.add(item.getName());
                    }
                }
            }
        }
        return folderList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is filled here, before any view exists; onCreateView later attaches it to
        // the ListView.
        currentPath = AppPreferences.getFilePath();
        folderAdapter = new FolderAdapter();
        folderAdapter.folders.clear();
        folderAdapter.folders.addAll(listFolders(currentPath));
        folderAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View routeFragment = inflater.inflate(R.layout.fragment_route, container, false);

        promptLayout = (LinearLayout) routeFragment.findViewById(R.id.prompt);
        pathText = (TextView) routeFragment.findViewById(R.id.path);
        settingButton = (Button) routeFragment.findViewById(R.id.settingtopath);
        // The host must be SettingsSigleActivity, since its browse-mode flag is set through a
        // cast; browsing restarts at the saved path, not at the last folder visited.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteFragment.this.navigateTo(AppPreferences.getFilePath());
                RouteFragment.this.promptLayout.setVisibility(View.GONE);
                RouteFragment.this.folderLayout.setVisibility(View.VISIBLE);
                ((SettingsSigleActivity) RouteFragment.this.getActivity()).inBrowseMode = true;
            }
        });
        pathText.setText(AppPreferences.getFilePath());

        folderLayout = (RelativeLayout) routeFragment.findViewById(R.id.folderlayout);
        folderList = (ListView) routeFragment.findViewById(R.id.folders);
        // A 70dp footer, added as not selectable, pads the end of the list.
        View footView = inflater.inflate(R.layout.listview_footer_view, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                MediaUtils.dpToPx(getContext(), 70));
        footView.setLayoutParams(params);
        // The footer is added before setAdapter, which older Android versions require.
        folderList.addFooterView(footView, null, false);
        folderList.setAdapter(folderAdapter);

        currentRouteText = (TextView) routeFragment.findViewById(R.id.current_route);
        currentRouteText.setText(currentPath);

        newFolderButton = (TextView) routeFragment.findViewById(R.id.newfolder);
        newFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The same EditText is reused and its text reset to the prompt on each show,
                    // so input from an earlier attempt is cleared.
                    if (nameInput == null) {
                        nameInput = new EditText(getContext());
                    }
                    nameInput.setText(getContext().getResources().getString(R.string.editextview_prompt));
                    if (dialog == null) {
                        dialog = new AlertDialog.Builder(getContext())
                                .setTitle(getContext().getResources().getText(R.string.newfolderprompt))
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setView(nameInput)
                                .setPositiveButton(getContext().getResources().getText(R.string.sure), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String newFolderName = nameInput.getText().toString();
                                        // An empty name or the untouched prompt text is ignored
                                        // and the dialog simply closes.
                                        if (!TextUtils.isEmpty(newFolderName) && !newFolderName.equals(getContext().getString(R.string.editextview_prompt))) {
                                            // The folder is created inside the folder being
                                            // browsed; mkdirs also creates missing parents, and
                                            // navigateTo reloads the list so the new folder
                                            // appears.
                                            File newFolder = new File(currentPath, newFolderName);
                                            if (!newFolder.exists()) {
                                                newFolder.mkdirs();
                                                navigateTo(currentPath);
                                            } else {
                                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.folder_exist), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton(getContext().getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        if (RouteFragment.this.dialog != null && RouteFragment.this.dialog.isShowing()) {
                                            RouteFragment.this.dialog.dismiss();
                                        }
                                    }
                                })
                                .create();
                    }
                    dialog.show();
                }catch (Exception e){

                }
            }
        });
        return routeFragment;
    }

    /**
     * Lists folder names for the current path; getItem and getItemId return the position, and each
     * row binds two listeners that read the name at that position.
     */
    private class FolderAdapter extends BaseAdapter {

        public ArrayList<String> folders;

        public FolderAdapter() {
            this.folders = new ArrayList<String>();
        }

        @Override
        public int getCount() {
            return folders.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            FolderViewHolder holder;
            if (convertView == null) {
                holder = new FolderViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_file_item, parent, false);

                holder.nameView = (TextView) convertView.findViewById(R.id.foldername);
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.folderselect);

                convertView.setTag(holder);
            } else {
                holder = (FolderViewHolder) convertView.getTag();
            }

            holder.nameView.setText(this.folders.get(position));


            // A row is marked selected when currentPath plus "/" plus its name equals the saved
            // path exactly. For example, with currentPath /a/b and saved path /a/b/c, only row c
            // is marked.
            if (AppPreferences.getFilePath().equals(RouteFragment.this.currentPath + "/" + folders.get(position))) {
                holder.selectIcon.setImageResource(R.drawable.folder_select);
            } else {
                holder.selectIcon.setImageResource(R.drawable.folder_unselect);
            }

            holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Full paths are compared, so only tapping the saved folder itself changes
                    // nothing.
                    String path = RouteFragment.this.currentPath + "/" + FolderAdapter.this.folders.get(position);
                    if (!path.equals(AppPreferences.getFilePath())) {
                        AppPreferences.setFilePath(path);
                        // Only the icons need redrawing, so rows are rebound without reloading
                        // folders, and the earlier selection now shows as unselected.
                        folderAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Tapping elsewhere on the row opens that folder, building the child path the same way
            // as the selection check.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteFragment.this.navigateTo(RouteFragment.this.currentPath + "/" + FolderAdapter.this.folders.get(position));
                }
            });

            return convertView;
        }

        /**
         * Cached in the row's tag by getView so recycled rows skip findViewById.
         */
        class FolderViewHolder {
            TextView nameView;
            ImageView selectIcon;
        }
    }
}
