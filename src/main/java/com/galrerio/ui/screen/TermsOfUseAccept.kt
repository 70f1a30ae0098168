/*
 * Shows the terms-of-use text in a scrollable column, with an accept switch and a Next button laid
 * over the bottom of the screen. The optional store JSON is parsed into a Store up front. Next
 * passes that store to InitialConfigStoreControllerRoute only when the view model's isTermsAccept
 * flag is true. Otherwise Next sets showAlertTermsNotAccept, and AlertValidation reads that flag
 * to show the warning.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.galrerio.R
import com.galrerio.extension.toObject
import com.galrerio.model.Store
import com.galrerio.ui.components.AlertValidation
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppText
import com.galrerio.ui.viewmodels.TermsOfUseAcceptViemModel

@Composable
fun TermsOfUseAccept(storeJson: String?,appState: AppState, model: TermsOfUseAcceptViemModel = hiltViewModel()) {
    // A null storeJson gives a null store, and that null is still forwarded when navigating.
    val store = if (storeJson != null) storeJson.toObject(Store::class.java) else null
    // The text column and the bottom panel are stacked in this Box, and the panel sits over the
    // text. The 125dp bottom padding on the text column reserves room so its last lines can scroll
    // clear of the panel.
    Box(Modifier.fillMaxSize().padding(8.dp), contentAlignment = Alignment.Center) {
        //Text content
        Column(
            Modifier
                .fillMaxSize()
                .padding(bottom=125.dp)
                .verticalScroll(rememberScrollState()),
            Arrangement.Top,
            Alignment.Start,
        ) {
            AppText(stringResource(R.string.terms_of_use))
        }
        //div transparent
        Column(
            Modifier
                .align(Alignment.BottomEnd)
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, MaterialTheme.colorScheme.surface),
                        0f,
                        100f
                    ),
                ),
            Arrangement.Top,
            Alignment.Start,
        ) {
            // The panel's background fades from transparent to the surface colour between 0 and
            // 100 pixels. This spacer leaves room for that fade above the divider, so the scrolled
            // text shows through faintly there.
            Spacer(Modifier.height(32.dp))
            HorizontalDivider()
            // The switch is bound directly to model.isTermsAccept, the same state the Next button
            // checks when clicked.
            AppSwitchButton(
                stringResource(R.string.i_have_read_and_accept_the_terms_of_use),
                checkedState=model.isTermsAccept,
                modifier=Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(8.dp))
            // The flag is read at click time. With the switch off, the screen stays put and only
            // the alert flag is raised.
            AppButton(
                text = stringResource(R.string.next) + " >",
                onClick = {
                    if(model.isTermsAccept.value)
                        InitialConfigStoreControllerRoute.navigate(appState,store)
                    else
                        model.showAlertTermsNotAccept.value=true
                }
            )
        }
    }
    // The state object itself is passed, not its value, so AlertValidation works with the same
    // showAlertTermsNotAccept state that the button sets.
    AlertValidation(stringResource(R.string.you_need_to_accept_the_terms_of_use_to_proceed),model.showAlertTermsNotAccept)
}
