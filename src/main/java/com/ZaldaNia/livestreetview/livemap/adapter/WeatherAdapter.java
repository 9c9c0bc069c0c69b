/*
 * Adapter that shows forecast cards, each with a day label, weather icon and temperature text
 * taken from a Card. onCreateViewHolder sizes every cell to a quarter of the screen width,
 * measured once from the activity's display and cached, so four cells fill the screen.
 * onBindViewHolder copies the card fields into the holder's three views, turning the icon code
 * into a drawable through getWeatherIcon. Each position has its own view type, so holders are
 * never shared between positions.
 */
package com.ZaldaNia.livestreetview.livemap.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.view.l.Card;

import java.util.ArrayList;

public final class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.WeatherViewHolder> {
    /**
     * Zero means not yet measured; the first onCreateViewHolder stores the display width minus 40
     * pixels.
     */
    private int cellWidth;
    private final Activity activity;
    private final ArrayList<Card> list;

    /**
     * Each case label is the String.hashCode of the code it checks, and equals confirms the match
     * because different strings can share a hash; a null code throws on hashCode.
     */
    private final int getWeatherIcon(String i) {
        switch (i.hashCode()) {
            case 47747:
                // Codes differing only in the d or n suffix map to the same drawable.
                if (i.equals("01d")) {
                    return R.drawable.ic_sun;
                }
                break;
            case 47757:
                if (i.equals("01n")) {
                    return R.drawable.ic_sun;
                }
                break;
            case 47778:
                if (i.equals("02d")) {
                    return R.drawable.ic_cloud_sun;
                }
                break;
            case 47788:
                if (i.equals("02n")) {
                    return R.drawable.ic_cloud_sun;
                }
                break;
            case 47809:
                if (i.equals("03d")) {
                    return R.drawable.ic_clouds;
                }
                break;
            case 47819:
                if (i.equals("03n")) {
                    return R.drawable.ic_clouds;
                }
                break;
            case 47840:
                if (i.equals("04d")) {
                    return R.drawable.ic_clouds;
                }
                break;
            case 47850:
                if (i.equals("04n")) {
                    return R.drawable.ic_clouds;
                }
                break;
            case 47995:
                if (i.equals("09d")) {
                    return R.drawable.ic_rain;
                }
                break;
            case 48005:
                if (i.equals("09n")) {
                    return R.drawable.ic_rain;
                }
                break;
            case 48677:
                if (i.equals("10d")) {
                    return R.drawable.ic_rain;
                }
                break;
            case 48687:
                if (i.equals("10n")) {
                    return R.drawable.ic_rain;
                }
                break;
            case 48708:
                if (i.equals("11d")) {
                    return R.drawable.ic_thunder;
                }
                break;
            case 48718:
                if (i.equals("11n")) {
                    return R.drawable.ic_thunder;
                }
                break;
            case 48770:
                if (i.equals("13d")) {
                    return R.drawable.ic_snow;
                }
                break;
            case 48780:
                if (i.equals("13n")) {
                    return R.drawable.ic_snow;
                }
                break;
            case 52521:
                if (i.equals("50d")) {
                    return R.drawable.ic_mist;
                }
                break;
            case 52531:
                if (i.equals("50n")) {
                    return R.drawable.ic_mist;
                }
                break;
        }

        // Reached when nothing matched, so any unknown code shows ic_sun.
        return R.drawable.ic_sun;
    }

    @Override
    
    public int getItemCount() {
        return this.list.size();
    }

    
    /**
     * Returning the position makes every row its own view type, so RecyclerView never reuses one
     * row's holder for another and creates one per position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    
    public final void onBindViewHolder(WeatherAdapter.WeatherViewHolder holder, int position) {
        Card card = this.list.get(position);
        holder.getDayView().setText(card.getLabel());
        holder.getIconView().setImageResource(this.getWeatherIcon(card.getIcon()));
        // Logs the temperature text on every bind.
        Log.i("modetTemp", card.getTemperature());
        holder.getTempView().setText(card.getTemperature());
    }

    
    public WeatherAdapter.WeatherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.cellWidth == 0) {
            DisplayMetrics display = new DisplayMetrics();
            WindowManager windowManager = this.activity.getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(display);
            // On a 1080-pixel-wide display this stores 1080, then 1040 after the 40-pixel
            // reduction.
            this.cellWidth = display.widthPixels;
            this.cellWidth -= 40;
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.layout_items_weather, parent, false);

        // four cells share the screen width
        v.getLayoutParams().width = this.cellWidth / 4;
        // In that example each cell is 1040 / 4 = 260 pixels wide; integer division drops any
        // remainder.
        return new WeatherAdapter.WeatherViewHolder(v);
    }

    /**
     * The list is kept by reference, so later changes to it show only after the adapter is
     * notified.
     */
    public WeatherAdapter(ArrayList<Card> list, Activity activity) {
        super();
        this.list = list;
        this.activity = activity;
    }

    public final class WeatherViewHolder extends RecyclerView.ViewHolder {
        private final TextView dayView;
        private final ImageView iconView;
        private final TextView tempView;

        public final TextView getDayView() {
            return this.dayView;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getTempView() {
            return this.tempView;
        }

        /**
         * The three views are looked up once here so binding skips findViewById; the layout must
         * define the day, icon and temperature ids.
         */
        public WeatherViewHolder(View view) {
            super(view);
            this.dayView = view.findViewById(R.id.day);
            this.iconView = view.findViewById(R.id.icon);
            this.tempView = view.findViewById(R.id.temperature);
        }
    }
}
