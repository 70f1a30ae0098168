/*
 * Shows the terms-of-use string inside AppColumnScroll, read-only, with no accept control or
 * navigation.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppText

@Composable
fun TermsOfUseMenu() {
    AppColumnScroll {
        AppText(stringResource(R.string.terms_of_use))
    }
}
