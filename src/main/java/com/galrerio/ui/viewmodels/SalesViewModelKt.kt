/*
 * Declares a top-level tag constant, exposed to Java through the class SalesViewModelKt.
 */
@file:JvmName("SalesViewModelKt")

package com.galrerio.ui.viewmodels

const val SALES_SCREEN_TAG = "SALES_SCREEN_TAG"
