/*
 * Fills a menu row from a Detail and routes taps by the item's rank. bindItem sets icon, label and
 * background color from resource ids on the inherited item, then installs onItemClick, which reads
 * item at tap time. Ranks above 100 open the entry by label through IntentUtils, negative ranks
 * open a store page in a custom tab keyed by title, and ranks 0 through 100 do nothing.
 */
package com.ZaldaNia.livestreetview.livemap.menu;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.adapter.BaseViewHolder;
import com.ZaldaNia.livestreetview.livemap.models.Detail;
import com.ZaldaNia.livestreetview.livemap.util.IntentUtils;
import com.ZaldaNia.livestreetview.livemap.view.NetworkUtils;

/**
 * Binds one Detail to a menu row. Rank and title pick the click action.
 */
public class MenuItemHolder extends BaseViewHolder<Detail> {
    RelativeLayout menuContainer;
    ImageView icon;
    TextView nameText;
    private Context mContext;

    public MenuItemHolder(View itemView, Context mContext) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_icon);
        nameText = itemView.findViewById(R.id.tv_name);
        menuContainer = itemView.findViewById(R.id.menu_container);
        this.mContext = mContext;
    }

    /**
     * If the first call throws, the same call is made once more; an exception from that second
     * call reaches onItemClick, which catches it.
     */
    private void openItem() {
        try {
            IntentUtils.openItem(mContext, item.getLabel());
        } catch (Exception e) {
            IntentUtils.openItem(mContext, item.getLabel());
            e.printStackTrace();
        }
    }

    public void bindItem(Detail detail, int position, int subposition) {
        super.bind(detail, position, subposition);
        Log.v("myPos", String.valueOf(position));
        // An unknown color id makes getColor throw.
        icon.setImageResource(item.getIconResId());
        nameText.setText(item.getLabel());
        menuContainer.setBackgroundColor(mContext.getResources().getColor(item.getColorResId()));
        // Setting the listener on every bind replaces the one left from the row's previous item.
        itemView.setOnClickListener(this::onItemClick);
    }

    public void onItemClick(View view) {
        // For example, rank 150 opens by label, rank -3 opens the store page, and rank 0 or 100
        // falls through both branches.
        if (item.getRank() > 100) {
            Log.w("MenuItemHolder", "The interstitial wasn't loaded yet.");
            try {
                openItem();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getRank() < 0) {
            // A negative rank marks an entry that links to an app on the Play Store
            try {
                NetworkUtils.openInCustomTab(itemView.getContext(), "https://play.google.com/store/apps/details?id=" + item.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
