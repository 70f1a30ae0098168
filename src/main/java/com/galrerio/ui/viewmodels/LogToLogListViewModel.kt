/*
 * Immutable value pairing a description with a date, both held as plain strings.
 */
package com.galrerio.ui.viewmodels

data class LogToLogListViewModel(
    val desc: String,
    val date: String,
)
