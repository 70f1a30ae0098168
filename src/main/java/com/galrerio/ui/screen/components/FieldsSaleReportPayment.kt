/*
 * Mutable name, date and value text for one sale payment entry.
 */
package com.galrerio.ui.screen.components

data class FieldsSaleReportPayment(
  var name: String,
  var date: String,
  var value: String
)
