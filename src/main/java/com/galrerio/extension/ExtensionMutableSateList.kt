/*
 * Replaces all contents of a Compose snapshot list with a given collection.
 */
package com.galrerio.extension

import androidx.compose.runtime.snapshots.SnapshotStateList

fun <T> SnapshotStateList<T>.set(elements: Collection<T>) {
    clear()
    addAll(elements = elements)
}
