/*
 * Shows a scrolling help page for a HelpObject, plus a support alert whose visibility starts from
 * showSupportMsg.
 */
@file:JvmName("HelpScreenKt")

package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.extension.orFalse
import com.galrerio.ui.components.AlertHelp
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppHelpSession

@Composable
fun HelpScreen(helpObject: HelpObject?) {
    // remember has no key, so the starting flag is kept even if helpObject changes later; a null
    // helpObject gives false.
    val showHelpAlert = remember {
        mutableStateOf(helpObject?.showSupportMsg.orFalse())
    }

    AlertHelp(stringResource(R.string.support_help_alert_message), showHelpAlert){

    }

    AppColumnScroll {
        helpObject?.apply {
            // Drawn only when helpObject is non-null; text must then be non-null, or this throws.
            AppHelpSession(text!!)
        }
    }
}
