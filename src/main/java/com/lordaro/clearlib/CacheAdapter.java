/*
 * Shows a list of CacheListItem entries as RecyclerView rows with an icon, a name and a short
 * formatted cache size. Tapping a row opens the system app-details settings page for that row's
 * package. onBindViewHolder copies each item into its ViewHolder and installs a click callback
 * there, and the holder's own click listener forwards row taps to that callback.
 */
package com.lordaro.clearlib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CacheAdapter extends RecyclerView.Adapter<CacheAdapter.ViewHolder> {
    /**
     * The caller's list is stored as given, and getItemCount and binding read it directly.
     */
    private List<CacheListItem> mlistAppInfo;
    private Context mContext;

    public CacheAdapter(Context mContext, List<CacheListItem> mlistAppInfo) {
        this.mContext = mContext;
        this.mlistAppInfo = mlistAppInfo;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_app_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CacheListItem mCacheListItem = mlistAppInfo.get(position);
        // A null entry skips all binding, so a recycled row keeps whatever the previous item set
        // on it.
        if (mCacheListItem != null) {
            // An icon failure is only logged; the name, size and click action are still bound.
            try {
                holder.imageIcon.setImageDrawable(mCacheListItem.getApplicationIcon());
            } catch (Exception e) {
                Log.d("TAG", "onBindViewHolder: " + e);

            } finally {
                Log.d("TAG", "onBindViewHolder: ");
            }
            holder.textName.setText(mCacheListItem.getApplicationName());
            holder.textSize.setText(Formatter.formatShortFileSize(mContext, mCacheListItem.getCacheSize()));
            // The package name is stored on the holder, so the click action opens the app bound at
            // tap time even after the holder is recycled and rebound.
            holder.packageName = mCacheListItem.getPackageName();
            holder.setItemClickListener((v, position1) -> {
                if (holder!=null&&holder.packageName != null) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Builds a package: URI from the package name, which the app-details settings
                    // action uses to pick the app.
                    Uri uri = Uri.parse("package:" + holder.packageName);
                    intent.setData(uri);
                    mContext.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mlistAppInfo.size();
    }

    /**
     * The whole row view is the click target, and onClick passes the current adapter position to
     * the callback installed during binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageIcon;
        TextView textName;
        TextView textSize;
        String packageName;
        ItemClickListener itemClickListener;

        public ViewHolder(View view) {
            super(view);
            textName = view.findViewById(R.id.text_name);
            imageIcon = view.findViewById(R.id.image_icon);
            textSize = view.findViewById(R.id.text_size);
            view.setOnClickListener(this);
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onClick(v, getAdapterPosition());
        }
    }

    public interface ItemClickListener {
        void onClick(View view, int position);
    }
}
