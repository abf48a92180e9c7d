/*
 * Shows the contents of one folder at a time from external storage. openFolder refills the shared
 * item list and the adapter redraws it. Taps on rows either call openFolder again or pass the file
 * to onFileClicked. Back walks up with getParentFile until the root is reached, and the current
 * path is saved so it survives recreation.
 */
package com.draverel.savefile.custom.filebrowser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.filebrowser.models.FileItem;
import com.draverel.savefile.util.FileController;
import com.roughike.bottombar.BottomBar;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Browses external storage: folders first, then files, each by name. A tap on a folder enters it,
 * back goes up and leaves at the top; a tap on a file opens it in another app.
 */
public class FileBrowser extends AppCompatActivity {
    /**
     * Bundle key for the current folder's absolute path.
     */
    private static final String STATE_PATH = "state_path";
    /** Folders first, then files, each by name. */
    public static final Comparator<File> FOLDERS_FIRST = (a, b) -> a.isDirectory() != b.isDirectory()
            ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName());

    TextView mCurrentPath;
    BottomBar mPathChange;
    LinearLayout address;
    FastScrollRecyclerView mFilesListView;
    BottomBar mBottomView;
    RelativeLayout mainLayout;
    Toolbar toolbar;

    /**
     * The adapter's only data; openFolder clears and refills it on each folder change.
     */
    private final List<FileItem> mItems = new ArrayList<>();
    /**
     * Back navigation stops here and leaves the activity instead of going higher.
     */
    private File mRoot;
    private File mCurrentDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filebrowser_activity);
        ButterKnife.bind(this);
        toolbar.setTitle(getTitleRes());
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        mFilesListView.setLayoutManager(new LinearLayoutManager(this));
        mFilesListView.setAdapter(new FileAdapter());

        mRoot = Environment.getExternalStorageDirectory();
        String path = savedInstanceState == null ? null : savedInstanceState.getString(STATE_PATH);
        // After recreation the saved folder is reopened instead of the root.
        openFolder(path == null ? mRoot : new File(path));
    }

    @StringRes
    protected int getTitleRes() {
        return R.string.filebrowser_title;
    }

    /**
     * Lists dir and shows its path; an unreadable folder lists as empty.
     */
    protected void openFolder(File dir) {
        mCurrentDir = dir;
        mCurrentPath.setText(dir.getAbsolutePath());
        mItems.clear();
        // listFiles returns null when the folder can't be listed, and the check below turns that
        // into an empty list.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) mItems.add(new FileItem(file));
        }
        Collections.sort(mItems, (a, b) -> FOLDERS_FIRST.compare(a.getFile(), b.getFile()));
        // The whole list has changed, so all rows are rebound.
        mFilesListView.getAdapter().notifyDataSetChanged();
        // A new folder starts at its top instead of the previous folder's scroll position.
        mFilesListView.scrollToPosition(0);
    }

    protected void onFileClicked(FileItem item) {
        File file = item.getFile();
        // MIME lookups use lower-case extensions: "Photo.JPG" gives "jpg", then "image/jpeg".
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileController.getUri(file), type == null ? "*/*" : type);
        // Lets the receiving app read the URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.filebrowser_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The toolbar's navigation button also arrives here. getParentFile is null at the
        // filesystem root, so back leaves there as well.
        File parent = mCurrentDir.getParentFile();
        if (!mCurrentDir.equals(mRoot) && parent != null) {
            openFolder(parent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PATH, mCurrentDir.getAbsolutePath());
    }

    private final class FileAdapter extends RecyclerView.Adapter<FileAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filebrowser_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            FileItem item = mItems.get(position);
            File file = item.getFile();
            holder.name.setText(file.getName());
            if (file.isDirectory()) {
                // Children are counted on every bind; an unlistable folder shows 0 items.
                String[] children = file.list();
                holder.icon.setImageResource(R.drawable.vector_folder);
                holder.info.setText(getString(R.string.filebrowser_items, children == null ? 0 : children.length));
            } else {
                holder.icon.setImageResource(R.drawable.ic_file);
                holder.info.setText(Formatter.formatShortFileSize(FileBrowser.this, file.length()));
            }
            // The listener is set on each bind so it captures this row's current file; recycled
            // rows never act on an old one.
            holder.itemView.setOnClickListener(v -> {
                if (file.isDirectory()) {
                    openFolder(file);
                } else {
                    onFileClicked(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        final class Holder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView name;
            final TextView info;

            Holder(View view) {
                super(view);
                icon = view.findViewById(R.id.filebrowser_icon);
                name = view.findViewById(R.id.filebrowser_name);
                info = view.findViewById(R.id.filebrowser_info);
            }
        }
    }
}
