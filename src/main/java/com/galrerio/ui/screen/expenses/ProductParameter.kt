/*
 * Carries the data handed to the lost-product item screen and flattens it to a Parcel by hand.
 * writeToParcel and createFromParcel must agree field by field and in order. The order is: isEdit
 * as an int, product, a presence flag with size and elements for lostCategories, then
 * lostProductItem.
 */
package com.galrerio.ui.screen.expenses

import android.os.Parcel
import android.os.Parcelable
import com.galrerio.model.LostProductItem
import com.galrerio.model.LostProductItemCategory
import com.galrerio.model.Product

data class ProductParameter(
    val isEdit: Boolean = false,
    val product: Product? = null,
    val lostCategories: List<LostProductItemCategory>? = null,
    val lostProductItem: LostProductItem? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // isEdit travels as 1 or 0 and is read back as true for any non-zero int.
        parcel.writeInt(if (isEdit) 1 else 0)
        parcel.writeParcelable(product, flags)
        // Presence flag, then the size followed by each element
        if (lostCategories != null) {
            parcel.writeInt(1)
            // For example, two categories write 1, 2, then two parcelables. An empty list writes
            // 1, 0, while null writes only 0, so null and empty stay distinct.
            parcel.writeInt(lostCategories.size)
            for (category in lostCategories) {
                parcel.writeParcelable(category, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(lostProductItem, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, the name the Parcelable mechanism looks up to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<ProductParameter> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ProductParameter {
            return ProductParameter(
                isEdit = parcel.readInt() != 0,
                product = parcel.readParcelable(ProductParameter::class.java.classLoader),
                lostCategories = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    // Elements are read as nullable because readParcelable may return null, and
                    // the cast below is unchecked, hence the suppression.
                    val list = ArrayList<LostProductItemCategory?>(size)
                    repeat(size) {
                        list.add(parcel.readParcelable(ProductParameter::class.java.classLoader))
                    }
                    list as List<LostProductItemCategory>
                } else null,
                lostProductItem = parcel.readParcelable(ProductParameter::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<ProductParameter?> {
            // Returns an array of the requested size filled with nulls.
            return arrayOfNulls(size)
        }
    }
}
