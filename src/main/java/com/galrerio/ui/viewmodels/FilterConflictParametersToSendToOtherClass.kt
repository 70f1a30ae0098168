/*
 * Parcelable holder for conflict report filter values. The parcel carries a single int, which
 * createFromParcel reads and discards before returning a new instance whose four fields are all
 * null.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class FilterConflictParametersToSendToOtherClass : Parcelable {
    var dateInitial: Date? = null
    var dateFinal: Date? = null
    var typeConflict: EnumTypeConflictReportOptions? = null
    var onlyNoSolved: Boolean? = null
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<FilterConflictParametersToSendToOtherClass> {
        override fun createFromParcel(parcel: Parcel): FilterConflictParametersToSendToOtherClass {
            parcel.readInt()
            return FilterConflictParametersToSendToOtherClass()
        }

        override fun newArray(size: Int): Array<FilterConflictParametersToSendToOtherClass?> {
            return arrayOfNulls(
                size
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterConflictParametersToSendToOtherClass> = Creator()
    }
}
