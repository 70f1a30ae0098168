/*
 * Pairs a product with an optional amount and makes the pair Parcelable so it can travel in
 * Android bundles.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable

import com.galrerio.model.Product

class BarcodeImpressItem(
    val product: Product?,
    var amount: Int?
): Parcelable {

    /**
     * Reads fields in the order they were written: first the product, then a flag int where 0
     * means a null amount, then the amount when the flag is nonzero.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(BarcodeImpressItem::class.java.classLoader),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(product, flags)
        // For example, an amount of 5 writes 1 then 5, and a null amount writes a single 0.
        amount?.let { dest.writeInt(1);dest.writeInt(it) } ?: dest.writeInt(0)
    }

    override fun describeContents(): Int = 0
    companion object CREATOR : Parcelable.Creator<BarcodeImpressItem> {
        override fun createFromParcel(parcel: Parcel): BarcodeImpressItem = BarcodeImpressItem(parcel)
        override fun newArray(size: Int): Array<BarcodeImpressItem?> = arrayOfNulls(size)
    }
}
