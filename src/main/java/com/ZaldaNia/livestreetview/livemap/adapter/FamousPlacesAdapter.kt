/*
 * Lists famous places in a RecyclerView where each row holds four places. A ModelBundle and a
 * ModelBundleAlt are each laid out by their own layout, and any other item is shown as an ad
 * container. getItemViewType returns the row's own position for place rows and -1 for ads, and
 * onCreateViewHolder reads the item at that position to pick a layout. onBindViewHolder loads the
 * four images with Glide and sets the four labels. It also wires each image to send its place's
 * cached latitude and longitude, as strings, to the OnPlaceClickListener. Ad holders request their
 * native ad when they are created, not when they are bound.
 */
package com.ZaldaNia.livestreetview.livemap.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.ads.NativeAdHelper
import com.ZaldaNia.livestreetview.livemap.models.ModelBundle
import com.ZaldaNia.livestreetview.livemap.models.ModelBundleAlt
import com.ZaldaNia.livestreetview.livemap.util.AppConfig
import com.bumptech.glide.Glide
import java.util.ArrayList

class FamousPlacesAdapter(
    val items: ArrayList<Any>,
    val listener: OnPlaceClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 cannot clash with a place row's type, since those types equal positions, which start at
     * 0.
     */
    private val AD_VIEW_TYPE = -1

    override fun getItemCount() = items.size

    // Place rows use their position as view type so onCreateViewHolder can inspect the item
    override fun getItemViewType(position: Int): Int {
        // Because each place row has its own type, RecyclerView's pool only reuses a holder for
        // the very same position. All ad rows share the one type.
        return when {
            items[position] is ModelBundle -> {
                return position
            }
            items[position] is ModelBundleAlt -> {
                return position
            }
            else -> {
                AD_VIEW_TYPE
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Ad rows need no binding here, since AdContainerHolder fills its frame when it is built.
        if (getItemViewType(position) != AD_VIEW_TYPE) {
            if (items[position] is ModelBundle) {
                val bundle = items[position] as ModelBundle
                val holder = holder as PlaceHolder
                // If an OutOfMemoryError escapes while the four Glide requests are set up, it is
                // logged and the hosting Activity is finished. The cast requires the item view's
                // context to be an Activity, and the labels and listeners below are still set
                // afterwards.
                try {
                    Glide.with(holder.itemView.context)
                        .load(bundle.firstModel.imageResId)
                        .into(holder.firstImage)
                    Glide.with(holder.itemView.context)
                        .load(bundle.secondModel.imageResId)
                        .into(holder.secondImage)
                    Glide.with(holder.itemView.context)
                        .load(bundle.thirdModel.imageResId)
                        .into(holder.thirdImage)
                    Glide.with(holder.itemView.context)
                        .load(bundle.fourthModel.imageResId)
                        .into(holder.fourthImage)
                } catch (outOfMemoryError: OutOfMemoryError) {
                    Log.v("catchExxcceeppttiioonn", outOfMemoryError.toString())

                    (holder.itemView.context as Activity).finish()
                }
                holder.firstLabel.text = bundle.firstModel.label
                holder.secondLabel.text = bundle.secondModel.label
                holder.thirdLabel.text = bundle.thirdModel.label
                holder.fourthLabel.text = bundle.fourthModel.label
                // Each listener reads the item at holder.adapterPosition at click time rather than
                // at the bound position, so a tap reports the place shown in that slot now.
                // Latitude and longitude are passed on in their toString forms.
                holder.firstImage.setOnClickListener {
                    val item = items[holder.adapterPosition] as ModelBundle
                    listener.onPlaceClicked(
                        item.firstModel.cachedLatitude.toString(), item.firstModel.cachedLongitude.toString()
                    )
                }
                holder.secondImage.setOnClickListener {
                    val item = items[holder.adapterPosition] as ModelBundle
                    listener.onPlaceClicked(
                        item.secondModel.cachedLatitude.toString(), item.secondModel.cachedLongitude.toString()
                    )
                }
                holder.thirdImage.setOnClickListener {
                    val item = items[holder.adapterPosition] as ModelBundle
                    listener.onPlaceClicked(
                        item.thirdModel.cachedLatitude.toString(), item.thirdModel.cachedLongitude.toString()
                    )
                }

                holder.fourthImage.setOnClickListener {
                    val item = items[holder.adapterPosition] as ModelBundle
                    listener.onPlaceClicked(
                        item.fourthModel.cachedLatitude.toString(), item.fourthModel.cachedLongitude.toString()
                    )
                }

            } else {
                // Mirrors the ModelBundle branch, using the holder built for the famous_second
                // layout. Any place row that is not a ModelBundle is taken to be a ModelBundleAlt.
                val model = items[position] as ModelBundleAlt
                val holder = holder as PlaceTwoHolder
                // The OutOfMemoryError is handled as in the branch above: it is logged, then the
                // Activity the list sits in is finished.
                try {
                    Glide.with(holder.itemView.context)
                        .load(model.firstModel.imageResId)
                        .into(holder.firstImage)
                    Glide.with(holder.itemView.context)
                        .load(model.secondModel.imageResId)
                        .into(holder.secondImage)
                    Glide.with(holder.itemView.context)
                        .load(model.thirdModel.imageResId)
                        .into(holder.thirdImage)
                    Glide.with(holder.itemView.context)
                        .load(model.fourthModel.imageResId)
                        .into(holder.fourthImage)
                } catch (outOfMemoryError: OutOfMemoryError) {
                    Log.v("catchExxcceeppttiioonn", outOfMemoryError.toString())

                    (holder.itemView.context as Activity).finish()
                }
                holder.firstLabel.text = model.firstModel.label
                holder.secondLabel.text = model.secondModel.label
                holder.thirdLabel.text = model.thirdModel.label
                holder.fourthLabel.text = model.fourthModel.label
                // As above, each image maps to the place in the same slot of the bundle, looked up
                // again when it is clicked.
                holder.firstImage.setOnClickListener {
                    val item = items[holder.adapterPosition] as ModelBundleAlt
                    listener.onPlaceClicked(
                        item.firstModel.cachedLatitude.toString(), item.firstModel.cachedLongitude.toString()
                    )
                }
                holder.secondImage.setOnClickListener {
                    val item = items[holder.adapterPosition] as ModelBundleAlt
                    listener.onPlaceClicked(
                        item.secondModel.cachedLatitude.toString(), item.secondModel.cachedLongitude.toString()
                    )
                }
                holder.thirdImage.setOnClickListener {
                    val item = items[holder.adapterPosition] as ModelBundleAlt
                    listener.onPlaceClicked(
                        item.thirdModel.cachedLatitude.toString(), item.thirdModel.cachedLongitude.toString()
                    )
                }

                holder.fourthImage.setOnClickListener {
                    val item = items[holder.adapterPosition] as ModelBundleAlt
                    listener.onPlaceClicked(
                        item.fourthModel.cachedLatitude.toString(), item.fourthModel.cachedLongitude.toString()
                    )
                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // All ad containers share one layout and one view type.
        if (viewType == AD_VIEW_TYPE) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.ad_constainer, parent, false)
            return AdContainerHolder(view)
        } else {
            // This lookup relies on a place row's view type being its position. For example, type
            // 4 means items[4], and that item's class decides between the two layouts.
            return if (items[viewType] is ModelBundle) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_items_famous_places, parent, false)
                PlaceHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.famous_second, parent, false)
                PlaceTwoHolder(view)
            }
        }
    }

    /**
     * Views of the layout_items_famous_places layout. The first to fourth image and label are
     * paired by slot with the bundle's first to fourth model.
     */
    inner class PlaceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val firstImage: ImageView = itemView.findViewById(R.id.first)
        val secondImage: ImageView = itemView.findViewById(R.id.second_i)
        val thirdImage: ImageView = itemView.findViewById(R.id.third_i)
        val fourthImage: ImageView = itemView.findViewById(R.id.fourth)
        val firstLabel: TextView = itemView.findViewById(R.id.label_f)
        val secondLabel: TextView = itemView.findViewById(R.id.label_s)
        val thirdLabel: TextView = itemView.findViewById(R.id.label_t)
        val fourthLabel: TextView = itemView.findViewById(R.id.label_fo)
    }

    /**
     * Same four slots as PlaceHolder, but found through the ids used in the famous_second layout.
     */
    inner class PlaceTwoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val firstImage: ImageView = itemView.findViewById(R.id.first_i)
        val secondImage: ImageView = itemView.findViewById(R.id.second_i)
        val thirdImage: ImageView = itemView.findViewById(R.id.third)
        val fourthImage: ImageView = itemView.findViewById(R.id.fourth)
        val firstLabel: TextView = itemView.findViewById(R.id.first_t)
        val secondLabel: TextView = itemView.findViewById(R.id.second_t)
        val thirdLabel: TextView = itemView.findViewById(R.id.third_t)
        val fourthLabel: TextView = itemView.findViewById(R.id.fourth_t)
    }
    /**
     * Created for every row whose item is neither bundle type. It keeps its own reference to the
     * nativeFrame inside the ad container layout.
     */
    inner class AdContainerHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        private val adFrame: FrameLayout = itemView.findViewById(R.id.nativeFrame)
        /**
         * The ad is requested once per holder, on creation, and only when AppConfig.nativeFamous is 1.
         * In other modes the frame stays empty.
         */
        init {
            when (AppConfig.nativeFamous) {

                1 -> NativeAdHelper.loadNativeAd(itemView.context, adFrame)
                else -> {

                }
            }

        }
    }

    /**
     * Receives the tapped place's cached coordinates as strings, latitude first and then
     * longitude.
     */
    interface OnPlaceClickListener {
        fun onPlaceClicked(lat: String, lon: String)
    }
}
