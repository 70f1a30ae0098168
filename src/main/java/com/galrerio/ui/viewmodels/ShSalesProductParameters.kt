/*
 * Bundles the inputs a sales-product screen needs into one Parcelable: the sales product, its
 * categories, sale-state flags, the tax rate, an optional product and product list, and the screen
 * type. writeToParcel lays the fields out in a fixed order, and createFromParcel reads them back
 * in that same order, so adding or reordering a field means changing both methods together. The
 * nullable sales product and the nullable lists each start with a 0/1 presence int.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable
import com.galrerio.model.Product
import com.galrerio.model.ShSalesProduct
import com.galrerio.model.ShSalesProductCategory

data class ShSalesProductParameters(
    val salesProduct: ShSalesProduct?,
    val categoryListFromSale: List<ShSalesProductCategory>?,
    val isSaleClosed: Boolean,
    val taxPercent: Double,
    val isOpenSale: Boolean,
    val product: Product?,
    val salesProductList: List<ShSalesProduct>? = null,
    val isProductDirectFromSale: Boolean = false,
    val typeOfScreen: TypeOfProductScreen = TypeOfProductScreen.SCHEDULING
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0 marker means null and nothing else follows; a 1 means the product's fields follow
        // inline.
        if(salesProduct == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            salesProduct.writeToParcel(parcel, flags)
        }

        if(categoryListFromSale == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // For a list that is present, the marker is followed by the size and then that many
            // entries; for example, two categories write 1, 2, category, category.
            parcel.writeInt(categoryListFromSale.size)
            categoryListFromSale.forEach {
                parcel.writeParcelable(it, flags)
            }
        }

        parcel.writeInt(if(isSaleClosed) 1 else 0)
        parcel.writeDouble(taxPercent)
        parcel.writeInt(if(isOpenSale) 1 else 0)
        // writeParcelable records a null itself, so product needs no separate presence marker, and
        // readParcelable restores it.
        parcel.writeParcelable(product, flags)
        if(salesProductList == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(salesProductList.size)
            salesProductList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(if(isProductDirectFromSale) 1 else 0)
        // The enum is stored by its constant name and restored with valueOf, so renaming a
        // TypeOfProductScreen constant breaks reading parcels written under the old name.
        parcel.writeString(typeOfScreen.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShSalesProductParameters> {
        override fun createFromParcel(parcel: Parcel): ShSalesProductParameters {
            val existSalesProduct = parcel.readInt()
            val saleProduct = if(existSalesProduct == 0){
                null
            } else{
                ShSalesProduct.CREATOR.createFromParcel(parcel)
            }

            val existCategories = parcel.readInt()
            val categories = if(existCategories == 0){
                null
            }else{
                val quantity = parcel.readInt()
                val list = arrayListOf<ShSalesProductCategory?>()
                (0 until quantity).forEach {
                    val category = parcel.readParcelable<ShSalesProductCategory>(ShSalesProductParameters::class.java.classLoader)
                    list.add(category)
                }
                list
            }

            val isSaleClosed = parcel.readInt() != 0
            val taxPercent = parcel.readDouble()
            val isOpenSale = parcel.readInt() != 0
            val product = parcel.readParcelable<Product>(ShSalesProductParameters::class.java.classLoader)

            // Any nonzero marker counts as present, which matches the 1 written for a non-null
            // list.
            val existsSalesProductList = parcel.readInt() != 0
            val salesProductList = if(existsSalesProductList){
                val quantity = parcel.readInt()
                val list = arrayListOf<ShSalesProduct>()
                (0 until quantity).forEach {
                    val salesProduct = ShSalesProduct.CREATOR.createFromParcel(parcel)
                    list.add(salesProduct)
                }
                list
            } else{
                null
            }
            val isProductDirectFromSale = parcel.readInt() != 0
            val typeOfScreen = TypeOfProductScreen.valueOf(parcel.readString()!!)
            return ShSalesProductParameters(
                saleProduct,
                categories as List<ShSalesProductCategory>?,
                isSaleClosed,
                taxPercent,
                isOpenSale,
                product,
                salesProductList,
                isProductDirectFromSale,
                typeOfScreen)

        }

        override fun newArray(size: Int): Array<ShSalesProductParameters?> {
            return arrayOfNulls(size)
        }
    }

}
