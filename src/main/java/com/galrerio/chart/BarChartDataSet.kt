/*
 * Holds a labelled, optionally coloured list of bar entries that can be written to a Parcel. The
 * layout is the entry count, then each entry's x and y, then label, then colorHex, and
 * createFromParcel reads the fields in that order. A null colorHex is written as a null string and
 * reads back as null. label is forced non-null on read.
 */
package com.galrerio.chart

import android.os.Parcel
import android.os.Parcelable

class BarChartDataSet(
    val entries: List<BarChartDataEntry>,
    val label: String,
    val colorHex: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<BarChartDataSet> {
        override fun createFromParcel(source: Parcel): BarChartDataSet {
            val dataEntries = mutableListOf<BarChartDataEntry>()
            val sizeDataEntries = source.readInt()
            // Relies on the count written first; a count of 0 leaves the entry list empty before
            // the label is read.
            for (i in 0 until sizeDataEntries) {
                dataEntries.add(BarChartDataEntry.CREATOR.createFromParcel(source))
            }
            return BarChartDataSet(
                entries = dataEntries,
                label = source.readString()!!,
                colorHex = source.readString()
            )
        }

        override fun newArray(size: Int): Array<BarChartDataSet?> {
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
            writeString(colorHex)
        }
    }
}
