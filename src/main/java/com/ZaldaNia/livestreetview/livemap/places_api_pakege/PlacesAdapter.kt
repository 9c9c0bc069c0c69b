/*
 * Shows place search results as rows with a flag image, a name line and a description line, and
 * reports row taps to an OnItemClickListener. Items are held as Any and cast to Place when bound,
 * and setItems swaps the whole list and rebinds every row. Each bind starts a Glide flag request
 * keyed by country code, fills the text with empty strings for null fields, attaches a click
 * handler that carries the bind position and replays a fade-in.
 */
package com.ZaldaNia.livestreetview.livemap.places_api_pakege

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.places_api_pakege.SearchResponse.Place
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class PlacesAdapter(
    private val context: Context,
    items: List<Any>,
    private val listener: OnItemClickListener) : RecyclerView.Adapter<PlacesAdapter.PlaceViewHolder>() {

    /**
     * The list is cast, not copied, so the caller must pass an ArrayList, and later changes the
     * caller makes to that list show up here.
     */
    private var items: ArrayList<Any> = items as ArrayList<Any>

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: PlaceViewHolder, position: Int) {
        // Every item must be a Place; any other type throws ClassCastException here.
        val place = items[position] as Place
        val searchPlaceName: String = if (place.toponymName != null) place.toponymName else ""
        var searchFlag: String? = ""
        if (place.countryCode != null) {
            searchFlag = place.countryCode
            // The flag image is chosen by the lowercased country code. Rows without a code request
            // no image and show none.
            val requestBuilder = Glide.with(context).load("https://www.countryflags.io/${searchFlag!!.lowercase()}/shiny/64.png")
                .error(R.drawable.shiny)
            // Both callbacks return false, so Glide still sets the image itself: the loaded flag,
            // or the shiny drawable on failure. The progress bar is hidden only on success.
            requestBuilder.listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>,
                                                 dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // Hide the loading indicator once the flag is shown.
                        if (viewHolder.progressBar.visibility == View.VISIBLE) {
                            viewHolder.progressBar.visibility = View.GONE
                        }
                        return false
                    }
                })
            requestBuilder.into(viewHolder.flagView)
        } else Glide.with(context).clear(viewHolder.flagView)
        val searchName: String = if (place.name != null) place.name else ""
        val searchClassName: String = if (place.featureClassName != null) place.featureClassName else ""
        val searchCountryName: String = if (place.countryName != null) place.countryName else ""
        var searchAdminName1 = ""
        if (place.adminName1 != null) searchAdminName1 = place.adminName1
        // Example: name Lyon, adminName1 Rhone and code FR give "Lyon ,Rhone ,FR", while the flag
        // request above uses fr.
        viewHolder.placeView.text = "$searchName ,$searchAdminName1 ,$searchFlag"
        // The fixed " , ," leaves an empty slot between the feature class and the country name.
        viewHolder.descriptionView.text = "$searchPlaceName ,$searchClassName , ,$searchCountryName"
        // position is captured at bind time. Any exception thrown by the listener is swallowed, so
        // a failing tap handler does not crash the list.
        viewHolder.clickLayout.setOnClickListener {
            try {
                listener.onItemClick(it, position)
            } catch (e: Exception) {
            }
        }

        // Runs on every bind, so rows fade in again each time they scroll back into view.
        fadeIn(viewHolder.clickLayout)

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PlaceViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val listItem = layoutInflater.inflate(R.layout.places_item, viewGroup, false)
        return PlaceViewHolder(listItem)
    }

    /**
     * Looks up the row's views once per holder, and binds reuse them.
     */
    inner class PlaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flagView: ImageView
        val placeView: TextView
        val descriptionView: TextView
        val progressBar: ProgressBar
        val clickLayout: RelativeLayout= itemView.findViewById(R.id.placeClick)
        init {
            flagView = itemView.findViewById(R.id.iv_flage)
            placeView = itemView.findViewById(R.id.tv_place)
            descriptionView = itemView.findViewById(R.id.tv_discription)
            progressBar = itemView.findViewById(R.id.progressBar)
        }
    }

    fun fadeIn(mView: View) {
        val fadeIn = AlphaAnimation(0f, 1.5f)
        // The fade takes 800 ms and restarts whenever the view is bound again.
        fadeIn.duration = 800
        mView.startAnimation(fadeIn)
    }
    fun setItems(items: List<Any>) {
        // Same cast rule as the constructor. The new list replaces the old reference, and
        // notifyDataSetChanged rebinds every row.
        this.items = items as ArrayList<Any>
        Log.d("response", " setMyList  " + this.items.size)
        notifyDataSetChanged()
    }
}
