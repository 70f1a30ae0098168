/*
 * Holds one bar point with x and y as Doubles. It is written to a Parcel as two doubles, x first,
 * and createFromParcel reads them in that order. Swapping the two writes would swap the axes on
 * read.
 */
package com.galrerio.chart

import android.os.Parcel
import android.os.Parcelable

class BarChartDataEntry(
    val x: Double,
    val y: Double
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<BarChartDataEntry> {
        override fun createFromParcel(source: Parcel): BarChartDataEntry {
            return BarChartDataEntry(
                x = source.readDouble(),
                y = source.readDouble()
            )
        }

        override fun newArray(size: Int): Array<BarChartDataEntry?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        with(dest) {
            writeDouble(x)
            writeDouble(y)
        }
    }
}
