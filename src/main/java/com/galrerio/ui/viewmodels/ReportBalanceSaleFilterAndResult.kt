/*
 * Bundles the balance-sale report's filter switches, date range and computed result into one
 * object so it can be passed through an Android Parcel. writeToParcel and CREATOR.createFromParcel
 * must read and write the fields in the same order. Each nullable Boolean travels as a presence
 * flag, followed by its value only when present.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable

import com.galrerio.model.report.ReportBalanceSaleItem

import java.util.Date

data class ReportBalanceSaleFilterAndResult(
    var result: ReportBalanceSaleItem?,
    var includeAdditions: Boolean?,
    var includeCost: Boolean?,
    var includeExpense: Boolean?,
    var includeAdditionsWithProfit: Boolean?,
    var dateInitial: Date?,
    var dateFinal: Date?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is result, then the four nullable Booleans, then the two dates. For example,
     * includeCost = false writes 1 then 0, while includeCost = null writes a single 0 and no
     * value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeParcelable(result,flags)
            if(includeAdditions == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(if(includeAdditions!!) 1 else 0)
            }
            if(includeCost == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(if(includeCost!!) 1 else 0)
            }
            if(includeExpense == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(if(includeExpense!!) 1 else 0)
            }
            if(includeAdditionsWithProfit == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(if(includeAdditionsWithProfit!!) 1 else 0)
            }
            writeSerializable(dateInitial)
            writeSerializable(dateFinal)
        }
    }

    companion object CREATOR : Parcelable.Creator<ReportBalanceSaleFilterAndResult> {
        override fun createFromParcel(parcel: Parcel): ReportBalanceSaleFilterAndResult {
            // Kotlin evaluates the arguments left to right, so the reads follow the write order.
            // The second readInt in each Boolean argument runs only when the presence flag is
            // nonzero, which keeps a null from consuming the next field's data.
            return ReportBalanceSaleFilterAndResult(parcel.readParcelable(ReportBalanceSaleFilterAndResult::class.java.classLoader),
                if(parcel.readInt() == 0) null
                else parcel.readInt() != 0,
                if(parcel.readInt() == 0) null
                else parcel.readInt() != 0,
                if(parcel.readInt() == 0) null
                else parcel.readInt() != 0,
                if(parcel.readInt() == 0) null
                else parcel.readInt() != 0,
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?)
        }

        /**
         * The array starts with every slot null, as the Parcelable.Creator contract expects.
         */
        override fun newArray(size: Int): Array<ReportBalanceSaleFilterAndResult?> {
            return arrayOfNulls(size)
        }
    }
}
