/*
 * Shows a full-width Material 3 search text field that requests focus when it enters composition,
 * writes each edit into a shared string state and reports search, cancel and focus changes through
 * optional callbacks. Several inputs can arrive under either of two names, and the function
 * settles each one on a single value before it builds the field. The two previews render the field
 * inside the app theme, each with its own remembered state.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrerio.ui.theme.GalreRioTheme

@Composable
fun AppSearchField(
    query: MutableState<String>? = null,
    label: String = "",
    onSearchSearchAction: (() -> Unit)? = null,
    onCancelSearch: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    onFocusChanged: ((Boolean) -> Unit)? = null,
    // Other names the screens give the query state, the hint and the callbacks
    state: MutableState<String>? = null,
    placeHolder: String? = null,
    placeholder: String? = null,
    onSearch: (() -> Unit)? = null,
    onQueryChange: ((String) -> Unit)? = null,
    onValueChange: ((String) -> Unit)? = null
) {
    // The query comes from query, then from state, and failing both from a remembered local state,
    // which the caller can follow only through onValueChange.
    val query = query ?: state ?: remember { mutableStateOf("") }
    // A non-empty label wins; otherwise placeHolder, then placeholder, then the empty string is
    // used, so label "" with placeholder "Find" shows "Find".
    val label = label.ifEmpty { placeHolder ?: placeholder ?: "" }
    // The first non-null of onSearchSearchAction and onSearch is used; if both are null, pressing
    // search only hides the keyboard.
    val onSearchSearchAction: () -> Unit = onSearchSearchAction ?: onSearch ?: {}
    val onCancelSearch: () -> Unit = onCancelSearch ?: {}
    // onValueChange is preferred over onQueryChange, and a no-op stands in when neither is given.
    val onValueChange: (String) -> Unit = onValueChange ?: onQueryChange ?: {}
    val textColorAndIconColors = Color.Unspecified

    val focusRequester = remember { FocusRequester() }

    // Automatyczne ustawienie fokusu po wejściu na ekran
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once per entry into composition rather than on every
        // recomposition, after the focusRequester modifier below has been attached.
        focusRequester.requestFocus()
    }

    // Set only once the field has gained focus, so an unfocused state reported before any focus
    // does not send onFocusChanged(false); only a focused-to-unfocused change reports false.
    var hadFocusBefore by remember { mutableStateOf(false) }

    // Can be null, so each hide call goes through a safe call.
    val keyboard = LocalSoftwareKeyboardController.current

    // Each edit is written to the state before the caller's callback runs, so the callback sees
    // the state already updated.
    TextField(
        value = query.value,
        onValueChange = {
            query.value = it
            onValueChange(it)
        },
        label = { AppText(label, color = textColorAndIconColors) },
        leadingIcon = { Icon(AppIcons.Search, contentDescription = "Search", modifier = Modifier) },
        trailingIcon = {
            IconButton(
                onClick = {
                    query.value = ""
                    keyboard?.hide()
                    onCancelSearch()
                }
            ) {
                // The clear sets the state directly, so onValueChange is not called for it;
                // callers learn of it through onCancelSearch.
                Icon(AppIcons.Cancel, contentDescription = "Exit", modifier = Modifier)
            }
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search
        ),
        keyboardActions = KeyboardActions(
            onSearch = {
                keyboard?.hide()
                onSearchSearchAction()
            }
        ),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = MaterialTheme.colorScheme.surfaceContainer,
            unfocusedContainerColor = MaterialTheme.colorScheme.surfaceContainer,
        ),
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .focusRequester(focusRequester)
            .onFocusChanged { focusState ->
                if (focusState.isFocused) {
                    hadFocusBefore = true
                    onFocusChanged?.invoke(true)
                } else if (hadFocusBefore) {
                    hadFocusBefore = false
                    onFocusChanged?.invoke(false)
                }
            }
    )
}

@Preview
@Composable
fun PreviewSearchBar() {
    val query = remember { mutableStateOf("") }
    GalreRioTheme {
        AppSearchField(
            query = query,
            label = "Search",
            onValueChange = {},
            onSearchSearchAction = {},
            onCancelSearch = {}
        )
    }
}

@Preview
@Composable
fun PreviewSearchBarLight() {
    // This passes the same arguments as PreviewSearchBar and gives no theme or uiMode option, so
    // both previews render alike.
    val query = remember { mutableStateOf("") }
    GalreRioTheme {
        AppSearchField(
            query = query,
            label = "Search",
            onValueChange = {},
            onSearchSearchAction = {},
            onCancelSearch = {}
        )
    }
}
