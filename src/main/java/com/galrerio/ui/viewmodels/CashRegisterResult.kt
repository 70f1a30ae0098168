/*
 * Holds a cash-movement report result (an item list plus optional totals) and moves it through an
 * Android Parcel by hand. writeToParcel writes the list size, then each item, then the totals.
 * Creator reads them back in exactly that order, so the two must change together.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable

import com.galrerio.model.report.ItemReportCashMoviment
import com.galrerio.model.report.TotalReportCashMoviment

data class CashRegisterResult(
    val list: List<ItemReportCashMoviment> = emptyList(),
    val totals: TotalReportCashMoviment? = null
):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The size prefix tells createFromParcel how many items to read; an empty list writes only
        // 0.
        dest.writeInt(list.size)
        for (valueList in list){
            dest.writeParcelable(valueList, flags)
        }
        dest.writeParcelable(totals, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashRegisterResult> = Creator()
    }

    class Creator : Parcelable.Creator<CashRegisterResult> {
        override fun createFromParcel(parcel: Parcel): CashRegisterResult {
            val listSize = parcel.readInt()
            // Sized to the count written and read with this class's class loader.
            val listRead = ArrayList<ItemReportCashMoviment?>(listSize)
            for (i in 0 until listSize){
                listRead.add(parcel.readParcelable<ItemReportCashMoviment>(CashRegisterResult::class.java.classLoader))
            }
            // The cast changes only the static type. The totals must be read after all the items
            // to match the write order.
            @Suppress("UNCHECKED_CAST")
            return CashRegisterResult(
                list = listRead as List<ItemReportCashMoviment>,
                totals = parcel.readParcelable(CashRegisterResult::class.java.classLoader)
            )
        }
        override fun newArray(size: Int): Array<CashRegisterResult?> {
            return arrayOfNulls(size)
        }
    }

}
