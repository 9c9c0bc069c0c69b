/*
 * Fills a RecyclerView from a mixed list in which IndexedItem entries become country rows and
 * every other entry is treated as a Facebook NativeAd. getItemViewType picks the row kind from the
 * item's class and its position, and onCreateViewHolder inflates a layout for that kind.
 * onBindViewHolder then fills the row: a flag read from assets, the name, the capital and the
 * background for a country, or an ad placed in a frame through NativeAdHelper. Tapping a country
 * copies its fields into the shared Countries.countryNames list in a fixed order, then opens
 * CountriesDetailActivity.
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
import com.ZaldaNia.livestreetview.livemap.model.CountryDetail
import com.ZaldaNia.livestreetview.livemap.models.IndexedItem
import com.ZaldaNia.livestreetview.livemap.view.Countries
import com.ZaldaNia.livestreetview.livemap.view.CountriesDetailActivity
import com.facebook.ads.NativeAd
import java.util.ArrayList

class CountriesAdapter(
    val items: ArrayList<Any>,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids: 0 and 1 are the two ad layouts and 2 is a country. getItemViewType hands out
     * ids above 2 for other non-country positions, so these three ids must stay the lowest or they
     * could clash.
     */
    private var blankAdType = 0
    private val quarterAdType = 1
    private val countryType = 2

    /**
     * The position itself serves as the id, so an id follows the slot, not the item held in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // Non-country rows: every eighth slot uses one ad type, the remaining fourth slots the other
    override fun getItemViewType(position: Int): Int {
        return when {
            items[position] is IndexedItem -> {
                countryType
            }
            else -> {
                // Slots are counted from one here. Position 7 gives pos 8 and the blank ad type,
                // position 3 gives pos 4 and the quarter type, and position 5 gives pos 6 and type
                // 5 + 2 + 1 = 8.
                val pos = position + 1
                when {
                    pos % 8 == 0 -> blankAdType
                    pos % 4 == 0 -> quarterAdType
                    // Other slots get a type of their own past countryType, so an ad is never bound as a country.
                    else -> position + countryType + 1
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The type is recomputed from the position, so bind takes the same branch that
        // onCreateViewHolder used for this row.
        val viewType = getItemViewType(position)

        if (viewType == countryType) {
            val indexedItem = items[position] as IndexedItem
            val country = indexedItem.item
            val backgroundResId = indexedItem.backgroundResId
            bindCountryHolder(holder as CountryHolder, country, backgroundResId)
            // The click handler reads the item again using the position captured at bind time,
            // then opens the detail screen with the row view's own context.
            holder.itemView.setOnClickListener {
                val selectedIndexedItem = items[position] as IndexedItem
                openCountryDetails(holder.itemView.context, selectedIndexedItem.item)
            }
        } else {
            val isBlankAdType = viewType == blankAdType
            // Only the two ad types get an ad. The per-position types fall through, and their row
            // is left as inflated.
            if (isBlankAdType || viewType == quarterAdType) {
                // The flag is true only for the every-eighth slot. The item at this slot must be a
                // NativeAd, or the cast throws ClassCastException.
                NativeAdHelper.populateAdViewWithFlag(
                    context, item as NativeAd, isBlankAdType, (holder as NativeAdHolder).frame
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == blankAdType -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.ad_constainer, parent, false)
                NativeAdHolder(view, 1)
            }
            viewType == quarterAdType -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.ad_constainer, parent, false)
                NativeAdHolder(view, 0)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.single_row, parent, false)
                CountryHolder(view)
            }
        }
    }

    private fun openCountryDetails(context: Context, data: CountryDetail) {
        // The list is cleared first so that each add lands exactly at the index given, 0 to 27. An
        // add at an index past the current size throws IndexOutOfBoundsException, so the order of
        // these calls matters.
        Countries.countryNames.clear()
        Countries.countryNames.add(0, data.name)
        Countries.countryNames.add(1, data.capital)
        Countries.countryNames.add(2, data.continent)
        Countries.countryNames.add(3, data.officialName)
        Countries.countryNames.add(4, data.alternativeName)
        Countries.countryNames.add(5, data.region)
        Countries.countryNames.add(6, data.subRegion)
        Countries.countryNames.add(7, data.currency)
        Countries.countryNames.add(8, data.languages)
        Countries.countryNames.add(9, data.population)
        Countries.countryNames.add(10, data.area)
        Countries.countryNames.add(11, data.border)
        Countries.countryNames.add(12, data.phone)
        Countries.countryNames.add(13, data.lat)
        Countries.countryNames.add(14, data.lng)
        Countries.countryNames.add(15, data.code)
        Countries.countryNames.add(16, data.life)
        Countries.countryNames.add(17, data.age)
        Countries.countryNames.add(18, data.birth)
        Countries.countryNames.add(19, data.death)
        Countries.countryNames.add(20, data.sexRatio)
        Countries.countryNames.add(21, data.literacy)
        Countries.countryNames.add(22, data.roadways)
        Countries.countryNames.add(23, data.railway)
        Countries.countryNames.add(24, data.airports)
        Countries.countryNames.add(25, data.waterways)
        Countries.countryNames.add(26, data.gdp)
        Countries.countryNames.add(27, data.gdpPerCapita)
        // The activity is started only after all 28 fields are stored. FLAG_ACTIVITY_NEW_TASK lets
        // the start succeed even when the context is not an Activity.
        context.startActivity(
            Intent(context, CountriesDetailActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    private fun bindCountryHolder(holder: CountryHolder, data: CountryDetail, backgroundResId: Int) {
        // The asset path is built from the country code, so a code XX opens flag/XX.webp. A
        // missing file makes open throw IOException, and the stream is closed once the drawable
        // has been decoded.
        val inputStream = holder.itemView.context.assets.open("flag/" + data.code + ".webp")
        val flag = Drawable.createFromStream(inputStream, null)
        inputStream.close()
        holder.image.setImageDrawable(flag)
        holder.body.text = "©" + data.capital
        holder.heading.text = data.name
        // The item's background id must name a valid resource.
        holder.parentLayout.setBackgroundResource(backgroundResId)
    }

    /**
     * Holds the four views of the single_row layout, looked up once when the holder is created.
     */
    private inner class CountryHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val parentLayout: LinearLayout = itemView.findViewById(R.id.parent)
        val image: ImageView = itemView.findViewById(R.id.image)
        val heading: TextView = itemView.findViewById(R.id.heading)
        val body: TextView = itemView.findViewById(R.id.txt)
    }

    private inner class NativeAdHolder(itemView: View, showBlankAd: Int)  :
        RecyclerView.ViewHolder(itemView) {
        val frame: FrameLayout = itemView.findViewById(R.id.nativeFrame)
    }
}
