/*
 * Result key telling the caller whether the picker created any new item.
 */
package com.galrerio.ui.viewmodels.components

const val HAS_NEW_ITEM_RESULT = "HAS_NEW_ITEM_RESULT"
