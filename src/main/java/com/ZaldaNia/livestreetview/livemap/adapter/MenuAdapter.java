/*
 * Adapter for a menu list that mixes Detail rows with native-ad slots. getItemViewType picks a
 * type from the item class and row position, onCreateViewHolder inflates an ad container or a menu
 * row for that type, and onBindViewHolder fills only menu rows. setItems replaces the list and
 * refreshes all rows.
 */
package com.ZaldaNia.livestreetview.livemap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.ads.NativeAdHelper;
import com.ZaldaNia.livestreetview.livemap.menu.MenuItemHolder;
import com.ZaldaNia.livestreetview.livemap.models.Detail;
import com.ZaldaNia.livestreetview.livemap.util.AppConfig;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter {
    private Context context;

    public MenuAdapter(Context context) {
        this.context = context;
    }


    /**
     * Null until setItems runs, and getItemCount dereferences it, so items must be set before the
     * adapter is queried.
     */
    protected ArrayList items;

    private void animateView(View view) {
        // Scales from zero to full size about the parent's centre over 500 ms, on every bind
        // including rebinds of recycled rows.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        animation.setDuration(500);
        view.startAnimation(animation);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // every eighth row shows one kind of ad container, every other fourth row the other
        if (items.get(position) instanceof Detail) {
            // A Detail item always takes type 0, whatever its position.
            return 0;
        } else if ((position + 1) % 8 == 0) {
            // For a non-Detail item at position 7, 8 % 8 == 0 gives type 1; at 11, 12 % 8 is 4 but
            // 12 % 4 == 0 gives type 2; at 5 the position itself is returned.
            return 1;
        } else if ((position + 1) % 4 == 0) {
            return 2;
        }
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            animateView(holder.itemView);

            int viewType = getItemViewType(position);

            // Ad rows need no binding because their ad loads when the holder is created; any other
            // type is cast to a menu row, and any exception is printed and swallowed.
            switch (viewType) {
                case 1:
                case 2:
                    break;
                default:
                    ((MenuItemHolder) holder).bindItem((Detail) items.get(position), position, items.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 1:
                View vx = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_constainer, parent, false);
                return new AdViewHolder(vx, 1);
            case 2:
                View vc = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_constainer, parent, false);
                return new AdViewHolder(vc, 0);
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_menu, parent, false);
                return new MenuItemHolder(v, context);

        }
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout nativeAdFrame;

        public AdViewHolder(View itemView, int position) {
            super(itemView);
            nativeAdFrame = itemView.findViewById(R.id.nativeFrame);

            // The native ad loads once per created holder, and only while AppConfig.nativeNear is
            // 1; recycled ad holders keep what they loaded.
            if (AppConfig.nativeNear == 1) {
                NativeAdHelper.NativeAdHelperCompanion.loadNativeAd(context, nativeAdFrame);
            }

        }
    }

}
