package com.galrerio.ui.components

import java.util.Date

/**
 * Data class, so events with the same date and description compare equal.
 */
data class MyCalendarEvent(
	val date: Date, // Fecha del evento
	val description: String // Descripción del evento
)
