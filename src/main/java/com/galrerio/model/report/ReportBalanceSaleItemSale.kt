/*
 * Carries one sale line of a balance report (date, value, name and sale id) and moves it between
 * Android components through Parcelable, where writeToParcel flattens the fields and the nested
 * Creator, exposed as the static CREATOR field, rebuilds them in the same order.
 */
package com.galrerio.model.report

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class ReportBalanceSaleItemSale (
        val date : Date?,
        val value : Double?,
        val name : String?,
        val idSale : String?
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeSerializable(date)
            // A nullable Double has no direct parcel form, so a 0/1 flag is written before it, and
            // createFromParcel reads that flag first and only then reads the double.
            if (value==null){
                writeInt(0)
            }
            else{
                writeInt(1)
                writeDouble(value)
            }
            writeString(name)
            writeString(idSale)
        }

    }

    class Creator : Parcelable.Creator<ReportBalanceSaleItemSale> {
        override fun createFromParcel(parcel: Parcel): ReportBalanceSaleItemSale {
            with(parcel) {
                return ReportBalanceSaleItemSale(
                        readSerializable() as Date?,
                        if (readInt()==0) null
                        else readDouble(),
                        readString(),
                        readString()
                )
            }
        }

        override fun newArray(size: Int): Array<ReportBalanceSaleItemSale?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

}
