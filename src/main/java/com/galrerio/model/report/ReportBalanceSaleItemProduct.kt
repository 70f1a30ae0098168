/*
 * Carries one product line of the balance report and writes it to and reads it from a Parcel.
 */
package com.galrerio.model.report

import android.os.Parcel
import android.os.Parcelable

data class ReportBalanceSaleItemProduct(var amount: Int?, val name: String?, val code: String?, val idProduct: Int?) : Parcelable {

    /**
     * Each nullable Int is written as a 0 or 1 presence flag followed by its value only when
     * present; createFromParcel reads in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt (if (amount ==null) 0 else 1)
        amount?.let { parcel.writeInt(it) }
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeInt (if (idProduct ==null) 0 else 1)
        idProduct?.let { parcel.writeInt(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ReportBalanceSaleItemProduct> {
            override fun createFromParcel(parcel: Parcel): ReportBalanceSaleItemProduct? {
                // A 0 flag yields null without reading a value, so a null amount is followed
                // directly by the name.
                return ReportBalanceSaleItemProduct(
                        if (parcel.readInt()==0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt()==0) null else parcel.readInt())
            }

            override fun newArray(size: Int): Array<ReportBalanceSaleItemProduct?> {
                return arrayOfNulls(size)
            }
        }
    }

}
