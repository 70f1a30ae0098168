/*
 * Payment status filter values, each tied to a string resource label.
 */
package com.galrerio.ui.enums

import com.galrerio.R
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.util.application.App

enum class PaymentStatusEnum(val idRes: Int) {
    ALL(R.string.all),
    PENDING(R.string.pending),
    OVERDUE(R.string.overdue);

    companion object {
        fun toOptions(): List<SelectOneMenuItem> {
            // The id is the ordinal, so reordering the constants changes the ids; OVERDUE, for
            // example, yields 2.
            return values().map { SelectOneMenuItem(it.ordinal, App.getString(it.idRes)) }
        }
    }
}
