/*
 * Shows the device's images in a four-column grid for selection. The image list is loaded when the
 * view is inflated, from MediaStore in DATE_TAKEN descending order, keeping only paths whose file
 * has a nonzero length. The sendEmpty view is shown when no image is found. mSelected holds the
 * checked files, and each bind restores a cell's box from it. A box change goes through onChecked
 * to update mSelected and call the listener's OnImageSelected.
 */
package com.draverel.savefile.view.send.gallery;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.Glide4Engine;
import com.draverel.savefile.view.base.BaseViewStubFragment;
import com.draverel.savefile.view.send.SendFilesPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gallery tab: the MediaStore images, newest first, in a grid with a check box each; check changes
 * go to the listener.
 */
public class SendGalleryFragment extends BaseViewStubFragment {
    private final List<File> mImages = new ArrayList<>();
    /**
     * File equality compares paths, so the set keeps one entry per image path.
     */
    private final Set<File> mSelected = new HashSet<>();
    private final Glide4Engine mGlide4Engine = new Glide4Engine();
    private SendFilesPagerAdapter.FileSelectListener mListener;

    public void setFileSelectListener(SendFilesPagerAdapter.FileSelectListener fileSelectListener) {
        mListener = fileSelectListener;
    }

    @Override
    public final int getViewStubLayoutResource() {
        return R.layout.send_fragment_gallery;
    }

    @Override
    public final void onCreateViewAfterViewStubInflated(View view) {
        // The list is cleared first, so inflating the view again does not add the images twice.
        mImages.clear();
        mImages.addAll(getImageList());
        RecyclerView recyclerView = view.findViewById(R.id.sendImageGrid);
        recyclerView.setLayoutManager(new GridLayoutManager(mBaseActivity, 4));
        recyclerView.setAdapter(new ImageAdapter());
        view.findViewById(R.id.sendEmpty).setVisibility(mImages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private List<File> getImageList() {
        List<File> list = new ArrayList<>();
        // Only the DATA column, the file path, is requested, which is why cursor.getString(0)
        // reads the path.
        Cursor cursor = mBaseActivity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                null,
                null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // A null cursor gives an empty list, and the empty view is then shown.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // rows whose file is gone or empty are left out
                if (path != null && new File(path).length() > 0) list.add(new File(path));
            }
            cursor.close();
        }
        return list;
    }

    /**
     * The set is updated before the guard, so the box states stay right when the cells are rebound
     * even if nothing is reported.
     */
    private void onChecked(File file, boolean isChecked) {
        if (isChecked) mSelected.add(file);
        else mSelected.remove(file);
        if (mIsDestroyed || mListener == null) return;
        mListener.OnImageSelected(file, isChecked);
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.send_item_image, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            File file = mImages.get(position);
            mGlide4Engine.loadImageGallery(mBaseActivity, holder.imgImage, file);
            // The listener is detached while the recycled cell's state is restored, so that
            // restore does not reach onChecked.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(mSelected.contains(file));
            holder.checkBox.setOnCheckedChangeListener((box, isChecked) -> onChecked(file, isChecked));
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }
    }

    /**
     * A static class, since it uses no fragment state.
     */
    private static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imgImage;
        final CheckBox checkBox;

        ImageHolder(View view) {
            super(view);
            imgImage = view.findViewById(R.id.sendImage);
            checkBox = view.findViewById(R.id.sendCheck);
            // A tap anywhere on the cell toggles its box, which fires the listener bound in
            // onBindViewHolder.
            view.setOnClickListener(v -> checkBox.toggle());
        }
    }
}
