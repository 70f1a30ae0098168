/*
 * Draws the category editing form from the state held in CategoryEditViewModel: a description
 * field, a type field, a disclaimer, an optional grid of category values and an optional button
 * for adding one. Two dialogs sit above the form. The view model's states control when they
 * appear, and their confirmations call back into the view model to delete the entry or add a
 * value. The view model also decides which parts of the form show, through blockSelectType, list,
 * typeSelected and isSpecialCategory.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.model.TypeProduct
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppGridAction
import com.galrerio.ui.components.AppInputAlert
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.GridItem
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.viewmodels.CategoryEditViewModel

@Composable
fun EditCategoryScreen(
    appState: AppState,
    viewModel: CategoryEditViewModel,
) {
    // Read once per composition and handed to every grid item, so each item can style itself for
    // the system theme.
    val isDark: Boolean = isSystemInDarkTheme()
    AppDisposableEffect(viewModel, appState)

    // Visibility is driven by viewModel.alertDeleteState, and the trailing lambda is the
    // confirmation action, which deletes through the view model with appState passed along.
    AlertYesNo(
        message = stringResource(id = R.string.edit_category_delete_message),
        showState = viewModel.alertDeleteState,
    ) {
        viewModel.deleteTestingServer(appState)
    }
    // Kept across recompositions and shared between the input dialog and the add button, which
    // clears it before each opening so an earlier entry does not reappear.
    val inputAlertResultState = remember { mutableStateOf("") }
    // The value the dialog passes to confirmOptionNegative is added to the category values through
    // addCategoryToList.
    AppInputAlert(
        showInputAlertState = viewModel.inputAlertState,
        inputAlertResultState = inputAlertResultState,
        confirmOptionNegative = {
            viewModel.addCategoryToList(it)
        },
    )

    Column {
        AppFormSession(title = stringResource(id = R.string.edit_category_form_title)) {
            AppTextField(
                field = viewModel.txtDescription,
                label = stringResource(id = R.string.edit_category_form_description),
                enabled = viewModel.enabledState.value,
            )
            if (viewModel.blockSelectType.value) {
                // Type is locked: show it as a read-only text field
                val typeTextState =
                    remember { mutableStateOf(viewModel.typeSelected.value?.description ?: "") }
                AppTextField(
                    field = typeTextState,
                    label = stringResource(id = R.string.edit_category_form_type),
                    enabled = false,
                    readOnly = true
                )
            } else {
                // Editable only while enabledState is true; validateOpenType goes in as
                // onValidate, and the trailing lambda runs organize on the view model.
                AppSelectField(
                    appState = appState,
                    viewModel = viewModel,
                    items = viewModel.listType,
                    selectedResultId = viewModel.typeSelected,
                    enabled = viewModel.enabledState.value,
                    label = stringResource(id = R.string.edit_category_form_type),
                    onValidate = viewModel.validateOpenType,
                ) {
                    viewModel.organize()
                }
            }
            AppDisclaimer(text = stringResource(id = R.string.edit_category_disclaimer))
        }

        // An empty list skips the values section entirely.
        if (viewModel.list.size > 0) {
            val typeSel: ObjectGenericPicker? = viewModel.typeSelected.value
            // No selection, or a selection whose any is not a TypeProduct, gives null here and so
            // 0 below; a withValueCateg of 2 also hides the section, since only 1 shows it.
            val entity: TypeProduct? = typeSel?.any as? TypeProduct
            val withValueCategory: Int = entity?.withValueCateg ?: 0
            if (withValueCategory == 1) {
                AppFormSession(title = stringResource(id = R.string.edit_category_form_values)) {
                    val items = viewModel.list.map {
                        // Each value becomes a grid item keyed by its id, and a null desc shows as
                        // empty text; the remove icon deletes by description rather than id,
                        // passing an empty string when desc is null.
                        GridItem(
                            description = it.desc ?: "",
                            id = it.id,
                            isDarkMode = isDark,
                            onIconClick = {
                                viewModel.removeCategoryValue(nameCategory = it.desc ?: "")
                            }
                        )
                    }
                    AppGridAction(
                        gridItems = items,
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // The add button depends only on isSpecialCategory, not on the type's withValueCateg flag.
        if (viewModel.isSpecialCategory()) {
            AppButton(
                text = stringResource(id = R.string.edit_category_form_add_stock_button),
                onClick = {
                    inputAlertResultState.value = ""
                    viewModel.showInputAlert()
                },
            )
        }
    }
}
