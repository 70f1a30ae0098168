/*
 * Parcelable holder of a title and a list of purchase items. It is flattened as the title, an item
 * count, then each item via the item's own writeToParcel. createFromParcel reads back in that same
 * order, so both sides must change together.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable

data class PuchasesClientResult(val title1: String, val items: List<PuchasesClientResultItem>) : Parcelable {

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<PuchasesClientResult> = object : Parcelable.Creator<PuchasesClientResult> {
            override fun createFromParcel(parcel: Parcel): PuchasesClientResult {
                val title = parcel.readString()
                val itemsSize = parcel.readInt()
                val list = arrayListOf<PuchasesClientResultItem>()

                // Reads exactly itemsSize items, each consumed by the item CREATOR from the
                // current parcel position.
                for (i in 0 until itemsSize) {
                    val item = PuchasesClientResultItem.CREATOR.createFromParcel(parcel)
                    list.add(item)
                }

                // title!! throws if the parcel held a null string.
                return PuchasesClientResult(title!!, list)
            }

            override fun newArray(size: Int): Array<PuchasesClientResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The title must be written first because createFromParcel reads it before the count.
        parcel.writeString(title1)
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
    }

}
