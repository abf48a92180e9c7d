/*
 * Lists boards as rows with a checkbox and keeps at most one row checked. currentSelected records
 * that row as a position, with -1 meaning none. Tapping a row toggles its checkbox, whose change
 * listener calls checkedItem or uncheckedItem. Those update currentSelected, refresh the
 * previously checked row, and tell ItemListener the chosen board or that none is chosen. remove
 * adjusts currentSelected so it keeps pointing at the same board.
 */
package com.draverel.savefile.view.myitem;

import android.content.Context;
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
import com.draverel.savefile.model.BoardModel;

import java.util.ArrayList;
import java.util.List;

public class AddToBoardAdapter extends RecyclerView.Adapter<AddToBoardAdapter.ViewHolder> {
    private ItemListener mItemListener;
    /**
     * Position of the checked row, or -1 for none; onBindViewHolder checks only this row.
     */
    private int currentSelected = -1;

    /**
     * The boards are copied into this adapter's own list, so later adds or removes on the caller's
     * list are not seen here.
     */
    AddToBoardAdapter(Context context, List<BoardModel> data, ItemListener itemListener) {
        this.data.addAll(data);
        this.context = context;
        this.mItemListener = itemListener;
    }

    private Context context;
    private List<BoardModel> data = new ArrayList<>();

    public List<BoardModel> getData() {
        return data;
    }

    public int getDataSize() {
        return data.size();
    }

    /**
     * Adds each board through addData(BoardModel), which sends one insert notification per board.
     */
    public void addData(List<BoardModel> data) {
        for (int i = 0; i < data.size(); i++) {
            addData(data.get(i));
        }
    }

    public void remove(BoardModel boardModel) {
        int index = data.indexOf(boardModel);
        // For example, with currentSelected 3, removing index 1 moves it to 2, while removing
        // index 3 sets it to -1 and calls OnUncheck.
        data.remove(index);
        // The selection follows its board: cleared when that board goes, one up when a row above
        // it goes.
        if (index == currentSelected) {
            currentSelected = -1;
            mItemListener.OnUncheck();
        } else if (index < currentSelected) currentSelected--;
        notifyItemRemoved(index);
    }

    public void addData(BoardModel data) {
        this.data.add(data);
        // The new board is always at the end, so its position is the new size minus one.
        notifyItemInserted(this.data.size() - 1);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_add_to_board, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BoardModel boardModel = data.get(position);
        holder.boardModel = boardModel;
        holder.tvTitle.setText(boardModel.getName());
        // Every row except currentSelected is set unchecked, so a recycled holder never shows an
        // earlier row's check.
        if (position == currentSelected) {
            holder.checkbox.setChecked(true, true);
        } else {
            holder.checkbox.setChecked(false, true);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        AppCompatTextView tvTitle;

        @BindView(R.id.checkbox)
        CustomCheckBox checkbox;

        BoardModel boardModel;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            final ViewHolder holder = this;
            // Tapping anywhere on the row toggles the checkbox, which then runs the change
            // listener below.
            view.setOnClickListener(v-> {
                holder.checkbox.setChecked(!holder.checkbox.isChecked(),true);
            });
            checkbox.setOnCheckedChangeListener((customCheckBox, isChecked) -> {
                if (isChecked) {
                    // getAdapterPosition is read when the event fires, so the position reflects
                    // any inserts or removals since binding.
                    holder.getAdapter().checkedItem(holder.getAdapterPosition());
                } else {
                    holder.getAdapter().uncheckedItem(holder.getAdapterPosition());
                }
            });
        }

        private AddToBoardAdapter getAdapter() {
            return AddToBoardAdapter.this;
        }

    }

    /**
     * Example: with row 2 checked, checking row 4 sets currentSelected to 4, rebinds row 2 as
     * unchecked, and reports data.get(4).
     */
    private void checkedItem(int adapterPosition) {
        int oldSelected = currentSelected;
        currentSelected = adapterPosition;
        if (oldSelected != -1) {
            notifyItemChanged(oldSelected);
        }
        mItemListener.OnSelected(data.get(adapterPosition));
    }

    private void uncheckedItem(int adapterPosition) {
        // Only an uncheck of the selected row clears it. If the old row's rebind in checkedItem
        // reports an uncheck here, the new selection is left alone.
        if (adapterPosition == currentSelected){
            currentSelected = -1;
            mItemListener.OnUncheck();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Implemented by the screen that hosts the list to track the chosen board.
     */
    public interface ItemListener {
        void OnSelected(BoardModel boardModel);
        void OnUncheck();
    }
}
