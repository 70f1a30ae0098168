/*
 * One purchase: a code, a date and four totals as strings, plus a list of product lines. It is
 * parcelled as the six strings, the product count and then each product in turn. createFromParcel
 * mirrors that sequence, so reordering a field on one side shifts every later read.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable

/**
 * The totals default to "" and products to an empty list, so an item can be built from only a code
 * and a date.
 */
data class PuchasesClientResultItem(val code: String, val date: String, val productTotal: String = "", val descTotal: String = "", val addTotal: String = "",
                                    val finalTotal: String = "", val products: List<PuchasesClientResultItemProducts> = listOf()) : Parcelable {
    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<PuchasesClientResultItem> = object : Parcelable.Creator<PuchasesClientResultItem> {
            override fun createFromParcel(parcel: Parcel): PuchasesClientResultItem {
                // Every string read is forced non-null, so a null in the parcel throws a
                // NullPointerException.
                val code = parcel.readString()!!
                val date = parcel.readString()!!
                val productTotal = parcel.readString()!!
                val descTotal = parcel.readString()!!
                val addTotal = parcel.readString()!!
                val finalTotal = parcel.readString()!!
                val itemsSize = parcel.readInt()
                val list = arrayListOf<PuchasesClientResultItemProducts>()

                // Products are read one after another from the current position, matching
                // products.forEach in writeToParcel.
                for (i in 0 until itemsSize) {
                    val item = PuchasesClientResultItemProducts.CREATOR.createFromParcel(parcel)
                    list.add(item)
                }

                return PuchasesClientResultItem(code, date, productTotal, descTotal, addTotal, finalTotal, list)
            }

            override fun newArray(size: Int): Array<PuchasesClientResultItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(date)
        parcel.writeString(productTotal)
        parcel.writeString(descTotal)
        parcel.writeString(addTotal)
        parcel.writeString(finalTotal)
        // The count comes before the products so the reader knows how many to read; two products
        // write 2 followed by ten strings.
        parcel.writeInt(products.size)
        products.forEach { it.writeToParcel(parcel, flags) }
    }

}
