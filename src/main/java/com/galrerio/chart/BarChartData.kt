/*
 * Holds bar chart data as an ordered list of data sets that can be written to a Parcel.
 * writeToParcel writes the set count, then each set in turn. createFromParcel reads that count and
 * rebuilds the same number of sets through BarChartDataSet.CREATOR, so both sides must keep the
 * same order. An empty list writes 0 and reads back as an empty list.
 */
package com.galrerio.chart

import android.os.Parcel
import android.os.Parcelable

data class BarChartData(
    val dataSets: List<BarChartDataSet>
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<BarChartData> {
        override fun createFromParcel(source: Parcel): BarChartData {
            val dataSets = mutableListOf<BarChartDataSet>()
            val sizeDataSets = source.readInt()
            // Each pass reads one whole data set: its entries, its label and its colour.
            for (i in 0 until sizeDataSets) {
                dataSets.add(BarChartDataSet.CREATOR.createFromParcel(source))
            }
            return BarChartData(
                dataSets = dataSets
            )
        }

        override fun newArray(size: Int): Array<BarChartData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            val sizeDataSets = dataSets.size
            writeInt(sizeDataSets)
            for (v in dataSets) {
                v.writeToParcel(dest, flags)
            }
        }
    }
}
