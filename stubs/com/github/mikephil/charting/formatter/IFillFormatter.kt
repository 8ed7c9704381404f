// Stand-in for MPAndroidChart's IFillFormatter (not on Maven Central): where a line chart's fill
// ends.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

interface IFillFormatter {
    fun getFillLinePosition(set: ILineDataSet, provider: LineDataProvider): Float
}
