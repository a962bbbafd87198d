/*
 * Holds one list row that shows a native ad. The constructor finds the ad view in the row layout
 * and registers each child view with it, so the ad SDK knows where to put the headline, body,
 * icon, media, price, stars, store, advertiser and call-to-action.
 */
package com.music.funsounds;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

    private UnifiedNativeAdView nativeAdView;

    public UnifiedNativeAdViewHolder(View itemView) {
        super(itemView);

        // If the row layout has no ad_view, findViewById gives null and the setMediaView call
        // below throws NullPointerException.
        nativeAdView = (UnifiedNativeAdView) itemView.findViewById(R.id.ad_view);

        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));

        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

    }
}
