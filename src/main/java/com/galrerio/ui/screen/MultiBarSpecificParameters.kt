/*
 * Holds spacing and width values for a grouped bar chart and makes them Parcelable by hand,
 * writing and reading the three doubles in one fixed order.
 */
package com.galrerio.ui.screen

import android.os.Parcel
import android.os.Parcelable

data class MultiBarSpecificParameters(
    val groupSpace: Double,
    val barSpace: Double,
    val barWidth: Double
) : Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags : Int) {
        // Order must match createFromParcel (groupSpace, barSpace, barWidth); reordering either
        // side would swap the restored fields without any error.
        dest.writeDouble(groupSpace)
        dest.writeDouble(barSpace)
        dest.writeDouble(barWidth)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<MultiBarSpecificParameters>
        {
            override fun createFromParcel(parcel : Parcel) : MultiBarSpecificParameters {
                return MultiBarSpecificParameters(
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble())
            }
            override fun newArray(size : Int) : Array<MultiBarSpecificParameters?> {
                return arrayOfNulls(size)
            }
        }

    }

}
