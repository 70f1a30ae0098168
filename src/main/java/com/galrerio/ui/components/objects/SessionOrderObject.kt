package com.galrerio.ui.components.objects

interface SessionOrderObject {
    val itemToOrder: String
    /**
     * Implementations that keep the defaults all report id 0 and stay at MEDDLE.
     */
    val itemId: Int
        get() = 0

    // The position is fixed by default; implementations may store it
    var itemPosition: ItemPosition
        get() = ItemPosition.MEDDLE
        set(value) {}
}
