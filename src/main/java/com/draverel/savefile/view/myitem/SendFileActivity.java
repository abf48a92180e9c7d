/*
 * Loads every saved FileSelectedModel once into mItems and lets the user tick rows into mChecked,
 * in the order they are tapped. share checks that the run can start, then walks mChecked with
 * mPosition: next takes a stored link or starts one upload, and OnUploadSuccess stores the new
 * link, advances and calls next again, so only one upload runs at a time. When mPosition passes
 * the end, done shares all links joined by newlines and finishes with RESULT_OK. mIsUpdating
 * blocks new shares and tick changes during a run, which keeps mChecked and mPosition in step.
 */
package com.draverel.savefile.view.myitem;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.draverel.savefile.R;
import com.draverel.savefile.custom.Glide4Engine;
import com.draverel.savefile.model.FileSelectedModel;
import com.draverel.savefile.notification.StatusNotification;
import com.draverel.savefile.presenter.dialog.UploadFileToFireBasePresenter;
import com.draverel.savefile.realm.RealmFileSelectedController;
import com.draverel.savefile.util.AppStatus;
import com.draverel.savefile.util.Function;
import com.draverel.savefile.util.TextFileUtils;
import com.draverel.savefile.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved items with a check box each; Share uploads the checked items that have no link
 * yet (one after another), stores their links and shares all links in one share intent.
 * With nothing saved it ends at once with result 137.
 */
public class SendFileActivity extends BaseActivity implements UploadFileToFireBasePresenter.SingleListener {

    /**
     * Tells the caller the screen closed because there was nothing to list.
     */
    public static final int RESULT_NOTHING_SAVED = 137;
    private final List<FileSelectedModel> mItems = new ArrayList<>();
    private final List<FileSelectedModel> mChecked = new ArrayList<>();
    /**
     * Links in mChecked order, one per line in the shared text.
     */
    private final List<String> mLinks = new ArrayList<>();
    private RealmFileSelectedController mRealmController;
    private NumberProgressBar mProgressBar;
    /**
     * mUploaded records whether any item really went up in this run, which decides whether the
     * upload notification is shown.
     */
    private boolean mIsUpdating, mUploaded;
    private int mPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRealmController = new RealmFileSelectedController();
        List<FileSelectedModel> list = mRealmController.getFileSelectedModels();
        if (list == null || list.isEmpty()) {
            // Finishes before any layout is set, so no views are created on this path.
            setResult(RESULT_NOTHING_SAVED);
            finish();
            return;
        }
        mItems.addAll(list);
        setContentView(R.layout.activity_send_file);
        mProgressBar = findViewById(R.id.numberProgressBar);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new Adapter());
        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btnShare).setOnClickListener(v -> share());
    }

    private void share() {
        if (mIsUpdating) return;
        if (mChecked.isEmpty()) {
            showToast("Please select files to share");
            return;
        }
        for (FileSelectedModel model : mChecked) {
            // Only items without a link need the network; if every checked item has a link the
            // share runs offline.
            if (TextUtils.isEmpty(model.getUrl()) && !AppStatus.getInstance(this).isOnline()) {
                showToast("Please check your internet connection");
                return;
            }
        }
        mIsUpdating = true;
        mUploaded = false;
        mLinks.clear();
        // Each run starts from the first checked item and gathers all links again, stored ones
        // included.
        mPosition = 0;
        next();
    }

    /** Handles mChecked[mPosition]: a stored link is taken as it is, else the file is uploaded. */
    private void next() {
        if (isFinishing()) return;
        if (mPosition >= mChecked.size()) {
            done();
            return;
        }
        FileSelectedModel model = mChecked.get(mPosition);
        // Stored links advance without waiting, so a stretch of such items is passed through
        // recursively within one call.
        if (!TextUtils.isEmpty(model.getUrl())) {
            mLinks.add(model.getUrl());
            mPosition++;
            next();
            return;
        }
        UploadFileToFireBasePresenter presenter = new UploadFileToFireBasePresenter();
        // Each upload reports back through this activity's SingleListener callbacks.
        if (model.getType().equals("image"))
            presenter.uploadImageToFirebase(model.getUriLink(), this);
        else if (model.getType().equals("video"))
            presenter.uploadVideoToFirebase(model.getUriLink(), this);
        else
            presenter.uploadFilesToFirebase(model.getUriLink(), this);
    }

    private void done() {
        mIsUpdating = false;
        mProgressBar.setVisibility(View.GONE);
        // When every link was already stored, no upload notification is shown.
        if (mUploaded) StatusNotification.share.createNotification("Upload complete !!", this);
        Function.shareIntent(this, TextUtils.join("\n", mLinks));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void OnUploadProgress(double percent) {
        // Overall progress: finished items plus the share of the current one.
        mProgressBar.setVisibility(View.VISIBLE);
        // Example: 3 checked items with the second at 50 percent gives (1 * 100 + 50) / 3 = 50.
        mProgressBar.setProgress((int) ((mPosition * 100 + percent) / mChecked.size()));
    }

    @Override
    public void OnUploadFailed(String message) {
        // The share stops; links stored so far stay, so a new share uploads only the rest.
        mIsUpdating = false;
        mProgressBar.setVisibility(View.GONE);
        showToast(message);
    }

    @Override
    public void OnUploadSuccess(Uri downloadUri, Uri uri) {
        // mPosition still points at the item whose upload just ended, since it advances only after
        // this callback.
        FileSelectedModel model = mChecked.get(mPosition);
        model.setUrl(downloadUri.toString());
        mRealmController.save(model);
        mUploaded = true;
        mLinks.add(downloadUri.toString());
        mPosition++;
        next();
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        private final Glide4Engine mGlide4Engine = new Glide4Engine();

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.myitems_list_item_send_file, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            FileSelectedModel model = mItems.get(position);
            holder.model = model;
            // The tick state comes from mChecked, not from the recycled CheckBox, so scrolled rows
            // show the right state.
            holder.checkbox.setChecked(mChecked.contains(model));
            holder.imgThumb.setVisibility(View.VISIBLE);
            if (model.getType().equals("clipboard")) {
                holder.tvTitle.setText(TextFileUtils.getTextFromFile(model.getUri()));
                holder.imgThumb.setVisibility(View.GONE);
            } else {
                holder.tvTitle.setText(model.getName());
                if (model.getType().equals("image"))
                    mGlide4Engine.loadSmallIcon(SendFileActivity.this, holder.imgThumb, model.getUriLink(), model.getUrl());
                else if (model.getType().equals("video"))
                    mGlide4Engine.loadThumbnailVideo(SendFileActivity.this, holder.imgThumb, model.getUriLink());
                else
                    holder.imgThumb.setImageResource(R.drawable.ic_file);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    private class Holder extends RecyclerView.ViewHolder {
        final ImageView imgThumb;
        final TextView tvTitle;
        final CheckBox checkbox;
        FileSelectedModel model;

        Holder(View view) {
            super(view);
            imgThumb = view.findViewById(R.id.imgThumb);
            tvTitle = view.findViewById(R.id.tvTitle);
            checkbox = view.findViewById(R.id.checkbox);
            view.setOnClickListener(v -> {
                if (mIsUpdating) return;
                // remove returns false when the item was not ticked, so the same line both unticks
                // and ticks.
                if (!mChecked.remove(model)) mChecked.add(model);
                checkbox.setChecked(mChecked.contains(model));
            });
        }
    }
}
