/*
 * Shows audio files in a RecyclerView with a checkbox per row and keeps a selection list in step
 * with the checkboxes. The constructor copies the given list and reports an empty list to the
 * listener at once. Each bind fills the name, size, type and singer from FileController and checks
 * the box when the file is in the selection. Tapping a row or its box calls the listener and then
 * addToListSelected, so both see the same change. reselectAudio replaces the selection from
 * outside and refreshes the rows affected.
 */
package com.draverel.savefile.view.send.audio;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.CustomCheckBox;
import com.draverel.savefile.util.FileController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class SendAudioAdapter extends RecyclerView.Adapter<SendAudioAdapter.ViewHolder> {

    private static final String TAG = "LOG";
    /**
     * Own copy of the caller's list, so later changes to that list do not shift the positions used
     * here.
     */
    private List<File> data = new ArrayList<>();
    /**
     * Null until the first check or reselectAudio; matched by path string in most places but by
     * File.equals in onBindViewHolder.
     */
    private List<File> fileSelected;
    private AudioListener listener;

    SendAudioAdapter(List<File> data, AudioListener listener) {
        this.data.addAll(data);
        this.listener = listener;
        if (data.size() == 0) {
            // Fires from inside the constructor, before the adapter is set on any RecyclerView.
            listener.onAudioEmpty();
        }
    }

    public List<File> getData() {
        return data;
    }

    /**
     * Replaces the selection with a copy of listSelect and refreshes the rows whose path matches a
     * file of the new or the old selection, so a row left out of listSelect shows unchecked.
     */
    public void reselectAudio(List<File> listSelect) {
        // Holds both the new and the old entries, so rows that were deselected are refreshed as
        // well; a file in both lists is simply rebound twice.
        List<File> changed = new ArrayList<>(listSelect);
        if (fileSelected != null) changed.addAll(fileSelected);
        this.fileSelected = new ArrayList<>();
        this.fileSelected.addAll(listSelect);
        for (int i = 0; i < changed.size(); i++) {
            // check status đã chọn hay chưa
            for (int j = 0; j < data.size(); j++) {
                // Paths are compared as strings, and the inner loop stops at the first match, so
                // only the first row with a given path is refreshed.
                if (changed.get(i).toString().equals(data.get(j).toString())) {
                    notifyItemChanged(j);
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_audio, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {
            File file = data.get(position);
            Uri fileUri = FileController.getUri(file);
            // The label is the MIME subtype, for example "audio/mpeg" gives "mpeg", which matches
            // none of the branches below and falls to colorPrimary.
            String type = getExtensionName(FileController.getMimeType(fileUri));

            holder.tvName.setText(FileController.getFileName(fileUri));
            holder.tvSize.setText(FileUtils.byteCountToDisplaySize(file.length()));
            holder.tvType.setText(type);
            holder.tvSinger.setText(FileController.getAudioSinger(fileUri));

            if (type.equalsIgnoreCase("mp3")) {
                holder.tvType.setBackgroundResource(R.color.colorPrimaryLight);
            } else if (type.equalsIgnoreCase("wav")) {
                holder.tvType.setBackgroundColor(Color.RED);
            } else if (type.equalsIgnoreCase("m4a")) {
                holder.tvType.setBackgroundColor(Color.YELLOW);
            } else if (type.equalsIgnoreCase("ogg") || type.equalsIgnoreCase("mpa")) {
                holder.tvType.setBackgroundColor(Color.GREEN);
            } else {
                holder.tvType.setBackgroundResource(R.color.colorPrimary);
            }

            if (fileSelected != null && fileSelected.contains(file)) {
                // The box is only set when it is not already checked.
                if (!holder.checkbox.isChecked()) {
                    holder.checkbox.setChecked(true, true);
                }
            } else {
                holder.checkbox.setChecked(false);
            }
        } catch (Exception e) {
            // Any failure while filling the row is only logged, and the row keeps whatever was set
            // before the failure.
            Log.e(TAG, "onBindViewHolder: " + e);
        }
    }

    /**
     * Đọc file nhận vào
     *
     * @param mimeType: đọc loại file nhận vào
     *                  --> application/vnd.android.package-archive --> apk
     *                  --> video/mp4 --> mp4
     * @return : kiểu file
     */
    private String getExtensionName(String mimeType) {
        // A null or empty MIME type is shown as the literal text "null".
        if (TextUtils.isEmpty(mimeType)) return "null";
        if (mimeType.contains("/")) {
            // Everything after the first slash, for example "audio/x-wav" gives "x-wav".
            return mimeType.substring(mimeType.indexOf("/") + 1);
        }
        return mimeType;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvType)
        AppCompatTextView tvType;
        @BindView(R.id.tvName)
        AppCompatTextView tvName;
        @BindView(R.id.tvSinger)
        AppCompatTextView tvSinger;
        @BindView(R.id.tvSize)
        AppCompatTextView tvSize;
        @BindView(R.id.checkbox)
        CustomCheckBox checkbox;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // A tap anywhere on the row flips the box, which then goes through the change listener
            // below.
            view.setOnClickListener(v -> checkbox.setChecked(!checkbox.isChecked(), true));
            checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The listener is told before the selection list is updated.
                listener.onAudioChecking(data.get(getAdapterPosition()), isChecked);
                addToListSelected(getAdapterPosition(), isChecked);
            });
        }
    }

    /**
     * Lưu lại item đã chọn
     *
     * @param position  : vị trí item chọn
     * @param isChecked : trạng thái
     */
    private void addToListSelected(int position, boolean isChecked) {
        // Created lazily when a check arrives before any reselectAudio.
        if (fileSelected == null) {
            fileSelected = new ArrayList<>();
        }

        // With an empty list a check is added directly; an uncheck falls through the loop below
        // and changes nothing.
        if (fileSelected.size() == 0 && isChecked) {
            fileSelected.add(data.get(position));
            return;
        }

        for (int i = 0; i < fileSelected.size(); i++) {
            // Matched by path string: a found entry is removed on uncheck and kept on check, so
            // this method stores a path at most once.
            if (data.get(position).toString().equals(fileSelected.get(i).toString())) {
                if (!isChecked) {
                    fileSelected.remove(i);
                }
                return;
            }
        }
        // Reached only when no entry matched the row's path.
        if (isChecked) {
            fileSelected.add(data.get(position));
        }
    }

    /**
     * Callbacks to the hosting screen for each row's check change and for an empty list.
     */
    public interface AudioListener {
        void onAudioChecking(File file, boolean isCheck);

        void onAudioEmpty();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
