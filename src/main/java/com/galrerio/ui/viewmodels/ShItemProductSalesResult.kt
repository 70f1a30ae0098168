/*
 * Carries an edit flag, one sales product and its categories across a Parcel so the result can
 * pass between Android components. writeToParcel and createFromParcel must use the same field
 * order: the flag as an int, then the product's fields, then the category count, then each
 * category.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable
import com.galrerio.model.ShSalesProduct
import com.galrerio.model.ShSalesProductCategory

data class ShItemProductSalesResult(
    val isEdit: Boolean,
    val saleProduct: ShSalesProduct,
    val categories: List<ShSalesProductCategory>
):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if(isEdit) 1 else 0)
        // The product writes its fields inline with no type marker, so the reader must call
        // ShSalesProduct.CREATOR directly at this same position.
        saleProduct.writeToParcel(parcel,flags)
        parcel.writeInt(categories.size)
        categories.forEach {
            parcel.writeParcelable(it,flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShItemProductSalesResult> {
        override fun createFromParcel(parcel: Parcel): ShItemProductSalesResult {
            val isEdit = parcel.readInt() != 0
            val saleProduct = ShSalesProduct.CREATOR.createFromParcel(parcel)
            // The count written before the categories tells the loop how many entries to read; a
            // count of 0 gives an empty list.
            val quantity = parcel.readInt()
            val categories = arrayListOf<ShSalesProductCategory?>()
            (0 until quantity).forEach {
                val category = parcel.readParcelable<ShSalesProductCategory>(ShItemProductSalesResult::class.java.classLoader)
                categories.add(category)
            }
            return ShItemProductSalesResult(
                isEdit,
                saleProduct,
                categories as List<ShSalesProductCategory>)
        }

        override fun newArray(size: Int): Array<ShItemProductSalesResult?> {
            return arrayOfNulls(size)
        }
    }

}
