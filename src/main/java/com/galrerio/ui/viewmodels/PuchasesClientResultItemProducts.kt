/*
 * One product line of a purchase, parcelled as five strings whose order must match on both sides.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable

data class PuchasesClientResultItemProducts(val desc: String, val code: String, val quantity: String, val discount: String, val total: String) : Parcelable {
    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<PuchasesClientResultItemProducts> = object : Parcelable.Creator<PuchasesClientResultItemProducts> {
            override fun createFromParcel(parcel: Parcel): PuchasesClientResultItemProducts {
                // Kotlin evaluates arguments left to right, so the reads map to desc, code,
                // quantity, discount and total in the order writeToParcel writes them. Any null
                // read throws.
                return PuchasesClientResultItemProducts(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PuchasesClientResultItemProducts?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match the argument order used in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(desc)
        parcel.writeString(code)
        parcel.writeString(quantity)
        parcel.writeString(discount)
        parcel.writeString(total)
    }
}
