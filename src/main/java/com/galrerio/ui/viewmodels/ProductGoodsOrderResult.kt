/*
 * Carries an editing flag, a required category list and an optional product entry through a
 * Parcel. The list is written as a count followed by each category's own fields, and the entry
 * sits behind a 0/1 presence marker. createFromParcel reads the same sequence, so the field order
 * in both methods must stay aligned.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.ItemProductEntrance

data class ProductGoodsOrderResult(
    val isEditing: Boolean,
    val listCategories: List<EntranceProductCategory>,
    val itemProductEntrance: ItemProductEntrance? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isEditing) 1 else 0)
        // There is no presence marker because the list is non-null; an empty list writes only a
        // count of 0.
        parcel.writeInt(listCategories.size)
        for (category in listCategories) category.writeToParcel(parcel, flags)

        if (itemProductEntrance == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            itemProductEntrance.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProductGoodsOrderResult> {
        override fun createFromParcel(parcel: Parcel): ProductGoodsOrderResult {
            val isEditing = parcel.readInt() != 0

            // The count presizes the ArrayList and fixes the loop; a count of 3 means three
            // CREATOR reads happen before the entry's presence marker is read.
            val size = parcel.readInt()
            val categories = ArrayList<EntranceProductCategory>(size)
            for (index in 0 until size) {
                categories.add(EntranceProductCategory.CREATOR.createFromParcel(parcel))
            }

            val itemProduct =
                if (parcel.readInt() == 0) null else ItemProductEntrance.CREATOR.createFromParcel(parcel)

            return ProductGoodsOrderResult(isEditing, categories, itemProduct)
        }

        override fun newArray(size: Int): Array<ProductGoodsOrderResult?> {
            return arrayOfNulls(size)
        }
    }
}
