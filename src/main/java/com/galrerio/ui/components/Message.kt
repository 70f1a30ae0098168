/*
 * Pairs a Long id with an Int messageId; equality compares both.
 */
package com.galrerio.ui.components

data class Message(val id: Long, val messageId: Int)
