/*
 * Parcelable holder for a sale with its products and categories. writeToParcel writes only the int
 * 1, and createFromParcel reads one int back and returns a new instance. After a parcel round
 * trip, createFrom, sale, products and categories therefore hold their defaults, not the sender's
 * values.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import java.util.ArrayList

class ObjeSale() : Parcelable
{
    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<ObjeSale> = Creator()
    }

    class Creator : Parcelable.Creator<ObjeSale>
    {
        override fun createFromParcel(parcel: Parcel): ObjeSale
        {
            // Consumes the single int written by writeToParcel, keeping the parcel position in
            // step.
            parcel.readInt()
            return ObjeSale()
        }

        override fun newArray(size: Int): Array<ObjeSale?>
        {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeInt(1)
    }

    var createFrom               : Int? = null
    var sale                      : Sales = Sales()
    var products                 : MutableList<SalesProduct> = ArrayList()
    var categories               : MutableList<SalesProductCategory> = ArrayList()
}
