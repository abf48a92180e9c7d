/*
 * Shows a board's files in a RecyclerView grid, one board_cell per FileModel, and turns a tap into
 * a callback on ItemListener or into an options dialog. The adapter copies the list it is given
 * into its own data list and changes it only through addData and removeItem, each of which posts
 * the matching insert or remove notice. The static removeFromBoard rewrites every stored board
 * that holds a file and then deletes the file itself from Realm. The options dialog's delete path
 * calls it before telling the listener.
 */
package com.draverel.savefile.view.board;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.Glide4Engine;
import com.draverel.savefile.model.BoardModel;
import com.draverel.savefile.model.FileModel;
import com.draverel.savefile.realm.RealmBoardController;
import com.draverel.savefile.realm.RealmFileController;
import com.draverel.savefile.util.TextFileUtils;
import com.draverel.savefile.view.dialog.DialogItemFileOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a board's files. It keeps its own list, so the board's list and this one never alias.
 */
public class BoardItemAdapter extends RecyclerView.Adapter<BoardItemAdapter.ViewHolder> {

    protected final Context context;
    /**
     * Positions handed to RecyclerView are indexes into this list, so it may change only together
     * with a notify call.
     */
    protected final List<FileModel> data = new ArrayList<>();
    /**
     * May stay null; taps are then ignored in onItemClicked.
     */
    protected ItemListener listener;
    protected final Glide4Engine mGlide4Engine = new Glide4Engine();

    public BoardItemAdapter(Context context, List<FileModel> data) {
        this.context = context;
        // A null list gives an empty grid instead of failing.
        if (data != null) this.data.addAll(data);
    }

    public void setItemMoreClick(ItemListener listener) {
        this.listener = listener;
    }

    public void addData(List<FileModel> list) {
        // Each file is appended and announced on its own, so n files post n single insert notices
        // at the end of the list.
        for (FileModel fileModel : list) addData(fileModel);
    }

    public void addData(FileModel fileModel) {
        data.add(fileModel);
        notifyItemInserted(data.size() - 1);
    }

    public void removeItem(FileModel fileModel) {
        for (int i = 0; i < data.size(); i++) {
            // Matches by id, not by object, and stops at the first hit, so of two entries with the
            // same id only the earlier one is removed.
            if (data.get(i).getId() == fileModel.getId()) {
                data.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Takes the file out of every board holding it (saved), then out of Realm.
     */
    public static void removeFromBoard(FileModel fileModel) {
        RealmBoardController controller = new RealmBoardController();
        List<BoardModel> boards = controller.getBoardList();
        if (boards != null) {
            for (BoardModel board : boards) {
                // Each board is read again by id before it is changed; a board that no longer
                // loads is skipped.
                BoardModel stored = controller.getBoardModel(board.getId());
                if (stored == null) continue;
                List<FileModel> files = stored.getFileModelList();
                List<FileModel> rest = new ArrayList<>();
                for (FileModel f : files) {
                    if (f.getId() != fileModel.getId()) rest.add(f);
                }
                // Equal sizes mean the file was not on this board, so nothing is saved. Example: a
                // board with 3 files, one of them this file, leaves rest with 2 and is saved.
                if (rest.size() == files.size()) continue;
                stored.setFileModelList(rest);
                controller.save(stored);
            }
        }
        // Runs even when no board held the file.
        new RealmFileController().deleteItem(fileModel.getId());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.board_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FileModel model = data.get(position);
        holder.fileModel = model;
        // A missing type is shown as a plain file.
        String type = model.getType() == null ? "file" : model.getType();
        holder.imgThumb.setVisibility(type.equals("clipboard") ? View.GONE : View.VISIBLE);
        holder.imgIconVideo.setVisibility(type.equals("video") ? View.VISIBLE : View.GONE);
        holder.tvContent.setVisibility(type.equals("clipboard") ? View.VISIBLE : View.GONE);
        // Clipboard items show their text in both title and body and load no picture, so the
        // method ends here.
        if (type.equals("clipboard")) {
            String text = TextFileUtils.getTextFromFile(model.getUri());
            holder.tvTitle.setText(text);
            holder.tvContent.setText(text);
            return;
        }
        holder.tvTitle.setText(model.getName());
        if (type.equals("image")) {
            loadImage(holder.imgThumb, model);
        } else if (type.equals("video")) {
            mGlide4Engine.loadThumbnailVideo(context, holder.imgThumb, model.getUriLink());
        } else {
            // Any type other than image, video or clipboard gets the generic file icon.
            mGlide4Engine.loadImageFile(context, holder.imgThumb, R.drawable.ic_file);
        }
    }

    /**
     * The list preview overrides this to load a smaller image.
     */
    protected void loadImage(ImageView imageView, FileModel model) {
        mGlide4Engine.loadImage(context, imageView, model.getUri(), model.getUrl());
    }

    /**
     * Images and videos open their detail screen; anything else opens the options dialog.
     */
    protected void onItemClicked(ViewHolder holder) {
        FileModel model = holder.fileModel;
        // A holder that was never bound has no file.
        if (listener == null || model == null) return;
        if ("image".equals(model.getType())) {
            listener.OnItemImageClicked(model.getId(), holder.imgThumb);
        } else if ("video".equals(model.getType())) {
            listener.OnItemVideoClicked(model.getId(), holder.imgThumb);
        } else {
            // The dialog's delete callback removes the file from all boards and from Realm first,
            // then tells the listener, which can then update its views.
            DialogItemFileOption dialog = new DialogItemFileOption(context, fileModel -> {
                removeFromBoard(fileModel);
                listener.OnItemDeleted(fileModel);
            });
            dialog.setFileModel(model);
            dialog.show();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgThumb, imgIconVideo;
        final TextView tvTitle, tvContent, tvMore;
        /**
         * Set on each bind so the click handler knows which file the recycled row now shows.
         */
        FileModel fileModel;

        ViewHolder(View view) {
            super(view);
            imgThumb = view.findViewById(R.id.imgThumb);
            imgIconVideo = view.findViewById(R.id.imgIconVideo);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvContent = view.findViewById(R.id.tvContent);
            // Only the preview subclass makes this label visible.
            tvMore = view.findViewById(R.id.board_more);
            view.setOnClickListener(v -> onItemClicked(this));
        }
    }

    public interface ItemListener {
        /**
         * Sent by the preview subclass when its last, counting cell is tapped.
         */
        void OnMoreClicked();

        void OnItemDeleted(FileModel fileModel);

        void OnItemImageClicked(Long itemId, View view);

        void OnItemVideoClicked(Long itemId, View view);
    }
}
