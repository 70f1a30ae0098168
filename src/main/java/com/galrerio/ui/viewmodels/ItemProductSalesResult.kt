/*
 * Bundles an edit flag, one SalesProduct and its category list so they can travel in a Parcel.
 * writeToParcel writes the flag, the product, the category count and each category, and
 * CREATOR.createFromParcel must read them back in that same order, using the count to know how
 * many categories follow.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory

data class ItemProductSalesResult(
    val isEdit: Boolean, val saleProduct: SalesProduct, val categories: List<SalesProductCategory>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stored as 1 or 0; the reader treats any nonzero int as true.
        dest.writeInt(if (isEdit) 1 else 0)
        dest.writeParcelable(saleProduct, flags)
        // An empty list writes 0, and no category entries follow.
        dest.writeInt(categories.size)
        for (cat in categories) {
            dest.writeParcelable(cat, flags)
        }
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ItemProductSalesResult> {
            override fun createFromParcel(parcel: Parcel): ItemProductSalesResult {

                val isEdit = parcel.readInt() != 0

                // The class loader lets the parcel load the product's class when rebuilding it.
                val prod = parcel.readParcelable<SalesProduct>(
                    ItemProductSalesResult::class.java.classLoader
                )

                val size = parcel.readInt()

                val mutableList = ArrayList<SalesProductCategory?>(size)

                for (i in 0 until size) {
                    val cat = parcel.readParcelable<SalesProductCategory>(
                        ItemProductSalesResult::class.java.classLoader
                    )
                    mutableList.add(cat)
                }

                // Entries are passed on as read, without a null check
                @Suppress("UNCHECKED_CAST")
                return ItemProductSalesResult(isEdit, prod!!, mutableList as List<SalesProductCategory>)
            }

            // Lets the framework allocate arrays of this type, with every slot starting as null.
            override fun newArray(size: Int): Array<ItemProductSalesResult?> {
                return arrayOfNulls(size)
            }

        }
    }
}
