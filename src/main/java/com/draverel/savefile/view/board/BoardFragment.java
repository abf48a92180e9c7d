package com.draverel.savefile.view.board;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draverel.savefile.R;
import com.draverel.savefile.presenter.board.BoardPresenter;
import com.draverel.savefile.view.base.BaseFragment;
import com.draverel.savefile.view.bottomsheet.BottomSheetAddNewItemBoard;

/**
 * The Boards tab: one row per stored board, or the empty state when there is none.
 */
public class BoardFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private View lnEmpty;
    private BoardAdapter mAdapter;
    private BoardPresenter mPresenter;

    public BoardFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.board_fragment, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        lnEmpty = view.findViewById(R.id.lnEmpty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only reads boards here, so no callbacks are needed.
        mPresenter = new BoardPresenter(null);
        loadBoards();
        return view;
    }

    private void loadBoards() {
        // Without a created view there is nothing to fill.
        if (recyclerView == null) return;
        // A row's add sheet may still be open; its results keep reaching it.
        BottomSheetAddNewItemBoard sheet = mAdapter == null ? null : mAdapter.getBottomSheetAddNewItem();
        mAdapter = new BoardAdapter(this, mPresenter.getBoard());
        mAdapter.setBottomSheetAddNewItem(sheet);
        // Rows removed by the adapter (a deleted board) may leave the list empty.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showEmpty();
            }
        });
        recyclerView.setAdapter(mAdapter);
        // This sets the empty state for the new list. The observer only handles later removals.
        showEmpty();
    }

    private void showEmpty() {
        // mAdapter is set before any call, so it is never null here.
        boolean isEmpty = mAdapter.getItemCount() == 0;
        lnEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Boards changed elsewhere (a screen started without a result) show up here, so a row never
     * saves an old copy over the stored board.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A null adapter means no view has been made yet, so there is nothing to reload.
        if (mAdapter != null) loadBoards();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These results go to the add sheet only while a row holds one; otherwise they are
        // dropped.
        if (requestCode == 152 || requestCode == 182 || requestCode == 109) {
            if (mAdapter != null && mAdapter.getBottomSheetAddNewItem() != null)
                mAdapter.getBottomSheetAddNewItem().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 163 && resultCode == Activity.RESULT_OK) {
            loadBoards();
        }
    }
}
