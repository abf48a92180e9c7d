/*
 * Lists video files in a RecyclerView with name, size, duration and thumbnail, and tracks which
 * rows are ticked. A checkbox change, made directly or by tapping the row, is reported to the
 * VideoListener and then written to the selected list. onBindViewHolder reads that list to restore
 * ticks when rows are recycled, and reselectVideo replaces it from outside.
 */
package com.draverel.savefile.view.send.video;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.CustomCheckBox;
import com.draverel.savefile.custom.Glide4Engine;
import com.draverel.savefile.util.FileController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class SendVideoAdapter extends RecyclerView.Adapter<SendVideoAdapter.ViewHolder> {
    /**
     * data is a private copy, so later changes to the caller's list never reach the adapter.
     * fileSelected stays null until a row is ticked or reselectVideo runs.
     */
    private List<File> data = new ArrayList<>(), fileSelected;
    private VideoListener listener;
    private Context context;
    private Glide4Engine glide4Engine;

    SendVideoAdapter(Context context, List<File> data, VideoListener listener) {
        this.data.addAll(data);
        this.context = context;
        this.listener = listener;
        this.glide4Engine = new Glide4Engine();
        // This runs inside the constructor, so the listener must be able to show its empty state
        // before the adapter is attached.
        if (data.size() == 0) this.listener.onVideoEmpty();
    }

    public List<File> getData() {
        return data;
    }

    /**
     * Marks the given videos as selected and refreshes their rows
     */
    public void reselectVideo(List<File> data) {
        // Replaces any earlier selection. Every given file is stored, and rows whose path text
        // matches one of them or of the earlier selection are refreshed.
        List<File> changed = new ArrayList<>(data);
        if (fileSelected != null) changed.addAll(fileSelected);
        this.fileSelected = new ArrayList<>();
        this.fileSelected.addAll(data);
        for (int i = 0; i < changed.size(); i++) {
            for (int j = 0; j < this.data.size(); j++) {
                // Matching compares path text, so a different File instance with the same path
                // still finds its row. The break refreshes only the first matching row.
                if (changed.get(i).toString().equals(this.data.get(j).toString())) {
                    notifyItemChanged(j);
                    break;
                }
            }
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        File videoFile = data.get(position);
        Uri uri = FileController.getUri(videoFile);
        holder.tvName.setText(FileController.getFileName(uri));
        holder.tvSize.setText(FileUtils.byteCountToDisplaySize(videoFile.length()));
        holder.tvTime.setText(FileController.getVideoDuration(uri));
        glide4Engine.loadThumbnailVideo(context, holder.imgIconVideo, uri);
        // An unchecked box is set to checked only when its file is selected. Every other bound row
        // is cleared, so a tick left from the row's previous file does not carry over.
        if (fileSelected != null && fileSelected.contains(videoFile)) {
            if (!holder.checkbox.isChecked()) holder.checkbox.setChecked(true, true);
        } else holder.checkbox.setChecked(false);
    }

    /**
     * Keeps fileSelected in step with one checkbox change. A checked file that is not yet listed
     * is added, an unchecked file is removed by its first path match, and any other case changes
     * nothing.
     */
    private void addToListSelected(int adapterPosition, boolean isChecked) {
        if (fileSelected == null) {
            fileSelected = new ArrayList<>();
        }
        // When the list is empty and the box is checked, the file is added without scanning.
        if(fileSelected.size()==0 && isChecked) {
            fileSelected.add(data.get(adapterPosition));
            return;
        }

        for (int i = 0; i < fileSelected.size(); i++) {
            if (data.get(adapterPosition).toString().equals(fileSelected.get(i).toString())) {
                // A file that is already listed and is checked again is left alone, so no
                // duplicate entry is added.
                if (!isChecked) fileSelected.remove(i);
                return;
            }
        }
        //If File is not in selected list
        if (isChecked) fileSelected.add(data.get(adapterPosition));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lnContainer)
        LinearLayout lnContainer;
        @BindView(R.id.imgIconVideo)
        AppCompatImageView imgIconVideo;
        @BindView(R.id.tvTime)
        AppCompatTextView tvTime;
        @BindView(R.id.tvName)
        AppCompatTextView tvName;
        @BindView(R.id.tvSize)
        AppCompatTextView tvSize;
        @BindView(R.id.checkbox)
        CustomCheckBox checkbox;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Tapping anywhere on the row flips the checkbox, so the whole row acts as the toggle.
            itemView.setOnClickListener(view -> checkbox.setChecked(!checkbox.isChecked(), true));
            checkbox.setOnCheckedChangeListener((compoundButton, checked) -> {
                // The listener is told before fileSelected changes, so during onVideoChecking the
                // selected list still holds the previous state.
                listener.onVideoChecking(data.get(getAdapterPosition()), checked);
                addToListSelected(getAdapterPosition(), checked);
            });
        }
    }

    public interface VideoListener {
        void onVideoChecking(File file, boolean isSelected);

        void onVideoEmpty();
    }
}
