// Stand-in for MPAndroidChart's LineDataProvider (not on Maven Central): the chart a fill is
// drawn on; CallbackDispatcher only receives it.
package com.github.mikephil.charting.interfaces.dataprovider

interface LineDataProvider
