/*
 * Carries the best-clients report between screens as a Parcelable holding a title, formatted
 * display rows, the raw report items and an optional date range. Fields are read back purely by
 * position, so writeToParcel and createFromParcel must keep the same order: title, row count and
 * rows, item count and items, then the two dates.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable
import com.galrerio.model.report.ReportBestBuysItem
import java.util.Date

data class ReportBestClientsBuyResult(
    val title1:String,
    val items:MutableList<ReportBestClientsBuyResultItem>,
    val list: MutableList<ReportBestBuysItem>, val dateInitial: Date?, val dateFinal: Date?): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportBestClientsBuyResult> =
            object : Parcelable.Creator<ReportBestClientsBuyResult> {
                override fun createFromParcel(parcel: Parcel): ReportBestClientsBuyResult {
                    val title1 = parcel.readString()
                    val itemCount = parcel.readInt()
                    // Rows are written without a class tag, so each counted row is read back
                    // directly through the row type's CREATOR.
                    val items = MutableList(itemCount) { ReportBestClientsBuyResultItem.CREATOR.createFromParcel(parcel) }
                    val listSize = parcel.readInt()
                    val list =
                        MutableList(listSize) { parcel.readParcelable<ReportBestBuysItem>(ReportBestClientsBuyResult::class.java.classLoader)!! }
                    // A null date written by writeToParcel comes back as null, which is why the
                    // cast keeps the nullable type.
                    val dateInitial = parcel.readSerializable() as Date?
                    val dateFinal = parcel.readSerializable() as Date?
                    return ReportBestClientsBuyResult(
                        title1!!, items, list, dateInitial, dateFinal
                    )
                }

                override fun newArray(size: Int): Array<ReportBestClientsBuyResult?> {
                    return arrayOfNulls(size)
                }
            }
    }


    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title1)
        // Each list is preceded by its size, which tells createFromParcel how many entries to
        // read.
        dest.writeInt(items.size)
        for (item in items) {
            item.writeToParcel(dest, flags)
        }
        dest.writeInt(list.size)
        for(item in list){
            dest.writeParcelable(item,flags)
        }
        dest.writeSerializable(dateInitial)
        dest.writeSerializable(dateFinal)
    }
}
