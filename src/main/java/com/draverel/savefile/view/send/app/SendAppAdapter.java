/*
 * Shows apps in a RecyclerView, with a row for each app giving its icon, label, APK file size and
 * a checkbox. Apps are appended one at a time through setData. Tapping a row flips its checkbox.
 * The checkbox listener records the change in this adapter's own selection list, which is matched
 * by package name and read by onBindViewHolder to restore checks on recycled rows, and then
 * forwards the change to the AppListener.
 */
package com.draverel.savefile.view.send.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.CustomCheckBox;
import com.draverel.savefile.custom.Glide4Engine;
import com.draverel.savefile.util.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class SendAppAdapter extends RecyclerView.Adapter<SendAppAdapter.ViewHolder> {

    private Context context;
    /**
     * Stays null until the first checkbox change. Once set, it holds at most one entry per package
     * name.
     */
    private List<ApplicationInfo> appSelected;
    private List<ApplicationInfo> data;
    private Glide4Engine glide4Engine;
    private AppListener appListener;
    private PackageManager packageManager;

    SendAppAdapter(Context context, AppListener appListener) {
        data = new ArrayList<>();
        this.context = context;
        this.appListener = appListener;
        this.glide4Engine = new Glide4Engine();
        this.packageManager = MyApplication.getInstance().getPackageManager();
    }

    /**
     * Appends a single app and signals a one-item insertion at the new last index. For example, on
     * a list of 3 apps the new one is inserted at index 3.
     */
    public void setData(ApplicationInfo data) {
        this.data.add(data);
        notifyItemInserted(this.data.size() - 1);
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller show up in the
     * adapter.
     */
    public List<ApplicationInfo> getData() {
        return data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_app, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ApplicationInfo data = this.data.get(position);
        // The size shown is the length of the APK at publicSourceDir. File.length gives 0 if that
        // file cannot be read.
        long size = new File(data.publicSourceDir).length();
        holder.tvAppName.setText(data.loadLabel(packageManager).toString());
        holder.tvAppSize.setText(FileUtils.byteCountToDisplaySize(size));
        glide4Engine.loadImageApp(context, holder.imgIcon, data.loadIcon(packageManager));
        // Checks the box when the app is selected, animating only if it was not already checked;
        // every other case ends unchecked.
        if (appSelected != null && appSelected.contains(data)) {
            if (!holder.checkbox.isChecked()) holder.checkbox.setChecked(true,true);
        }else {
            holder.checkbox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // Adds the app at the position to the selection when checked, removes it when unchecked
    private void addToListSelected(int position, boolean isChecked) {
        if (appSelected == null) {
            appSelected = new ArrayList<>();
        }
        // The first checked app is added directly, since the list has nothing to compare against
        // yet.
        if (appSelected.size() == 0 && isChecked) {
            appSelected.add(data.get(position));
            return;
        }
        // Apps are matched by package name, so checking an app that is already listed returns
        // without adding it a second time, and unchecking removes only its first match.
        for (int i = 0; i < appSelected.size(); i++) {
            if (data.get(position).packageName.equals(appSelected.get(i).packageName)) {
                if (!isChecked) {
                    appSelected.remove(i);
                }
                return;
            }
        }
        // This is reached only when no listed app has this package name, so a check adds it and an
        // uncheck changes nothing.
        if (isChecked) {
            appSelected.add(data.get(position));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgIcon)
        ImageView imgIcon;
        @BindView(R.id.tvAppName)
        AppCompatTextView tvAppName;
        @BindView(R.id.tvAppSize)
        AppCompatTextView tvAppSize;
        @BindView(R.id.checkbox)
        CustomCheckBox checkbox;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A tap on any part of the row flips the checkbox with animation, the same as tapping
            // the box itself.
            view.setOnClickListener(v -> {
                   checkbox.setChecked(!checkbox.isChecked(),true);

            });
            checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The position is read when the change happens, so it refers to whatever app the
                // recycled holder is showing at that moment. The adapter's selection is updated
                // before the listener is told.
                addToListSelected(getAdapterPosition(), isChecked);
                appListener.onChecking(data.get(getAdapterPosition()), isChecked);

                if(isChecked){
                    buttonView.setVisibility(View.VISIBLE);
                }else {
                    // Hides the box half a second after unchecking, presumably leaving time for an
                    // uncheck animation, unless it was checked again meanwhile; a Handler made here
                    // posts to the thread running this listener.
                    new Handler().postDelayed(() -> {
                        if (!buttonView.isChecked()) buttonView.setVisibility(View.GONE);
                    }, 500);
                }
            });
        }
    }

    public interface AppListener {
        void onChecking(ApplicationInfo appInfo, boolean isSelected);
    }
}
