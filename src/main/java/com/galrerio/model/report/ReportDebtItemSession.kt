/*
 * Exposes a ReportDebtItem as a SessionOrderObject keyed by client name, or an empty string when
 * the name is null.
 */
package com.galrerio.model.report

import com.galrerio.ui.components.objects.SessionOrderObject

// Adaptador ReportDebtItem para SessionOrderObject
data class ReportDebtItemSession(val client: ReportDebtItem) : SessionOrderObject {
        override val itemToOrder: String
            get() = client.name  ?: ""
    }
