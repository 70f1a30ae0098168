/*
 * Shows a search field bound to a shared query state and runs executeQuery on every edit and on
 * submit. Cancelling runs an empty query and hides the bar through showSearchBar.
 */
package com.galrerio.ui.screen.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AppSearchField

@Composable
fun AppShowSearchBarOnScreen(
    query: MutableState<String>,
    showSearchBar: MutableState<Boolean>,
    executeQuery: (String) -> Unit
) {
    // remember keeps one FocusRequester across recompositions, so the field's focus modifier keeps
    // targeting the same requester.
    val focusRequester = remember { FocusRequester() }
    val placeholderSearch = stringResource(id = R.string.placeholder_search)
    val modifier = Modifier.focusRequester(focusRequester)

    // Cancel first runs an empty query, then sets showSearchBar to false; this lambda leaves
    // query.value unchanged.
    AppSearchField(
        query = query,
        placeholder = placeholderSearch,
        onSearch = { executeQuery(query.value) },
        onCancelSearch = {
            executeQuery("")
            showSearchBar.value = false
        },
        modifier = modifier,
        onValueChange = { executeQuery(it) }
    )
}
