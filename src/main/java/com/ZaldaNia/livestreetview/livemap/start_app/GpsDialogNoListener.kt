package com.ZaldaNia.livestreetview.livemap.start_app

import android.content.DialogInterface

/**
 * An empty handler still lets the negative button appear and dismiss.
 */
class GpsDialogNoListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, id: Int) {
        // Nothing to do; the dialog closes on its own
    }
}
