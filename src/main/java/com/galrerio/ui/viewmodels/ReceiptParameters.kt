/*
 * Carries an optional client and per-installment value between screens by writing them into a
 * Parcel and rebuilding them in the same order.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable

import com.galrerio.model.Client

data class ReceiptParameters(
    val client: Client?,
    val valuePerInstallment: Double?
): Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReceiptParameters> {
            override fun createFromParcel(parcel: Parcel): ReceiptParameters {
                return ReceiptParameters(parcel)
            }

            override fun newArray(size: Int): Array<ReceiptParameters?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads in write order: the client, then the flag, then the double only when the flag is
     * nonzero.
     */
    private constructor(parcel: Parcel) : this(
        client = parcel.readParcelable(ReceiptParameters::class.java.classLoader),
        valuePerInstallment = if (parcel.readInt() == 0) null else parcel.readDouble()
    ) {}


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(client, flags)
        // A leading 0/1 flag marks whether the value is present
        if (valuePerInstallment == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Example: 12.5 is written as 1 then 12.5; null is written as a lone 0 and reads back
            // as null.
            dest.writeDouble(valuePerInstallment)
        }
    }

    override fun describeContents(): Int {
        return 0
    }


}
