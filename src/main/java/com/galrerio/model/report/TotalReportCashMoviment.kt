/*
 * Carries four nullable cash-movement totals that start as null and are filled in by callers after
 * construction. Parceling writes a single int marker, and unparceling reads that marker back and
 * returns a fresh instance built with the no-argument constructor.
 */
package com.galrerio.model.report

import android.os.Parcel
import android.os.Parcelable

class TotalReportCashMoviment : Parcelable {

    var receivedPositiveTotal: Double? = null
    var receivedNegativeTotal: Double? = null
    var valueTotal: Double? = null
    var expenseTotal: Double? = null

    constructor() {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The matching readInt in createFromParcel must consume this same int, so any field added
        // here needs a read in the same order there.
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TotalReportCashMoviment> = object : Parcelable.Creator<TotalReportCashMoviment> {
            override fun createFromParcel(source: Parcel): TotalReportCashMoviment? {
                source.readInt()
                return TotalReportCashMoviment()
            }

            override fun newArray(size: Int): Array<TotalReportCashMoviment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
