/*
 * Browses folders and collects checked files. It keeps the current folder, its visible children in
 * mFiles, and the absolute paths of checked files in mSelected. open() reloads mFiles and then
 * refreshes the adapter, the path text and the back callback. A row tap either opens a folder or
 * toggles the file's check box. The check box listener goes through onChecked, which updates
 * mSelected and notifies the FileSelectListener. Back navigation uses an OnBackPressedCallback
 * that is enabled only while the tab is visible and the current folder is not the storage root.
 */
package com.draverel.savefile.view.send.file;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.filebrowser.FileBrowser;
import com.draverel.savefile.custom.filebrowser.models.FileItem;
import com.draverel.savefile.view.base.BaseViewStubFragment;
import com.draverel.savefile.view.send.SendFilesPagerAdapter;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Files tab: browses external storage (folders first, then files, by name). A tap on a folder
 * enters it and back goes up; each file has a check box whose changes go to the listener.
 */
public class ShowFilesFragment extends BaseViewStubFragment {
    private TextView tvPath;
    /**
     * The top folder for browsing. Back is disabled once mCurrent equals it.
     */
    private File mRoot;
    private File mCurrent;
    /**
     * Holds the children of mCurrent in FileBrowser.FOLDERS_FIRST order. The adapter reads its
     * positions from this list.
     */
    private final List<File> mFiles = new ArrayList<>();
    /** Absolute paths of the checked files, so checks survive moving between folders. */
    private final Set<String> mSelected = new HashSet<>();
    private final FileAdapter mAdapter = new FileAdapter();
    private SendFilesPagerAdapter.FileSelectListener mListener;
    /**
     * Registered with this fragment as the lifecycle owner, so the dispatcher drops it when the
     * fragment is destroyed.
     */
    private OnBackPressedCallback mBackCallback;

    /**
     * This may be set at any time, since onChecked checks it for null before use.
     */
    public void setFileSelectListener(SendFilesPagerAdapter.FileSelectListener fileSelectListener) {
        mListener = fileSelectListener;
    }

    @Override
    public final int getViewStubLayoutResource() {
        return R.layout.send_fragment_files;
    }

    @Override
    public final void onCreateViewAfterViewStubInflated(View view) {
        tvPath = view.findViewById(R.id.sendPath);
        RecyclerView recyclerView = view.findViewById(R.id.sendFileList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        recyclerView.setAdapter(mAdapter);
        mRoot = Environment.getExternalStorageDirectory();
        // The callback starts disabled. It is enabled only while mCurrent differs from mRoot, so
        // going up never leaves the root.
        mBackCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                open(mCurrent.getParentFile());
            }
        };
        // While enabled, the callback receives back presses instead of the activity.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, mBackCallback);
        // This must come after tvPath and mBackCallback are set, because open writes the path text
        // and updates the callback.
        open(mRoot);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateBack();
    }

    private void updateBack() {
        // back goes up only while this tab is shown and below the top folder
        if (mBackCallback != null) {
            // For example, in a subfolder of mRoot with this tab shown, back goes up one level. At
            // the root, or with the tab hidden, back reaches the activity.
            mBackCallback.setEnabled(getUserVisibleHint() && !mRoot.equals(mCurrent));
        }
    }

    private void open(File dir) {
        mCurrent = dir;
        mFiles.clear();
        // listFiles returns null when dir cannot be listed, and the folder is then shown as empty.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File f : children) {
                if (!f.isHidden()) mFiles.add(f);
            }
        }
        Collections.sort(mFiles, FileBrowser.FOLDERS_FIRST);
        tvPath.setText(dir.getAbsolutePath());
        mAdapter.notifyDataSetChanged();
        updateBack();
    }

    /**
     * Records the check by absolute path, even when it cannot be reported. If the fragment is not
     * destroyed and a listener is set, it passes on a new FileItem marked with the same selected
     * state.
     */
    private void onChecked(File file, boolean isChecked) {
        if (isChecked) mSelected.add(file.getAbsolutePath());
        else mSelected.remove(file.getAbsolutePath());
        if (mIsDestroyed || mListener == null) return;
        FileItem item = new FileItem(file);
        item.setSelected(isChecked);
        mListener.OnFileSelected(item, isChecked);
    }

    private class FileAdapter extends RecyclerView.Adapter<FileHolder> {
        @NonNull
        @Override
        public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.send_item_file, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FileHolder holder, int position) {
            File file = mFiles.get(position);
            boolean dir = file.isDirectory();
            holder.tvName.setText(file.getName());
            holder.tvSize.setText(dir ? "" : FileUtils.byteCountToDisplaySize(file.length()));
            holder.imgIcon.setImageResource(dir ? R.drawable.vector_folder : R.drawable.ic_file);
            // The listener is detached before setChecked, so restoring a recycled row's state does
            // not call onChecked.
            holder.checkBox.setOnCheckedChangeListener(null);
            // Folders have no check box and are always bound unchecked.
            holder.checkBox.setVisibility(dir ? View.GONE : View.VISIBLE);
            holder.checkBox.setChecked(!dir && mSelected.contains(file.getAbsolutePath()));
            // A new listener is bound for each row, so it captures this position's file and not
            // the file the recycled view showed before.
            holder.checkBox.setOnCheckedChangeListener((box, isChecked) -> onChecked(file, isChecked));
        }

        @Override
        public int getItemCount() {
            return mFiles.size();
        }
    }

    private class FileHolder extends RecyclerView.ViewHolder {
        final ImageView imgIcon;
        final TextView tvName;
        final TextView tvSize;
        final CheckBox checkBox;

        FileHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.sendIcon);
            tvName = view.findViewById(R.id.sendName);
            tvSize = view.findViewById(R.id.sendSize);
            checkBox = view.findViewById(R.id.sendCheck);
            view.setOnClickListener(v -> {
                // NO_POSITION occurs while the adapter is updating, for example just after open
                // replaced the list. A tap at that moment is ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                File file = mFiles.get(position);
                if (file.isDirectory()) open(file);
                else checkBox.toggle();
            });
        }
    }
}
