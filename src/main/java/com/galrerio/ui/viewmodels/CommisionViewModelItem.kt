/*
 * Plain holder pairing an optional name with an optional detail text.
 */
package com.galrerio.ui.viewmodels

data class CommisionViewModelItem(val name: String?, val detail: String?)
