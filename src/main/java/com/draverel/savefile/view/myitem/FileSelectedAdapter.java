/*
 * Lists FileSelectedModel items and shows each one according to its type. Images and videos get a
 * thumbnail through Glide4Engine, "clipboard" items show text read from the file at their uri, and
 * other types show a generic file icon. Tapping an image or video starts its detail screen for a
 * result, with a shared-element transition on the thumbnail. Tapping any other type opens
 * DialogItemFileSelectedOption. Its OnDelete callback on the holder deletes the item from Realm,
 * then from the list. When the list becomes empty, the owner is told through OnRemoveAllItem.
 */
package com.draverel.savefile.view.myitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.draverel.savefile.R;
import com.draverel.savefile.custom.Glide4Engine;
import com.draverel.savefile.model.FileSelectedModel;
import com.draverel.savefile.realm.RealmFileSelectedController;
import com.draverel.savefile.util.TextFileUtils;
import com.draverel.savefile.view.dialog.DialogItemFileSelectedOption;
import com.draverel.savefile.view.myitem.detail.FileDetailImageActivity;
import com.draverel.savefile.view.myitem.detail.FileDetailVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class FileSelectedAdapter extends RecyclerView.Adapter<FileSelectedAdapter.ViewHolder> {

    private List<FileSelectedModel> data = new ArrayList<>();
    private Activity activity;
    private ItemListener listener;
    /**
     * One engine is shared by every row for loading images and video thumbnails.
     */
    private Glide4Engine mGlide4Engine;
    /**
     * Created on the first delete and reused after that.
     */
    private RealmFileSelectedController realmFileSelectedController;

    public FileSelectedAdapter(Activity activity, ItemListener listener) {
        this.activity = activity;
        this.listener = listener;
        mGlide4Engine = new Glide4Engine();
    }

    /**
     * Adds each item through addData(FileSelectedModel), so each one goes through that method's
     * notification choice.
     */
    public void addData(List<FileSelectedModel> data) {
        for (int i = 0; i < data.size(); i++) {
            addData(data.get(i));
        }
    }

    /**
     * Removes the rows whose getId() matches the given item's by ==, sending a removal
     * notification for each. After the scan, an empty list calls OnRemoveAllItem.
     */
    public void removeItem(FileSelectedModel fileSelectedModel) {
        for (int i = 0; i < data.size(); i++) {
            if (fileSelectedModel.getId() == data.get(i).getId()) {
                data.remove(i);
                notifyItemRemoved(i);
            }
        }
        if (data.size() == 0) {
            listener.OnRemoveAllItem();
        }
    }


    public void addData(FileSelectedModel data) {
        this.data.add(data);
        // The first item (size 1) triggers a full refresh. Later items get an insert notification,
        // e.g. adding a third item calls notifyItemInserted(2).
        if (this.data.size() < 2) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(this.data.size() - 1);
        }
    }

    private void removeItemFromRealm(FileSelectedModel fileSelectedModel) {
        if (realmFileSelectedController == null) {
            realmFileSelectedController = new RealmFileSelectedController();
        }
        realmFileSelectedController.deleteItem(fileSelectedModel.getId());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows use the list_item_board layout, which holds the four views bound in ViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_board, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Implemented by the owner to react when the last item has been removed.
     */
    public interface ItemListener {
        void OnRemoveAllItem();
    }

    /**
     * The holder acts as the options dialog's listener, so a delete comes back to the row that
     * opened the dialog.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements DialogItemFileSelectedOption.Listener {
        @BindView(R.id.tvTitle)
        AppCompatTextView tvTitle;
        @BindView(R.id.imgThumb)
        AppCompatImageView imgThumb;
        @BindView(R.id.tvContent)
        AppCompatTextView tvContent;
        @BindView(R.id.imgIconVideo)
        AppCompatImageView imgIconVideo;
        /**
         * Set in onBindViewHolder and read by the click handler, so it always refers to the row's
         * current item.
         */
        private FileSelectedModel fileSelectedModel;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            final ViewHolder holder = this;
            view.setOnClickListener(v ->{
                // Items other than images and videos open the options dialog
                if (!holder.fileSelectedModel.getType().equals("image") && !holder.fileSelectedModel.getType().equals("video")){
                    DialogItemFileSelectedOption option = new DialogItemFileSelectedOption(getAdapter().activity, holder);
                    option.setFileSelectedModel(holder.fileSelectedModel);
                    option.show();
                    return;
                }

                // Both detail screens get the id under "put_string" and request code 163, which
                // returns to the hosting activity's onActivityResult. imgThumb is the shared
                // element, under the transition name "image".
                if (holder.fileSelectedModel.getType().equals("image")){
                    Intent intent = new Intent(holder.getAdapter().activity, FileDetailImageActivity.class);
                    intent.putExtra("put_string", holder.fileSelectedModel.getId());
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(holder.getAdapter().activity, holder.imgThumb, "image");
                    holder.getAdapter().activity.startActivityForResult(intent, 163, options.toBundle());
                }else {
                    Intent intent = new Intent(holder.getAdapter().activity, FileDetailVideoActivity.class);
                    intent.putExtra("put_string", holder.fileSelectedModel.getId());
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(holder.getAdapter().activity, holder.imgThumb, "image");
                    holder.getAdapter().activity.startActivityForResult(intent, 163, options.toBundle());
                }

            });
        }

        @Override
        public void OnDelete(FileSelectedModel fileSelectedModel) {
            // The item is deleted from Realm first; removeItem then updates the list and may call
            // OnRemoveAllItem.
            getAdapter().removeItemFromRealm(fileSelectedModel);
            getAdapter().removeItem(fileSelectedModel);
        }

        private FileSelectedAdapter getAdapter() {
            return FileSelectedAdapter.this;
        }


    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FileSelectedModel model = data.get(position);
        holder.fileSelectedModel = model;
        // Each branch sets the visibility of tvContent and imgIconVideo, and the thumbnail, because
        // recycled holders keep whatever the previous row left.
        if (model.getType().equals("image")) {
            holder.tvTitle.setText(model.getName());
            // Images load from both the item's uri and its url.
            mGlide4Engine.loadImage(activity, holder.imgThumb, model.getUri(), model.getUrl());
            holder.tvContent.setVisibility(View.GONE);
            holder.imgIconVideo.setVisibility(View.GONE);
        } else if (model.getType().equals("video")) {
            holder.tvTitle.setText(model.getName());
            holder.tvContent.setVisibility(View.GONE);
            // Only videos show the video icon over their thumbnail, which is loaded from
            // getUriLink.
            holder.imgIconVideo.setVisibility(View.VISIBLE);
            mGlide4Engine.loadThumbnailVideo(activity, holder.imgThumb, model.getUriLink());
        } else if (model.getType().equals("clipboard")) {
            // Title and content both show the text read from the file at the item's uri, so the
            // file is read twice.
            holder.tvTitle.setText(TextFileUtils.getTextFromFile(model.getUri()));
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.imgIconVideo.setVisibility(View.GONE);
            holder.tvContent.setText(TextFileUtils.getTextFromFile(model.getUri()));
            // Clears any image a recycled holder still shows from its previous row.
            Glide.with(activity).clear(holder.imgThumb);
        } else {
            holder.tvTitle.setText(model.getName());
            holder.tvContent.setVisibility(View.GONE);
            holder.imgIconVideo.setVisibility(View.GONE);
            // Any other type shows the ic_file drawable as its thumbnail.
            mGlide4Engine.loadImageFile(activity, holder.imgThumb, R.drawable.ic_file);
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Returns the hosting activity as the Context.
     */
    public Context getContext() {
        return activity;
    }
}
