// Stand-in for MPAndroidChart's ILineDataSet (not on Maven Central): a line's data set, with its
// lowest y value.
package com.github.mikephil.charting.interfaces.datasets

interface ILineDataSet {
    val yMin: Float
}
