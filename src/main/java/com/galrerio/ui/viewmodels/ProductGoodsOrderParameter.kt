/*
 * Carries an editing flag, an optional product entry and an optional category list through an
 * Android Parcel, using hand-written serialization. writeToParcel writes the fields in a fixed
 * order, with each nullable field preceded by an int presence marker (0 absent, 1 present).
 * CREATOR.createFromParcel reads them back in exactly that order, so the two methods must change
 * together.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.ItemProductEntrance

data class ProductGoodsOrderParameter(
    val isEditing: Boolean,
    val itemProductEntrance: ItemProductEntrance? = null,
    val listCategories: List<EntranceProductCategory>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isEditing) 1 else 0)

        // The nested entry writes only its own fields, with no class name, so the reader must call
        // ItemProductEntrance.CREATOR itself.
        if (itemProductEntrance == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            itemProductEntrance.writeToParcel(parcel, flags)
        }

        if (listCategories == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The count comes before the elements so the reader knows how many to read; an empty
            // list writes 1 then 0 and reads back as an empty list, not null.
            parcel.writeInt(listCategories.size)
            for (category in listCategories) category.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProductGoodsOrderParameter> {
        override fun createFromParcel(parcel: Parcel): ProductGoodsOrderParameter {
            // Any nonzero int reads as true, although the writer only emits 0 or 1.
            val isEditing = parcel.readInt() != 0

            val itemProductEntrance =
                if (parcel.readInt() == 0) null else ItemProductEntrance.CREATOR.createFromParcel(parcel)

            val categories: MutableList<EntranceProductCategory>? =
                if (parcel.readInt() == 0) null
                else {
                    val size = parcel.readInt()
                    val result = ArrayList<EntranceProductCategory>(size)
                    for (index in 0 until size) {
                        result.add(EntranceProductCategory.CREATOR.createFromParcel(parcel))
                    }
                    result
                }

            return ProductGoodsOrderParameter(isEditing, itemProductEntrance, categories)
        }

        override fun newArray(size: Int): Array<ProductGoodsOrderParameter?> {
            return arrayOfNulls(size)
        }
    }
}
