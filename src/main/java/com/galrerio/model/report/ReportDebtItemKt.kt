@file:JvmName("ReportDebtItemKt")

package com.galrerio.model.report

import com.galrerio.ui.components.objects.SessionOrderObject

// Extensão para converter ReportDebtItem em SessionOrderObject
fun List<ReportDebtItem>.toSession(): List<SessionOrderObject> {
    // Each item is wrapped, not copied, and list order is kept.
    return this.map { item -> ReportDebtItemSession(item) }
}
