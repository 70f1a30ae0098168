/*
 * Moves a report title and its category rows through an Android Parcel: writeToParcel writes the
 * title, then the row count, then each row, and Creator reads them back in that same order, so the
 * two methods must change together.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable

data class ReportSalesCategoryResult(
    val title1: String,
    val items: List<ReportSalesCategoryResultItem>
): Parcelable {

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<ReportSalesCategoryResult> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title1)

        // The count tells createFromParcel how many row records follow; for 3 rows the parcel
        // holds the title, then 3, then three rows one after another.
        dest.writeInt(items.size)
        for(item in items){
            item.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<ReportSalesCategoryResult> {
            override fun createFromParcel(source: Parcel) : ReportSalesCategoryResult {
                var title1 = source.readString()!!
                var size: Int = source.readInt()
                val items = mutableListOf<ReportSalesCategoryResultItem>()
                for (i in 0 until size){
                    items.add(ReportSalesCategoryResultItem.CREATOR.createFromParcel(source))
                }

                return ReportSalesCategoryResult(
                    title1,
                    items
                )
            }
            override fun newArray(size: Int): Array<ReportSalesCategoryResult?> = arrayOfNulls(size)
        }

}
