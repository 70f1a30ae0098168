/*
 * Holds one category row of a sales report as strings plus a list of stock strings, and flattens
 * it to and from a Parcel. Parcel values carry no field names, so the read order in Creator must
 * match the write order in writeToParcel exactly.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable

data class ReportSalesCategoryResultItem(
    var positionDescCateg : String,
    var stocks : List<String>,
    var qty : String,
    var totalCost : String,
    var totalSale : String,
    var totalProfit : String
) : Parcelable {

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<ReportSalesCategoryResultItem> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(positionDescCateg)
        dest.writeStringList(stocks)
        dest.writeString(qty)
        dest.writeString(totalCost)
        dest.writeString(totalSale)
        dest.writeString(totalProfit)
    }

    class Creator : Parcelable.Creator<ReportSalesCategoryResultItem> {
        /**
         * Each !! throws if the parcel yields null, since every field here is non-null;
         * createStringArrayList reads back the length and elements that writeStringList wrote.
         */
        override fun createFromParcel(source: Parcel) : ReportSalesCategoryResultItem = ReportSalesCategoryResultItem(
            positionDescCateg = source.readString()!!,
            stocks = source.createStringArrayList()!!,
            qty = source.readString()!!,
            totalCost = source.readString()!!,
            totalSale = source.readString()!!,
            totalProfit = source.readString()!!
        )
        override fun newArray(size: Int): Array<ReportSalesCategoryResultItem?> = arrayOfNulls(size)
    }

}
