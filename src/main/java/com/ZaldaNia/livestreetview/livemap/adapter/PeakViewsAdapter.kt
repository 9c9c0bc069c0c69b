/*
 * Shows a mixed list in a RecyclerView, where PeakInfo entries become tappable rows and every
 * other entry becomes a native ad slot. getItemViewType picks the kind of each position,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills only peak rows. A tap
 * stores the peak's coordinates and name in Wonders.wonderNames and then starts SimpleMapFragment.
 */
package com.ZaldaNia.livestreetview.livemap.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.ads.NativeAdHelper
import com.ZaldaNia.livestreetview.livemap.model.PeakInfo
import com.ZaldaNia.livestreetview.livemap.myFragment.SimpleMapFragment
import com.ZaldaNia.livestreetview.livemap.view.Wonders

import java.io.IOException
import java.io.InputStream

class PeakViewsAdapter(private val items: ArrayList<Any>, private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both ad types are negative, so they never clash with the types given to peak rows, which are
     * positions and so are 0 or more.
     */
    private val adLayoutType = -1
    private val adFrameType = -2

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A peak row's type is its own position, so RecyclerView reuses its holder only at that
     * position. Other entries get -1 when position+1 is a multiple of 8 (for example position 7)
     * and -2 otherwise (for example position 3).
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is PeakInfo -> position // Return the position as viewType for PeakInfo objects
            else -> if ((position + 1) % 8 == 0) adLayoutType else adFrameType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (items[position] is PeakInfo) {
            // The cast holds because a PeakInfo position always yields a non-negative type, and
            // onCreateViewHolder builds that type as a PeakRowHolder.
            holder as PeakRowHolder
            val d: PeakInfo = items[position] as PeakInfo
            try {
                // Any value other than "light" or "middle" falls through to the dark color.
                if (d.backColor =="light"){
                    holder.parentLayout.setBackgroundColor(context.resources.getColor(R.color.light))
                }else if (d.backColor =="middle"){
                    holder.parentLayout.setBackgroundColor(context.resources.getColor(R.color.middle))
                } else{
                    holder.parentLayout.setBackgroundColor(context.resources.getColor(R.color.dark))
                }
                // A missing asset throws an IOException that is swallowed, which leaves the image
                // unchanged while the name and distance are still set.
                val inputStream: InputStream = context.assets.open("peaks/${d.icon}")
                val drawable: Drawable? = Drawable.createFromStream(inputStream, null)
                inputStream.close()
                holder.imageView.setImageDrawable(drawable)
            } catch (ioe: IOException){
            }

            holder.headingView.text = d.name
            // For example, a distance of "850" shows as "850 m".
            holder.detailView.text = d.distance + " m"
            holder.itemView.setOnClickListener {
                val selectedItem = getItems()[position] as PeakInfo
                openPeakMap(selectedItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            adLayoutType -> {
                val nativeAdView = LayoutInflater.from(parent.context).inflate(R.layout.ad_constainer, parent, false)
                PeakAdHolder(nativeAdView, 1)
            }
            adFrameType -> {
                val nativeAdView = LayoutInflater.from(parent.context).inflate(R.layout.ad_constainer, parent, false)
                PeakAdHolder(nativeAdView, 0)
            }
            else -> {
                val row = LayoutInflater.from(parent.context).inflate(R.layout.single_row, parent, false)
                PeakRowHolder(row)
            }
        }
    }

    private inner class PeakRowHolder(row: View) : RecyclerView.ViewHolder(row) {
        val headingView: TextView
        val detailView: TextView
        val nativeAdView: View
        val parentLayout:LinearLayout
        val imageView:ImageView

        init {
            headingView = row.findViewById(R.id.heading)
            detailView = row.findViewById(R.id.txt)
            nativeAdView = row.findViewById(R.id.nativeAdContainer)
            parentLayout = row.findViewById(R.id.parent)
            imageView = row.findViewById(R.id.image)
        }
    }

    fun getItems(): ArrayList<Any> = items

    /**
     * The ad loads once, in init. Ads get no binding, so a recycled ad holder keeps the ad it
     * already loaded.
     */
    private inner class PeakAdHolder(row: View, i: Int) : RecyclerView.ViewHolder(row) {
        val frameLayout: FrameLayout

        init {
            frameLayout = row.findViewById(R.id.nativeFrame)
            NativeAdHelper.loadNativeAd(row.context, frameLayout)
        }
    }

    /**
     * Clearing first leaves only lat, lng and name in the list, in that order.
     * FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity.
     */
    fun openPeakMap(selectedItem: PeakInfo) {
        Wonders.wonderNames.clear()
        Wonders.wonderNames.add(selectedItem.lat)
        Wonders.wonderNames.add(selectedItem.lng)
        Wonders.wonderNames.add(selectedItem.name)
        context.startActivity(Intent(context, SimpleMapFragment::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
