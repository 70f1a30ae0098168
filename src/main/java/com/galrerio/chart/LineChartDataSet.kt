/*
 * Holds a labelled list of line points that can be written to a Parcel. The layout is the entry
 * count, then each entry's x and y, then the label. createFromParcel reads the fields in that
 * order and rebuilds each point through ChartDataEntry.CREATOR. An empty list writes 0 and reads
 * back empty, and the label is forced non-null on read.
 */
package com.galrerio.chart

import android.os.Parcel
import android.os.Parcelable

class LineChartDataSet(
    val entries: List<ChartDataEntry>,
    val label: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<LineChartDataSet> {
        override fun createFromParcel(source: Parcel): LineChartDataSet {
            val dataEntries = mutableListOf<ChartDataEntry>()
            val sizeDataEntries = source.readInt()
            // Relies on the count written first; a count of 0 leaves the entry list empty before
            // the label is read.
            for (i in 0 until sizeDataEntries) {
                dataEntries.add(ChartDataEntry.CREATOR.createFromParcel(source))
            }
            return LineChartDataSet(
                entries = dataEntries,
                label = source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LineChartDataSet?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            val sizeDataEntries = entries.size
            writeInt(sizeDataEntries)
            for (v in entries) {
                v.writeToParcel(dest, flags)
            }
            writeString(label)
        }
    }
}
