/*
 * RecyclerView adapter that shows one row per file, with its name, size, last-modified time and an
 * icon chosen by file type. The constructor copies the given files into its own list, so later
 * changes to the caller's list do not reach the adapter. Each row's text comes from FileController
 * and DateTimeUtility. ViewHolder.bind then loads either a thumbnail or a fixed drawable through
 * Glide4Engine.
 */
package com.draverel.savefile.view.history;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.Glide4Engine;
import com.draverel.savefile.util.DateTimeUtility;
import com.draverel.savefile.util.FileController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private List<File> data = new ArrayList<>();
    private static final String TAG = "LOG";

    private Context context;
    private Glide4Engine glide4Engine;

    HistoryAdapter(Context context,List<File> data){
        this.data.addAll(data);
        this.context = context;
        glide4Engine = new Glide4Engine();
    }

    /**
     * Returns the internal list itself, so any change made through it needs a matching notify call
     * before the rows update.
     */
    public List<File> getData() {
        return data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
       // Any exception while reading the file or filling the row is logged, and the remaining
       // steps for that row are skipped.
       try  {
           File file = data.get(position);
           Uri uri = FileController.getUri(file);
           // byteCountToDisplaySize rounds down to whole units; for example, 1536 bytes gives "1
           // KB", shown as "1 kb" after lowercasing.
           holder.tvSize.setText(FileUtils.byteCountToDisplaySize(file.length()).toLowerCase());
           holder.tvTitle.setText(FileController.getFileName(uri));
           holder.tvTime.setText(DateTimeUtility.formatDate(file.lastModified()));
           holder.bind(uri);
       } catch (Exception e){
           Log.e(TAG, "onBindViewHolder: " + e );
       }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgType)
        AppCompatImageView imgType;
        @BindView(R.id.tvTitle)
        AppCompatTextView tvTitle;
        @BindView(R.id.tvTime)
        AppCompatTextView tvTime;
        @BindView(R.id.tvSize)
        AppCompatTextView tvSize;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Images and videos load a thumbnail from the uri itself. Every other type uses a fixed
         * icon, and types not listed fall back to the text icon.
         */
        public void bind(Uri uri){
            String type = FileController.getFileType(uri);
            switch (type) {
                case "audio":
                    glide4Engine.loadImageGallery(context,imgType,R.drawable.ic_music_player);
                    break;
                case "image":
                case "video":
                    glide4Engine.loadImageGallery(context,imgType,uri);
                    break;
                case "word":
                    glide4Engine.loadImageGallery(context,imgType,R.drawable.ic_word);
                    break;
                case "pdf":
                    glide4Engine.loadImageGallery(context,imgType,R.drawable.ic_pdf);
                    break;
                case "apk":
                    glide4Engine.loadImageGallery(context,imgType,R.drawable.ic_android);
                    break;
                default:
                    glide4Engine.loadImageGallery(context,imgType,R.drawable.ic_txt);
                    break;
            }
        }
    }


}
