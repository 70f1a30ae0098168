/*
 * Carries an optional provider id, product list and category list through a Parcel so the
 * goods-order product popup can receive them. writeToParcel writes the three values in a fixed
 * order, and Creator reads them back in that same order, so the two methods must always change
 * together. Each list is written as its size followed by every item through writeParcelable.
 */
package com.galrerio.ui.screen.popups

import android.os.Parcel
import android.os.Parcelable
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.ItemProductEntrance

data class GoodsOrderListProductParameter(
   val idProvider: Int?,
   val productList: List<ItemProductEntrance>? = null,
   val listCategories: List<EntranceProductCategory>? = null
    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable value is preceded by a flag: 0 for null, 1 when present
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (this.idProvider == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.idProvider)
        }
        if (this.productList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes before the items so createFromParcel can size its ArrayList and repeat
            // exactly that many reads.
            dest.writeInt(productList.size)
            for (item in productList) {
                dest.writeParcelable(item,flags)
            }
        }

        if (this.listCategories == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(listCategories.size)
            for (item in listCategories) {
                dest.writeParcelable(item,flags)
            }
        }
    }

    class Creator : Parcelable.Creator<GoodsOrderListProductParameter> {
        override fun createFromParcel(parcel: Parcel): GoodsOrderListProductParameter {
            return GoodsOrderListProductParameter(
                idProvider = if(parcel.readInt() == 0) null else parcel.readInt(),
                productList = if (parcel.readInt() == 0) null
                else {
                    val size = parcel.readInt()
                    ArrayList<ItemProductEntrance>(size).apply {
                        repeat(size) {
                            // Both element types are non-null, so the `!!` throws
                            // NullPointerException if the parcel yields null instead of an item.
                            add(parcel.readParcelable(GoodsOrderListProductParameter::class.java.classLoader)!!)
                        }
                    }
                },
                listCategories = if (parcel.readInt() == 0) null
                else {
                    val size = parcel.readInt()
                    ArrayList<EntranceProductCategory>(size).apply {
                        repeat(size) {
                            add(parcel.readParcelable(GoodsOrderListProductParameter::class.java.classLoader)!!)
                        }
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<GoodsOrderListProductParameter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodsOrderListProductParameter> = Creator()
    }
}
