/*
 * Mutable row of nullable client name, date and value label texts.
 */
package com.galrerio.ui.viewmodels

class ObjectReportListAppointment
{
    var lblNameClient: String? = null
    var lblDate: String? = null
    var lblValue: String? = null
}
