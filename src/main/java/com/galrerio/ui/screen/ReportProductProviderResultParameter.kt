/*
 * Wraps the mutable inventory item list that the product-provider results screen shows.
 */
package com.galrerio.ui.screen

import com.galrerio.model.report.ItemReportInventary

data class ReportProductProviderResultParameter(val itemReportInventoryList: MutableList<ItemReportInventary>)
