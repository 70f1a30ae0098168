/*
 * Carries an optional provider id, a list of products that may be null, and the flow that made the
 * request, all through a Parcel. Each product has its own presence flag, and its fields are
 * written inline by Product.writeToParcel, so Creator rebuilds it with Product.CREATOR rather than
 * readParcelable. The enum is written last, as its name. Reads must follow the same order as
 * writes.
 */
package com.galrerio.ui.screen.popups

import android.os.Parcel
import android.os.Parcelable
import com.galrerio.model.Product

data class ListProductParameter(
    val providerId: Int? = null,
    val productList: List<Product?>? = null,
    val isRequestFrom: IsRequestFromEnum = IsRequestFromEnum.STOCK_REMOVAL
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable value is preceded by a flag: 0 for null, 1 when present
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (this.providerId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.providerId)
        }

        if (this.productList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(productList.size)
            for (item in productList) {
                if (item == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    // No class name is written here, so the reader has to know the type, which is
                    // why createFromParcel calls Product.CREATOR directly.
                    item.writeToParcel(dest,flags)
                }
            }
        }

        // The enum is stored by name, and valueOf needs an exact constant name, so a name with no
        // matching constant makes the read throw IllegalArgumentException.
        dest.writeString(this.isRequestFrom.name)
    }

    class Creator : Parcelable.Creator<ListProductParameter> {
        override fun createFromParcel(parcel: Parcel): ListProductParameter {
            return ListProductParameter(
                providerId = if(parcel.readInt() == 0) null else parcel.readInt(),
                productList = if (parcel.readInt() == 0) null
                else {
                    val size = parcel.readInt()
                    ArrayList<Product?>(size).apply {
                        repeat(size) {
                            // For example, a list [p, null] is written as 1, 2, 1, p's fields, 0.
                            // This loop reads it back as two entries, with the second one null.
                            add(if (parcel.readInt() == 0) null else Product.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                isRequestFrom = IsRequestFromEnum.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ListProductParameter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListProductParameter> = Creator()
    }
}
