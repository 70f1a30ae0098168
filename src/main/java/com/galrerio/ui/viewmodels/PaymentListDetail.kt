/*
 * Holds dates, sale/client/user ids and HistPay entries, but the Parcel carries only the constant
 * 1: writeToParcel writes it and createFromParcel reads it back and returns a new empty object, so
 * every field is null after a trip through a Parcel.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable

import com.galrerio.model.HistPay

import java.util.Date

class PaymentListDetail() : Parcelable {
    var initialDate: Date? = null
    var finalDate: Date? = null
    var sale: Int? = null
    var client: Int? = null
    var user: Int? = null
    var histPay: List<HistPay>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<PaymentListDetail> {
        override fun createFromParcel(parcel: Parcel): PaymentListDetail {
            parcel.readInt()
            return PaymentListDetail()
        }

        override fun newArray(size: Int): Array<PaymentListDetail?> {
            return arrayOfNulls(size)
        }
    }
}
