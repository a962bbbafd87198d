/*
 * Feeds a RecyclerView from one mixed list in which each entry is a VideoInfo, a Google Mobile Ads
 * AdView or a UnifiedNativeAd. getItemViewType picks the row type from the entry's class,
 * onCreateViewHolder inflates the matching layout for that type, and onBindViewHolder casts both
 * the holder and the entry back before filling them. Video rows load the thumbnail with Picasso
 * and switch progress, tick and label views on or off from the entry's state flags. Banner rows
 * put the AdView into their container and request an ad. The list is public and held by reference,
 * so callers may change it and must notify the adapter themselves.
 */
package com.music.funsounds.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.music.funsounds.R;
import com.music.funsounds.UnifiedNativeAdViewHolder;
import com.music.funsounds.activities.MainActivity;
import com.music.funsounds.models.VideoInfo;
import com.music.funsounds.views.DownloadViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    public String tag = this.getClass().getSimpleName();
    /**
     * Layout resource inflated for video rows (type 0); the ad rows use fixed layouts instead.
     */
    private int layoutId;
    /**
     * Mixed entries of VideoInfo, AdView or UnifiedNativeAd; the class of each entry decides its
     * row type.
     */
    public List<Object> items;
    public Activity activity;

    public VideoAdapter(Context context, int layoutId, List<Object> items, Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        this.layoutId = layoutId;
        // Stable ids come from getItemId, which returns the position itself.
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {

            case 0:
                final DownloadViewHolder dHolder = (DownloadViewHolder) holder;
                // Every entry that is neither ad class reaches this case, so it must be a
                // VideoInfo or the cast throws.
                final VideoInfo info = (VideoInfo) items.get(position);
                dHolder.bind(info);
                Picasso.get()
                        .load(info.thumbnailUrl)
                        .into(dHolder.thumbnail);
                dHolder.songName.setText(info.title);

                // Only entries with a null type get their duration, download and play controls set
                // here.
                if (info.type != null) {

                    if (info.type.equals("1")) {

                    }

                } else {
                    dHolder.duration.setVisibility(View.VISIBLE);
                    dHolder.downloadCard.setVisibility(View.VISIBLE);
                    dHolder.forwardLayout.setVisibility(View.GONE);

                    // The mp4 tick needs both flags: downloaded true with ready false still shows
                    // the text.
                    if (!info.downloaded || !info.ready) {
                        dHolder.mp4Progress.setVisibility(View.INVISIBLE);
                        dHolder.mp4Tick.setVisibility(View.INVISIBLE);
                        dHolder.mp4Text.setVisibility(View.VISIBLE);
                    } else {
                        dHolder.mp4Progress.setVisibility(View.INVISIBLE);
                        dHolder.mp4Tick.setVisibility(View.VISIBLE);
                        dHolder.mp4Text.setVisibility(View.INVISIBLE);
                    }

                    // The mp3 side follows the same rule: the tick appears only when converting
                    // and ready are both true.
                    if (!info.converting || !info.ready) {
                        dHolder.downloadProgress.setVisibility(View.INVISIBLE);
                        dHolder.mp3Tick.setVisibility(View.INVISIBLE);
                        dHolder.mp3Label.setVisibility(View.VISIBLE);
                    } else {
                        dHolder.downloadProgress.setVisibility(View.INVISIBLE);
                        dHolder.mp3Tick.setVisibility(View.VISIBLE);
                        dHolder.mp3Label.setVisibility(View.INVISIBLE);
                    }

                    // A playing item shows the stop control in place of the play text.
                    if (!info.playing) {
                        dHolder.playProgress.setVisibility(View.INVISIBLE);
                        dHolder.mp3Stop.setVisibility(View.INVISIBLE);
                        dHolder.mp3PlayText.setVisibility(View.VISIBLE);
                    } else {
                        dHolder.playProgress.setVisibility(View.INVISIBLE);
                        dHolder.mp3Stop.setVisibility(View.VISIBLE);
                        dHolder.mp3PlayText.setVisibility(View.INVISIBLE);
                    }

                    // Posted through the static MainActivity.instance, which must be set;
                    // downloaded is tested before converting, so when both are true only the mp4
                    // spinner shows.
                    if (info.downloading) {
                        MainActivity.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (info.downloaded) {
                                    dHolder.mp4Text.setVisibility(View.INVISIBLE);
                                    dHolder.mp4Progress.setVisibility(View.VISIBLE);
                                } else if (info.converting) {
                                    dHolder.mp3Label.setVisibility(View.INVISIBLE);
                                    dHolder.downloadProgress.setVisibility(View.VISIBLE);
                                } else {
                                    dHolder.mp3Stop.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }

                }
                break;

            // Banner rows: the entry must be an AdView and the holder an AdViewHolder.
            default:
                AdViewHolder adHolder = (AdViewHolder) holder;
                AdView adView1 = (AdView) items.get(position);
                ViewGroup adCardView = (ViewGroup) adHolder.itemView;
                // An empty container means a first bind, so size, unit id, attachment and loading
                // run once; a container that already has a child is left untouched.
                if (adCardView.getChildCount() == 0) {
                    adView1.setAdSize(AdSize.LARGE_BANNER);
                    adView1.setAdUnitId(activity.getString(R.string.listeBanner));
                    adCardView.addView(adView1);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView1.loadAd(adRequest);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // UnifiedNativeAd maps to 1, AdView to 2, and anything else to 0, which binds as a video
        // row.
        Object recyclerViewItem = items.get(position);
        if (recyclerViewItem instanceof UnifiedNativeAd) {
            return 1;
        } else if (recyclerViewItem instanceof AdView) {
            return 2;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                // attachToRoot is false because RecyclerView adds the row view itself.
                view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                holder = new DownloadViewHolder(context, view, activity);
                return holder;

            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
                holder = new UnifiedNativeAdViewHolder(view);
                return holder;

            case 2:
                View bannerLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_ad_container, parent, false);
                holder = new AdViewHolder(bannerLayoutView);
                return holder;
        }
        return holder;
    }

    /**
     * Bare holder; binding casts its itemView to ViewGroup, so the root of banner_ad_container
     * must be one.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, e.g. the entry at index 3 reports id 3.
        return position;
    }
}
