/*
 * One display row of the best-clients report. It holds three preformatted strings and writes and
 * reads them in one fixed order (position, sales, total), so it can travel inside
 * ReportBestClientsBuyResult.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable

data class   ReportBestClientsBuyResultItem(var position:String, var sales:String, var total:String): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportBestClientsBuyResultItem> = object : Parcelable.Creator<ReportBestClientsBuyResultItem> {
            override fun createFromParcel(parcel: Parcel): ReportBestClientsBuyResultItem {
                return ReportBestClientsBuyResultItem(parcel)
            }
            override fun newArray(size: Int): Array<ReportBestClientsBuyResultItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads in the same order writeToParcel writes. Swapping either side would silently mix up the
     * columns.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!,parcel.readString()!!,parcel.readString()!!)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(position)
        parcel.writeString(sales)
        parcel.writeString(total)
    }
}
