/*
 * Reuses the board grid as a short preview inside a board row, with fixed-height thumbnails,
 * smaller images and text cut to three lines. A count of hidden files, set through setMoreItem,
 * turns the last cell into a label whose tap opens the whole board instead of the file.
 */
package com.draverel.savefile.view.board;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.draverel.savefile.R;
import com.draverel.savefile.model.FileModel;

import java.util.List;

/**
 * A board row's preview: square cells, the last one showing "+n" when the board holds more.
 */
public class BoardListItemAdapter extends BoardItemAdapter {

    private int mMoreItem;

    public BoardListItemAdapter(Context context, List<FileModel> data) {
        super(context, data);
    }

    public void setMoreItem(int moreItem) {
        mMoreItem = moreItem;
        // Every row is bound again, because the label can move to or leave the last cell.
        notifyDataSetChanged();
    }

    private boolean showsMore(int position) {
        // Example: 4 cells and a count of 5 give the label only at position 3; a count of 0 shows
        // it nowhere.
        return mMoreItem > 0 && position == data.size() - 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Set once per created holder, from the board_cell_height dimension.
        holder.imgThumb.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.board_cell_height);
        holder.tvContent.setMaxLines(3);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.tvMore.setVisibility(showsMore(position) ? View.VISIBLE : View.GONE);
        holder.tvMore.setText(context.getString(R.string.board_more, mMoreItem));
    }

    @Override
    protected void loadImage(ImageView imageView, FileModel model) {
        mGlide4Engine.loadSmallIcon(context, imageView, model.getUri(), model.getUrl());
    }

    @Override
    protected void onItemClicked(ViewHolder holder) {
        // On the label cell the tap goes to OnMoreClicked and the file itself is not opened.
        if (listener != null && showsMore(holder.getAdapterPosition())) listener.OnMoreClicked();
        else super.onItemClicked(holder);
    }
}
