/*
 * Carries an editing flag, a required product entry and a category list through a Parcel, using
 * writeParcelable and readParcelable rather than calling the nested types directly. Those calls
 * store each object's class name ahead of its data. The reader then resolves the matching creator
 * by that name through this class's class loader, reading fields in the order they were written.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.ItemProductEntrance

data class ProductGoodsReceiptResult(
    val isEditing: Boolean,
    val item: ItemProductEntrance,
    val listCategories: List<EntranceProductCategory>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isEditing) 1 else 0)
        parcel.writeParcelable(item, flags)
        parcel.writeInt(listCategories.size)
        for (category in listCategories) parcel.writeParcelable(category, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProductGoodsReceiptResult> {
        override fun createFromParcel(parcel: Parcel): ProductGoodsReceiptResult {
            val isEditing = parcel.readInt() != 0
            // The !! turns a null result from readParcelable into a NullPointerException, which
            // matches the non-null item field.
            val item = parcel.readParcelable<ItemProductEntrance>(
                ProductGoodsReceiptResult::class.java.classLoader
            )!!
            val size = parcel.readInt()
            val listCategories = ArrayList<EntranceProductCategory>(size)
            // Each category is read as its own class-tagged entry, so a count of 2 is followed by
            // two readParcelable calls.
            for (index in 0 until size) {
                listCategories.add(
                    parcel.readParcelable<EntranceProductCategory>(
                        ProductGoodsReceiptResult::class.java.classLoader
                    )!!
                )
            }

            return ProductGoodsReceiptResult(isEditing, item, listCategories)
        }

        override fun newArray(size: Int): Array<ProductGoodsReceiptResult?> {
            return arrayOfNulls(size)
        }
    }
}
