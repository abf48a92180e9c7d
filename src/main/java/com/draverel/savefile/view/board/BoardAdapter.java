/*
 * Keeps its own list of boards and feeds it to the row logic inherited from BoardAdapterAbstract.
 * Adding boards, removing them and the presenter's delete callback all change that list and then
 * send the matching RecyclerView notification, so rows appear or disappear in place.
 */
package com.draverel.savefile.view.board;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.draverel.savefile.R;
import com.draverel.savefile.model.BoardModel;

import java.util.ArrayList;
import java.util.List;

public class BoardAdapter extends BoardAdapterAbstract {

        /**
         * The constructor copies the caller's list into this one, so later changes to the caller's
         * list do not reach the rows; getData, however, returns this live list itself.
         */
        private List<BoardModel> data = new ArrayList<>();

        BoardAdapter(BoardFragment boardFragment, List<BoardModel> data) {
            super(boardFragment);
            this.data.addAll(data);
        }

        public List<BoardModel> getData() {
            return data;
        }

        public int getDataSize() {
            return data.size();
        }

        /**
         * Goes through the single-board overload in order, so each board gets its own
         * notification.
         */
        public void addData(List<BoardModel> data) {
            for (int i = 0; i < data.size(); i++) {
                addData(data.get(i));
            }
        }

        /**
         * Matches by id rather than by object, removes only the first match, and does nothing when
         * no board matches.
         */
        public void remove(BoardModel boardModel) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId() == boardModel.getId()) {
                    data.remove(i);
                    notifyItemRemoved(i);
                    return;
                }
            }
        }

        public void addData(BoardModel data) {
            this.data.add(data);
            // With one or two boards a full refresh is sent; from the third board on, only the new
            // last slot is announced, e.g. a size of 3 inserts at index 2.
            if (this.data.size() <= 2) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(this.data.size() - 1);
            }

        }

        @Override
        public void OnDeleted(BoardModel boardModel) {
            remove(boardModel);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_board, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            BoardModel boardModel = data.get(position);
            holder.boardModel = boardModel;
            holder.tvTitle.setText(boardModel.getName());
            // The label comes from the size of the file list, e.g. 4 files gives "4 items".
            holder.itemCount.setText(boardModel.getFileModelList().size() + " items");
            holder.setRecyclerView(boardModel.getFileModelList());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
}
