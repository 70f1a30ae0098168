/*
 * Holds one node of a help-text tree and flattens it into a Parcel by hand. Each node's own
 * strings come first, then its children are written recursively. The writer and the Creator must
 * keep the same field order: title, text, child count and children, a paragraphs flag, then the
 * paragraph count and the paragraphs.
 */
package com.galrerio.ui.screen

import android.os.Parcel
import android.os.Parcelable

data class TextHelpObject(
    val title: String? = null,
    val text: String? = null,
    val subTitles: MutableList<TextHelpObject> = mutableListOf(),
    val paragraphs: MutableList<HelpParagraph>? = null,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(text)
        dest.writeInt(subTitles.size)
        subTitles.forEach { it.writeToParcel(dest, flags) }
        // The flag keeps null apart from empty. Null writes 0, while an empty list writes 1 then 0
        // and reads back as an empty list.
        if (paragraphs == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(paragraphs.size)
            paragraphs.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextHelpObject> = Creator()
    }

    class Creator : Parcelable.Creator<TextHelpObject> {
        override fun createFromParcel(parcel: Parcel): TextHelpObject {
            val title = parcel.readString()
            val text = parcel.readString()
            val size = parcel.readInt()
            val subs = mutableListOf<TextHelpObject>()
            // Each child reads its whole subtree before the next child starts, so one misread
            // field shifts every read after it.
            repeat(size) { subs.add(CREATOR.createFromParcel(parcel)) }
            val hasParagraphs = parcel.readInt()
            val paragraphs = if (hasParagraphs == 0) {
                null
            } else {
                val pByteSize = parcel.readInt()
                val p = mutableListOf<HelpParagraph>()
                // HelpParagraph's Parcelize writer puts text and textHighlight as two strings.
                repeat(pByteSize) { p.add(HelpParagraph(parcel.readString(), parcel.readString())) }
                p
            }
            return TextHelpObject(title, text, subs, paragraphs)
        }

        override fun newArray(size: Int) = Array<TextHelpObject?>(size) { null }
    }
}
