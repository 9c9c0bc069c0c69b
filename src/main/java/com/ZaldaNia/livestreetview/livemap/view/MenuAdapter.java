/*
 * Binds a mixed list of menu entries and Facebook native ads to a RecyclerView. getItemViewType
 * marks each ad slot with -1, onCreateViewHolder turns that into an ad row or a menu row, and
 * onBindViewHolder fills the matching holder. Menu rows get a background, an image looked up by
 * drawable name, and a click handler that reports the position and image name to the listener.
 * setItems swaps the whole list and redraws it.
 */
package com.ZaldaNia.livestreetview.livemap.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.ads.NativeAdHelper;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for Binding details and images to the view.
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<Object> items;
    Context context;
    private OnItemClickListener listener;

    public MenuAdapter(Context context, List<Object> data, OnItemClickListener listener) {
        this.context = context;
        // The list passed in must really be an ArrayList, or this cast throws ClassCastException;
        // the same holds for setItems.
        this.items = (ArrayList<Object>) data;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {

        // Each menu row uses its own position as its view type, so no two menu rows share a type,
        // while every non-menu entry shares -1.
        if (items.get(position) instanceof MenuItem2) {
            return position;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);

        if (!(items.get(position) instanceof MenuItem2)) {
            // Any entry that is not a MenuItem2 is treated as a NativeAd, so the list may hold
            // only these two kinds; a null entry is skipped here and leaves the ad row unfilled.
            NativeAd nativeAd = (NativeAd) items.get(position);
            AdHolder adHolder = (AdHolder) holder;

            if (null != nativeAd) {
                // With one-based slot numbers, slot 8 (position 7) is filled with the flag true,
                // and slot 4 (position 3) with false. A slot such as 6 (position 5) matches
                // neither test and is not populated.
                if ((position + 1) % 8 == 0) {
                    NativeAdHelper.NativeAdHelperCompanion.populateAdViewWithFlag(context, nativeAd, true, adHolder.adContainer);
                } else if ((position + 1) % 4 == 0) {
                    NativeAdHelper.NativeAdHelperCompanion.populateAdViewWithFlag(context, nativeAd, false, adHolder.adContainer);
                }
            }
            return;
        }
        MenuHolder menuHolder = (MenuHolder) holder;
        MenuItem2 item = (MenuItem2) items.get(position);
        final String imageName = item.getImageName();
        String background = item.getBackground();
        String name = item.getName();
        menuHolder.text.setText(name);

        // The image file name is resolved at runtime to a drawable id in this app's package.
        final int resId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        // background carries the "back" value from the JSON.
        if (background.equals("light")) {
            menuHolder.container.setBackgroundResource(R.drawable.rect_light);
        } else if (background.equals("middle")) {
            menuHolder.container.setBackgroundResource(R.drawable.rect_m);
        } else {
            menuHolder.container.setBackgroundResource(R.drawable.rect_d);
        }
        com.bumptech.glide.Glide
                .with(context)
                .load(resId)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(menuHolder.image);

        // The click reports the position captured at bind time, together with the image name.
        menuHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position, imageName);
            }
        });

        Log.e("Return_Menu", "fromAdapter  " + imageName);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than -1 inflates a menu row, so every position-based type produces a
        // MenuHolder.
        if (viewType == -1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_constainer, parent, false);
            return new AdHolder(v);
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_items, parent, false);

        return new MenuHolder(view);
    }

    /**
     * method to set the items from response
     */
    public void setItems(List<Object> items) {
        // The adapter keeps a reference to the new list instead of a copy, and
        // notifyDataSetChanged redraws every row.
        this.items = (ArrayList<Object>) items;
        Log.d("response", " setMyList  " + this.items.size());
        notifyDataSetChanged();
    }


    /**
     * Class to provide other properties and attributes for the Recycler Adapter
     */
    public class MenuHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CardView container;
        TextView text;

        public MenuHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            container = itemView.findViewById(R.id.menu_container);
            text = itemView.findViewById(R.id.text_view);
        }
    }

    private class AdHolder extends RecyclerView.ViewHolder {

        FrameLayout adContainer;

        public AdHolder(View v) {
            super(v);
            adContainer = v.findViewById(R.id.nativeFrame);
        }
    }
}
