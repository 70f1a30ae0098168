/*
 * Carries the inventory report's totals text and item list between screens through a hand-written
 * Parcelable. writeToParcel writes the totals, then the item count, then each item. Creator reads
 * them back in exactly that order, so both sides must change together. An empty list writes a
 * count of 0 and reads back as an empty list.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable
import com.galrerio.model.report.ItemReportInventary

data class ResultReportInventary (
    val totals: String,
    val list: List<ItemReportInventary>
) : Parcelable {

    class Creator : Parcelable.Creator<ResultReportInventary>{
        override fun createFromParcel(parcel: Parcel) = ResultReportInventary(
            totals = parcel.readString()!!,
            list = ArrayList<ItemReportInventary>().apply {
                repeat(parcel.readInt()) {
                    // Each item is read with this class's loader, and a missing item makes the
                    // assertion throw.
                    add(parcel.readParcelable<ItemReportInventary>(ResultReportInventary::class.java.classLoader)!!)
                }
            }
        )

        override fun newArray(size: Int): Array<ResultReportInventary?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResultReportInventary> = Creator()
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(totals)

        parcel.writeInt(list.size)
        list.forEach {
            parcel.writeParcelable(it, flags)
        }

    }
    override fun describeContents(): Int = 0
}
