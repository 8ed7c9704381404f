package velrato.android.ui.activity.presentation.screen.training.gpsmap.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.maps.model.LatLng

/**
 * The map of a training's GPS path. A tap on the map selects the tapped point on the map view that
 * is on screen.
 */
class GpsPathMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var selectedPoint: LatLng? = null
        private set

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        shown = this
    }

    override fun onDetachedFromWindow() {
        if (shown === this) shown = null
        super.onDetachedFromWindow()
    }

    companion object {
        private var shown: GpsPathMapView? = null

        fun handleMapClick(latLng: LatLng) {
            shown?.apply {
                selectedPoint = latLng
                invalidate()
            }
        }
    }
}
