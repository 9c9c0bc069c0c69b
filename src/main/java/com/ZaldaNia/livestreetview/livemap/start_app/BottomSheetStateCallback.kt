/*
 * Implements the bottom sheet's state and slide callbacks with empty bodies, so it reacts to no
 * sheet movement.
 */
package com.ZaldaNia.livestreetview.livemap.start_app

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetStateCallback : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
