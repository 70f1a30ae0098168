/*
 * Groups report menu sections and maps each one to the string resource used as its on-screen
 * title.
 */
package com.galrerio.ui.viewmodels

import androidx.annotation.StringRes
import com.galrerio.R

enum class ReportSessionEnum(@param:StringRes val titleAsResource: Int) {
    ALERT(R.string.alert) ,
    PRODUCT(R.string.product) ,
    CLIENT(R.string.client) ,
    FINANCE(R.string.finance) ,
    INSTALLMENT(R.string.installment) ,
    PROVIDER(R.string.provider)
}
