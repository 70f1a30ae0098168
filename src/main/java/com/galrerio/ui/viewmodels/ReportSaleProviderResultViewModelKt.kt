/*
 * Key under which the result screen reads its report parameters.
 */
@file:JvmName("ReportSaleProviderResultViewModelKt")

package com.galrerio.ui.viewmodels

const val PROVIDER_PARAMETER_FOR_RESULT = "arg_provider_parameter_for_result"
