/*
 * Holds one process-wide selected location (latitude, longitude, address) in companion-object
 * fields, supplies a fixed list of landmark markers, and checks network connectivity. The three
 * fields start as null and change only through their setters, so readers must handle null until
 * some caller has set them. Each setter changes only its own field, so a caller storing a new
 * location must call all three to keep them matched. getPlaces builds a new list on every call,
 * and isNetworkAvailable keeps no state and needs only a Context.
 */
package com.ZaldaNia.livestreetview.livemap.util

import android.content.Context
import android.net.ConnectivityManager
import com.ZaldaNia.livestreetview.livemap.view.MapMarker
import com.google.android.gms.maps.model.LatLng

/**
 * The class has no instance members; all of its state and functions live in the companion object
 * and are reached through the class name.
 */
class LandmarkStore {



    companion object
    {
        // Shared by every caller in the process; null means no value has been set yet.
        private var latitude: Double? = null
        private var longitude: Double? = null
        private var address: String? = null

        // Returns the value from the most recent setLatitude call, or null if there has been none.
        fun getLatitude(): Double? {
            return latitude
        }

        // Passing null clears the stored value; the other two fields are left as they are.
        fun setLatitude(latitude: Double?) {
            LandmarkStore.latitude = latitude
        }

        fun getLongitude(): Double? {
            return longitude
        }

        fun setLongitude(longitude: Double?) {
            LandmarkStore.longitude = longitude
        }

        fun getAddress(): String? {
            return address
        }

        fun setAddress(address: String?) {
            LandmarkStore.address = address
        }

        // Builds a new list of 40 markers on each call, so a caller may change the result without
        // affecting later calls, and each landmark keeps the same index from call to call.
        fun getPlaces(): ArrayList<MapMarker> {
            val markerList = ArrayList<MapMarker>()

            // Each entry pairs a LatLng in decimal degrees with a display label and an integer
            // third argument passed to MapMarker; a negative latitude is south and a negative
            // longitude is west, so Rio at (-22.95, -43.21) lies south of the equator and west of
            // Greenwich.
            markerList.add(MapMarker(LatLng(27.173713, 78.041996), "Taj Mahal, India", 0))
            markerList.add(MapMarker(LatLng(-22.951850, -43.210085), "Christ the Redeemer, Rio de Janeiro, Brazil", 255))
            markerList.add(MapMarker(LatLng(-13.163214, -72.544909), "Machu Picchu, Peru", 180))
            markerList.add(MapMarker(LatLng(20.686530, -88.567440), "Chichén Itzá, Mexio", 0))
            markerList.add(MapMarker(LatLng(41.891247, 12.491033), "The Colosseum, Rome, Italy", 140))
            markerList.add(MapMarker(LatLng(30.329205, 35.442494), "Petra, Jordan", 180))
            markerList.add(MapMarker(LatLng(40.431908, 116.570374), "The Great Wall of China, China", 0))
            markerList.add(MapMarker(LatLng(29.977822, 31.130332), "Pyramids of Giza, Egypt", 180))
            markerList.add(MapMarker(LatLng(51.178863, -1.826215), "Stonehenge, Amesbury, England", 0))
            markerList.add(MapMarker(LatLng(36.056927, -112.172047), "The Grand Canyon, Arizona, USA", 0))
            markerList.add(MapMarker(LatLng(38.787402, -9.390745), "Park and National Palace of Pena", 0))
            markerList.add(MapMarker(LatLng(48.858373, 2.294367), "Eiffel Tower, Paris, France", 300))
            markerList.add(MapMarker(LatLng(-32.023521, 115.450708),"Fish Hook Bay, Australia", 120))
            markerList.add(MapMarker(LatLng(-25.687667, -54.443836), "Iguazú National Park, Argentina", 300))
            markerList.add(MapMarker(LatLng(23.487231, 120.959349), "Yushan North Peak, Taiwan", 180))
            markerList.add(MapMarker(LatLng(45.832589, 6.864094), "Mont Blanc, Europe", 0))
            markerList.add(MapMarker(LatLng(33.883976, 136.098088), "Hama-kaidou", 90))
            markerList.add(MapMarker(LatLng(-3.838784, -32.410736), "Fernando de Noronha National Marine Park - Cachorro Beack", 270))
            markerList.add(MapMarker(LatLng(33.881836, 133.760136), "Obokekyo, Japan", 0))
            markerList.add(MapMarker(LatLng(-22.912165, -43.230248), "Estádio do Maracanã, Brazil's World cup stadiums", 0))
            markerList.add(MapMarker(LatLng(47.595250, -122.331644), "CenturyLink Field, Seattle ", 0))
            markerList.add(MapMarker(LatLng(36.452225, -111.837163), "Colorado River ", 0))
            markerList.add(MapMarker(LatLng(45.432805, 12.340583), "Venice", 0))
            markerList.add(MapMarker(LatLng(25.197184, 55.274378), "Burj Khalifa, Dubai ", 0))
            markerList.add(MapMarker(LatLng(37.290100, 13.589661), "Valley of the Temples - Early-Christian Necropolis", 0))
            markerList.add(MapMarker(LatLng(51.500564, -0.122339), "Thames River, London, England", 210))
            markerList.add(MapMarker(LatLng(41.497808, 76.425437), " Eki-Naryn Valley, Kyrgyzstan", 0))
            markerList.add(MapMarker(LatLng(58.758444, -93.231829), "Churchill, Manitoba, Canada ", 0))
            markerList.add(MapMarker(LatLng(42.435147, 1.536002), "Naturlandia Ski Resort", 120))
            markerList.add(MapMarker(LatLng(63.734793, -68.515493), "Iqaluit, Canadian Arctic ", 0))
            markerList.add(MapMarker(LatLng(32.250471, -64.823307), "Horseshoe Bay Cove, Bermuda", 180))
            markerList.add(MapMarker(LatLng(35.582077, 23.593284), "Balos Beach, Greece", 0))
            markerList.add(MapMarker(LatLng(34.828293, 137.668250), "Ryutanji, Japan", 0))
            markerList.add(MapMarker(LatLng(32.276571, 35.889265), "Jerash Monuments, Jordan", 0))
            markerList.add(MapMarker(LatLng(37.577886, 126.976966), "Gyeongbokgung Palace, Korea", 0))
            markerList.add(MapMarker(LatLng(1.281790, 103.856961), "Marina Bay, Singapore", 270))
            markerList.add(MapMarker(LatLng(36.915956, -4.772380), "The King's little pathway, Spain", 0))
            markerList.add(MapMarker(LatLng(40.758732, -73.985364), "Times Square, New York", 0))
            markerList.add(MapMarker(LatLng(48.628411, -113.864322), "Glacier National Park, Montana, USA", 0))
            markerList.add(MapMarker(LatLng(36.426871, 25.430793), "Santorini Island, Greece", 0))

            return markerList
        }

        // Returns true only when there is an active network and it reports being connected.
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // The null check runs first and short-circuits, so isConnected is never read when
            // there is no active network, and that case returns false.
            return networkInfo != null && networkInfo.isConnected
        }
    }
}
