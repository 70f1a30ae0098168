/*
 * Holds one line-chart point with x and y as Doubles, written to a Parcel as x then y and read
 * back in that order. The one-line builders in ChartDataOptions set x to the row index.
 */
package com.galrerio.chart

import android.os.Parcel
import android.os.Parcelable

class ChartDataEntry(
    val x: Double,
    val y: Double
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ChartDataEntry> {
        override fun createFromParcel(source: Parcel): ChartDataEntry {
            return ChartDataEntry(
                x = source.readDouble(),
                y = source.readDouble()
            )
        }

        override fun newArray(size: Int): Array<ChartDataEntry?> {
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
