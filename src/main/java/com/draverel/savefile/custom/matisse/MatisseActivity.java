/*
 * Lists the media that the process-wide SelectionSpec asks for and shows it as a square-celled
 * grid. mItems holds every grid cell and mSelected holds the picked cells in tap order. toggle
 * changes the selection and rebinds the grid, and the Apply button reflects the count. The
 * selection is saved as URIs and, after recreation, matched back against the freshly loaded items.
 * Apply puts the URIs in the result under the key that Matisse.obtainResult reads.
 */
package com.draverel.savefile.custom.matisse;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draverel.savefile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery picker: MediaStore's images and videos, newest first, in a grid. Taps pick and
 * unpick up to maxSelectable items; Apply returns their URIs in the order they were picked.
 */
public class MatisseActivity extends AppCompatActivity {
    private static final String STATE_SELECTION = "state_selection";
    /**
     * Only the columns the grid needs: the row ID, the media type to choose the content URI, the
     * MIME type to spot GIFs, and the duration for videos.
     */
    private static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.Video.VideoColumns.DURATION};

    /**
     * Filled by the picker's builder before launch; its settings fix the media types, the limit,
     * the orientation and the thumbnail loading.
     */
    private SelectionSpec mSpec;
    private final List<Item> mItems = new ArrayList<>();
    /**
     * Kept in tap order; an item's index plus one is the number shown on its cell.
     */
    private final List<Item> mSelected = new ArrayList<>();
    private TextView mApply;
    private RecyclerView.Adapter<?> mAdapter;
    private int mCellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpec = SelectionSpec.getInstance();
        // After the process was killed the options (and the engine) are gone: nothing to show.
        if (mSpec.imageEngine == null) {
            finish();
            return;
        }
        // The orientation is applied only when it differs from what the activity already requests.
        if (mSpec.orientation != getRequestedOrientation()) {
            setRequestedOrientation(mSpec.orientation);
        }
        setContentView(R.layout.matisse_activity);
        findViewById(R.id.matisse_back).setOnClickListener(v -> onBackPressed());
        mApply = findViewById(R.id.matisse_apply);
        mApply.setOnClickListener(v -> apply());

        int width = getResources().getDisplayMetrics().widthPixels;
        // Columns are about 120 dp wide, with at least 3: a 1080 px screen at density 2 gives
        // round(4.5) = 5 columns of 216 px.
        int spanCount = Math.max(3, Math.round(width / (120 * getResources().getDisplayMetrics().density)));
        // The same integer width is used as each cell's height, so cells are square.
        mCellSize = width / spanCount;
        RecyclerView grid = findViewById(R.id.matisse_grid);
        grid.setLayoutManager(new GridLayoutManager(this, spanCount));
        mAdapter = new MediaAdapter();
        grid.setAdapter(mAdapter);

        // Media is loaded before the selection is restored, because saved URIs are matched against
        // these items. Any URI that is no longer listed is dropped.
        loadMedia();
        if (savedInstanceState != null) {
            List<Uri> picked = savedInstanceState.getParcelableArrayList(STATE_SELECTION);
            if (picked != null) {
                for (Uri uri : picked) {
                    // The outer loop runs over the saved URIs, so tap order survives recreation.
                    for (Item item : mItems) if (item.uri.equals(uri)) mSelected.add(item);
                }
            }
        }
        findViewById(R.id.matisse_empty).setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        updateApply();
    }

    /**
     * One query on MediaStore.Files for the wanted media types; rows of an empty file are left out.
     */
    private void loadMedia() {
        List<String> args = new ArrayList<>();
        if (mSpec.includesImages()) args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        if (mSpec.includesVideos()) args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        // When neither images nor videos are wanted, no query is made and the grid stays empty.
        if (args.isEmpty()) return;
        // With both types this builds "(media_type=? OR media_type=?) AND _size>0", with one
        // placeholder per value in args.
        StringBuilder selection = new StringBuilder("(");
        for (int i = 0; i < args.size(); i++) {
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?");
        }
        selection.append(") AND ").append(MediaStore.MediaColumns.SIZE).append(">0");

        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), PROJECTION,
                selection.toString(), args.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_ADDED + " DESC, " + MediaStore.Files.FileColumns._ID + " DESC")) {
            if (cursor == null) return;
            // The duration column can be absent, giving -1, so it is read only when present.
            int durationIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                boolean video = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE))
                        == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                // Each row gets a URI under the images or the videos collection, so returned URIs
                // match their media type.
                Uri base = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                mItems.add(new Item(ContentUris.withAppendedId(base, id),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)), video,
                        video && durationIndex >= 0 ? cursor.getLong(durationIndex) : 0));
            }
        } catch (SecurityException e) {
            // No storage permission: the grid stays empty.
        }
    }

    private void toggle(Item item) {
        // Items are compared by reference; each cell's Item is the same object as the one held in
        // mSelected.
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else if (mSelected.size() >= mSpec.maxSelectable) {
            Toast.makeText(this, getString(R.string.matisse_max_selectable, mSpec.maxSelectable), Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(item);
        }
        // Every number after the changed one moves, so the whole grid is rebound.
        mAdapter.notifyDataSetChanged();
        updateApply();
    }

    private void updateApply() {
        // With nothing picked the button is disabled and shows the plain label; otherwise it shows
        // the count.
        mApply.setEnabled(!mSelected.isEmpty());
        mApply.setText(mSelected.isEmpty() ? getString(R.string.matisse_apply)
                : getString(R.string.matisse_apply_count, mSelected.size()));
    }

    private ArrayList<Uri> selectedUris() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Item item : mSelected) uris.add(item.uri);
        return uris;
    }

    private void apply() {
        // Guards against a tap arriving even though the button is disabled.
        if (mSelected.isEmpty()) return;
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, selectedUris());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Items can't be put in a Bundle, so their URIs are saved in pick order and mapped back in
        // onCreate.
        outState.putParcelableArrayList(STATE_SELECTION, selectedUris());
    }

    private static final class Item {
        final Uri uri;
        final String mimeType;
        final boolean video;
        final long duration;

        Item(Uri uri, String mimeType, boolean video, long duration) {
            this.uri = uri;
            this.mimeType = mimeType;
            this.video = video;
            this.duration = duration;
        }
    }

    private final class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {
        private final ColorDrawable mPlaceholder =
                new ColorDrawable(ContextCompat.getColor(MatisseActivity.this, R.color.matisse_placeholder));

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.matisse_item, parent, false);
            view.getLayoutParams().height = mCellSize;
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Item item = mItems.get(position);
            // Thumbnails are decoded at a fraction of the cell size: a 216 px cell at scale 0.5
            // loads 108 px.
            int resize = (int) (mCellSize * mSpec.thumbnailScale);
            // GIFs take the engine's GIF path; every other type, video included, takes the plain
            // thumbnail path.
            if ("image/gif".equals(item.mimeType)) {
                mSpec.imageEngine.loadGifThumbnail(MatisseActivity.this, resize, mPlaceholder, holder.thumb, item.uri);
            } else {
                mSpec.imageEngine.loadThumbnail(MatisseActivity.this, resize, mPlaceholder, holder.thumb, item.uri);
            }
            holder.duration.setVisibility(item.video ? View.VISIBLE : View.GONE);
            // MediaStore gives milliseconds and formatElapsedTime takes seconds: 75000 ms shows as
            // "01:15".
            holder.duration.setText(DateUtils.formatElapsedTime(item.duration / 1000));
            int index = mSelected.indexOf(item);
            holder.check.setSelected(index >= 0);
            // Picked cells show their 1-based pick number when countable, otherwise a tick;
            // unpicked cells show nothing.
            holder.check.setText(index < 0 ? "" : mSpec.countable ? String.valueOf(index + 1) : "\u2713");
            holder.itemView.setOnClickListener(v -> toggle(item));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        final class Holder extends RecyclerView.ViewHolder {
            final ImageView thumb;
            final TextView duration;
            final TextView check;

            Holder(View view) {
                super(view);
                thumb = view.findViewById(R.id.matisse_thumb);
                duration = view.findViewById(R.id.matisse_duration);
                check = view.findViewById(R.id.matisse_check);
            }
        }
    }
}
