/*
 * Enumerates four input kinds for alert fields: text, numeric, monetary and percentage.
 */
package com.galrerio.ui.components

enum class AlertFieldType {
    PLAIN_TEXT,
    NUMERIC,
    MONETARY,
    PERCENTAGE
}
