/*
 * Draws a country picker: a search field above a list of countries grouped into sessions, where
 * tapping a row returns that country to the caller through the view model. The typed query is kept
 * in saveable state, and each edit, plus the field's two callbacks, re-runs
 * viewModel.executeQuery, which is expected to refresh countriesSession. The picker reads that
 * list on every recomposition and draws nothing while it is null. MainContent casts each session
 * item to CountrySession and renders its flag, phone code and name.
 */
package com.galrerio.ui.screen.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppGenerateSession
import com.galrerio.ui.components.AppSearchField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.viewmodels.components.CountryCodePickerViewModel
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.util.CountrySession

@Composable
internal fun CountryCodePicker(appState: AppState, viewModel: CountryCodePickerViewModel) {
  // rememberSaveable keeps the typed query through recomposition and configuration changes such as
  // rotation.
  val text = rememberSaveable { mutableStateOf("") }
  // A null list skips the whole column, search field included.
  val countries: List<SessionOrderObject>? = viewModel.countriesSession.value

  countries?.let { list ->
    Column(Modifier, Arrangement.Top, Alignment.Start) {
      // The first callback searches with the current text and the second resets the results with
      // an empty query.
      AppSearchField(
        text,
        stringResource(R.string.placeholder_search),
        { viewModel.executeQuery(text.value) },
        { viewModel.executeQuery(String()) },
        onValueChange = { viewModel.executeQuery(query = it) }
      )
      MainContent(list, appState, viewModel)
    }
  }
}

@Composable
private fun MainContent(
  countries: List<SessionOrderObject>,
  appState: AppState,
  viewModel: CountryCodePickerViewModel
) {
  // Every item must be a CountrySession, or the cast throws ClassCastException.
  AppGenerateSession(list = countries) { sessionObject ->
    val country = (sessionObject as CountrySession).country

    // The country's nameCode, not its phone code, is passed back together with appState.
    AppDefaultCard(
      onClick = { viewModel.sendCodeAreaBack(appState, country.nameCode) }
    ) {
      Row(
        Modifier
          .padding(start = Dimens.smallPadding),
        Arrangement.SpaceBetween,
        Alignment.CenterVertically
      ) {
        Row(
          horizontalArrangement = Arrangement.spacedBy(Dimens.smallPadding),
          verticalAlignment = Alignment.CenterVertically
        ) {
          // A null contentDescription marks the flag as decorative, so screen readers skip it.
          Image(painter = painterResource(country.flagID), contentDescription = null)

          // The plus sign is prefixed here, so a phoneCode of 55 shows as "+55".
          AppText(
            text = "+${country.phoneCode}",
            modifier = Modifier.padding(start = Dimens.smallPadding, end = Dimens.smallPadding)
          )

          AppText(text = country.name, style = MaterialTheme.typography.labelMedium)
        }

        Icon(
          painter = painterResource(R.drawable.ic_chevron_right),
          contentDescription = null,
          tint = textMaterialGray
        )
      }
    }
  }
}
