/*
 * Keeps a list of pending snackbar messages in a state flow. showMessage appends one with a random
 * id, and setMessageShown removes it by that id once it has been shown.
 */
package com.galrerio.ui.components

import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object SnackbarManager {

    private val _messages: MutableStateFlow<List<Message>> = MutableStateFlow(emptyList())
    val messages: StateFlow<List<Message>> get() = _messages.asStateFlow()

    fun showMessage(messageTextId: Int) {
        // update retries the lambda if the list changed meanwhile, so appends made at the same
        // time are not lost.
        _messages.update { currentMessage ->
            currentMessage + Message(UUID.randomUUID().mostSignificantBits, messageTextId)
        }
    }

    fun setMessageShown(messageId: Long) {
        _messages.update { currentMessage ->
            currentMessage.filterNot { it.id == messageId }
        }
    }
}
