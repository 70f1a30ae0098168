/*
 * Four position labels for an item: FIRST, MEDDLE, LAST, UNIQUE.
 */
package com.galrerio.ui.components.objects

enum class ItemPosition {
    FIRST, MEDDLE, LAST, UNIQUE
}
