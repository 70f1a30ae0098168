package com.galrerio.ui.components.objects

interface SessionOrderObject {
    fun getItemToOrder(): String
    /**
     * Implementations that keep the defaults all report id 0 and stay at MEDDLE.
     */
    fun getItemId(): Int {
        return 0;
    }

    fun getItemPosition(): ItemPosition {
        return ItemPosition.MEDDLE
    }

    // The position is fixed by default; implementations may store it
    fun setItemPosition(itemPosition: ItemPosition) {
    }
}
