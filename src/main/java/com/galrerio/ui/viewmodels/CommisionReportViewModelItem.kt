/*
 * Display pair for one report row: user name and formatted totals text.
 */
package com.galrerio.ui.viewmodels

data class CommisionReportViewModelItem (val name: String?, val detail: String?)
