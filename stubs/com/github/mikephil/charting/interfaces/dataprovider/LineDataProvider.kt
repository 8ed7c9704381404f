// Stand-in for MPAndroidChart's LineDataProvider (not on Maven Central): the chart a fill is
// drawn on; c_2 only receives it.
package com.github.mikephil.charting.interfaces.dataprovider

interface LineDataProvider
