/*
 * Provides the select fields that show a chosen value inside an outlined box and open a separate
 * choice screen when tapped. The choice screen's answer comes back through the view model under a
 * string key: an int id, plus a serialized list when new options can be created. Each field reads
 * that answer on its next composition, applies it to the caller's state and clears the key so it
 * is applied once. InternalSelectField draws the box, floating label, text and trailing icon for
 * all of them, and the free helper functions let screens open the choice screen and read its
 * answer themselves.
 */
package com.galrerio.ui.components

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.extension.orTrue
import com.galrerio.extension.orZero
import com.galrerio.extension.toObject
import com.galrerio.model.Client
import com.galrerio.model.Product
import com.galrerio.model.TypeProduct
import com.galrerio.model.UserLocal
import com.galrerio.ui.components.navigation.NavDispacherHelper
import com.galrerio.ui.components.navigation.OneChoiceParameters
import com.galrerio.ui.components.navigation.TypeOfNewChoice
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.popups.ClientPopupRoute
import com.galrerio.ui.screen.popups.SelectOneProductPopupScreenRoute
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.components.CHOICE_SELECTED_ALL
import com.galrerio.ui.viewmodels.components.NO_CHOICE_SELECTED
import com.galrerio.util.ParameterUtil
import com.galrerio.util.UserUtil

/**
 * Takes the outlined text field defaults and changes only the disabled border, which uses the
 * theme's primary colour.
 */
@Composable
fun getColorsForSelectField(): TextFieldColors {
    val primary = MaterialTheme.colorScheme.primary
    return OutlinedTextFieldDefaults.colors(
        disabledBorderColor = primary,
    )
}

/**
 * Several parameter pairs mean the same thing, and the first lines of the body merge them into one
 * value each. Nothing in the body updates a given selection until the choice screen has stored its
 * result.
 */
@Composable
fun AppSelectField(
    appState: AppState,
    viewModel: BaseViewModel? = null,
    items: List<ObjectGenericPicker>? = null,
    selectedResultId: MutableState<ObjectGenericPicker?>? = null,
    modifier: Modifier = Modifier,
    canSelectAll: Boolean = false,
    canSelectAllPlaceholder: String? = null,
    showArrow: Boolean = true,
    dynamicKey: String? = null,
    placeHolder: String = "", //  show inside the select field
    label: String = "", // tag info atop the select field
    confirmMessage: String? = null,
    onConfirmed: (() -> Unit)? = null,
    onBeforeNavigate: (() -> Unit)? = null,
    onValidate: (() -> Boolean)? = null,
    withNewOptionMenu: Boolean = false,
    choice: TypeOfNewChoice? = null,
    selectedType: TypeProduct? = null,
    enabled: Boolean = true,
    // Other names the screens give the view model, the list, the selection, the key and the label
    base: BaseViewModel? = null,
    listItems: List<ObjectGenericPicker>? = null,
    selectedItem: MutableState<ObjectGenericPicker?>? = null,
    tagSuggestionValue: String? = null,
    fieldLabel: String? = null,
    textTitle: String? = null,
    isEnabled: Boolean = true,
    onSelectItem: (() -> Unit)? = null,
    onAfterExecute: (() -> Unit)? = null,
) {
    // If neither view model is supplied, the function returns before drawing anything, so the
    // field is absent from the screen.
    val viewModel = viewModel ?: base ?: return
    val items = items ?: listItems ?: listOf()
    // When the caller passes no state, a locally remembered one is used, and the selection is then
    // visible only inside this field.
    val selectedResultId = selectedResultId ?: selectedItem ?: remember { mutableStateOf<ObjectGenericPicker?>(null) }
    val dynamicKey = dynamicKey ?: tagSuggestionValue
    // A non-empty label wins. Otherwise fieldLabel and then textTitle are used, and the result is
    // an empty string if both are null.
    val label = label.ifEmpty { fieldLabel ?: textTitle ?: "" }
    // The field is clickable only when both enabled flags are true.
    val enabled = enabled && isEnabled
    val onAfterExecute = onAfterExecute ?: onSelectItem
    val openConfirmDialogState = remember { mutableStateOf(false) }
    val selectedDescription = rememberSaveable { mutableStateOf("") }
    val executeAfterFunction = rememberSaveable { mutableStateOf(false) }

    // The result is read on every composition. Fields created without a key all share
    // "one_choice_result_key", so two such fields on one screen would read each other's answers.
    val itemResult = viewModel.getResultAsInt(appState, dynamicKey ?: "one_choice_result_key")
    // Only values above NO_CHOICE_SELECTED count as a picked id. The select-all sentinel and the
    // no-choice value go to the else branch.
    if (itemResult > NO_CHOICE_SELECTED) {
        val selectedItem: ObjectGenericPicker
        if (withNewOptionMenu) {
            // For example, dynamicKey "color" gives the list key "color_list", and no key gives
            // "one_choice_result_key_list".
            val listKey = if (dynamicKey != null) "${dynamicKey}_list"
            else "one_choice_result_key_list"
            // A non-blank string here holds the options list as it stood after the choice screen
            // added a new entry. The chosen id may only exist in that list.
            val newList = viewModel.getResult(appState, listKey) as String?
            if ((newList ?: "").trim().isNotEmpty()) {
                // The stored list is cleared before parsing so that a later composition does not
                // read it again.
                viewModel.clearResult<Any>(appState, listKey)
                val genericList = newList?.toObject(ObjectGenericPickerList::class.java)
                // The id is looked up in the parsed list first. If parsing yields no list, the id
                // is looked up in items, so an id that is only in the new list still resolves.
                selectedItem  = genericList?.items?.let {
                    getSelectedItemAsPicker(it, itemResult)
                } ?: getSelectedItemAsPicker(items, itemResult)
            } else {
                selectedItem = getSelectedItemAsPicker(items, itemResult)
            }
        } else {
            selectedItem = getSelectedItemAsPicker(items, itemResult)
        }

        // This text is replaced by the block after the result handling, which derives the shown
        // text from selectedResultId.
        selectedDescription.value = selectedItem.description

        selectedResultId.value = selectedItem

        // The flag is set only by a click on this field, so onAfterExecute runs only for a result
        // that follows this field opening the choice screen. The flag is reset first so that the
        // callback runs only once.
        if (executeAfterFunction.value) {
            executeAfterFunction.value = false
            onAfterExecute?.invoke()
        }

        // The int result is cleared after it is applied. Without this, every recomposition would
        // reapply the same choice and could fire the callback again.
        viewModel.clearResultAsInt(appState, dynamicKey ?: "one_choice_result_key")
    } else {
        // The select-all sentinel clears the selection only when the field allows select-all.
        // Otherwise the sentinel is simply discarded.
        if (canSelectAll && itemResult == CHOICE_SELECTED_ALL) {
            selectedResultId.value = null
            if (executeAfterFunction.value) {
                executeAfterFunction.value = false
                onAfterExecute?.invoke()
            }
        }
        // Any other value, including no choice, is also cleared, so stale results never linger
        // under this key.
        viewModel.clearResultAsInt(appState, dynamicKey ?: "one_choice_result_key")
    }

    // an empty selection or a special id (<= -9) is not handed to the choice screen
    val selected = if ((selectedResultId.value?.id ?: NO_CHOICE_SELECTED) <= NO_CHOICE_SELECTED) null else selectedResultId

    // With select-all enabled, an empty selection shows the select-all placeholder or the "all"
    // string. Otherwise the text is the selected description, or empty when nothing is selected.
    if (selectedResultId.value == null && canSelectAll) {
        selectedDescription.value =
            canSelectAllPlaceholder ?: stringResource(id = R.string.all)
    } else {
        selectedDescription.value = selectedResultId.value?.description ?: ""
    }

    // The dialog is composed only for a non-blank message. Yes runs onConfirmed and does not open
    // the choice screen. No runs onBeforeNavigate and then opens it. onBeforeNavigate is not
    // called on the click paths without a dialog.
    if (confirmMessage != null && confirmMessage.hasConfirmMessage()) {
        AlertYesNo(
            message = confirmMessage,
            isVisible = openConfirmDialogState,
            onYes = { onConfirmed?.invoke() },
            onNo = {
                onBeforeNavigate?.invoke()
                navigateToChoices(
                    selected,
                    items,
                    canSelectAll,
                    canSelectAllPlaceholder,
                    dynamicKey,
                    appState,
                    withNewOptionMenu,
                    choice,
                    selectedType
                )
            }
        )
    }

    // For example, with label "" and placeHolder "Color", both the floating label and the hint
    // inside the box read "Color".
    val finalPlaceHolder = if (label.trim().isNotEmpty()) label else placeHolder
    // highlightBorder receives showArrow, and InternalSelectField ignores clicks when
    // highlightBorder is false, so showArrow = false makes this field inert. showArrow is not
    // passed here, and with no trailing icon the down arrow is always drawn.
    InternalSelectField(
        modifier = modifier,
        text = selectedDescription,
        placeHolder = placeHolder,
        trailingIcon = null,
        label = finalPlaceHolder,
        highlightBorder = showArrow,
        onClick = {

            if (enabled && ParameterUtil.Block.canClickAndSet(true)) {

                // A failing validation does nothing: the after-flag stays unset and no dialog or
                // navigation happens.
                if (onValidate != null) {
                    if (onValidate.invoke()) {
                        // The flag is raised before opening, so the result that comes back can
                        // trigger onAfterExecute.
                        executeAfterFunction.value = true
                        if (confirmMessage != null && confirmMessage.hasConfirmMessage()) {
                            openConfirmDialogState.value = true
                        } else {
                            navigateToChoices(
                                selected,
                                items,
                                canSelectAll,
                                canSelectAllPlaceholder,
                                dynamicKey,
                                appState,
                                withNewOptionMenu,
                                choice,
                                selectedType
                            )
                        }
                    }
                } else {
                    // Without a validator, every permitted click behaves like a passed validation.
                    executeAfterFunction.value = true
                    if (confirmMessage != null && confirmMessage.hasConfirmMessage()) {
                        openConfirmDialogState.value = true
                    } else {
                        navigateToChoices(
                            selected,
                            items,
                            canSelectAll,
                            canSelectAllPlaceholder,
                            dynamicKey,
                            appState,
                            withNewOptionMenu,
                            choice,
                            selectedType
                        )
                    }

                }

            }

        },
    )
}

/**
 * This is true only when the message has a non-whitespace character; "  " gives false.
 */
private fun String.hasConfirmMessage() = this.trim().isNotEmpty() && this.trim().isNotBlank()

//  called  in AppSelectField
fun navigateToChoices(
    selected: MutableState<ObjectGenericPicker?>?,
    items: List<ObjectGenericPicker>,
    canSelectAll: Boolean,
    canSelectAllPlaceholder: String? = null,
    dynamicKey: String?,
    appState: AppState,
    withNewOptionMenu: Boolean = false,
    typeOfNewChoice: TypeOfNewChoice? = null,
    selectedType: TypeProduct? = null
) {
    // On the new-option path a null typeOfNewChoice means nothing is opened at all. selectedType
    // is forwarded only on this path.
    if (withNewOptionMenu) {
        if (typeOfNewChoice != null) {
            val parameters = OneChoiceParameters(
                selected?.value,
                items,
                canSelectAll,
                dynamicKey,
                canSelectAllPlaceholder,
                selectedType
            )
            NavDispacherHelper.navigateToChoicesWithNewOption(parameters, typeOfNewChoice, appState)
        }
    } else {

        // Without the new-option menu, the parameters carry no product type. The chosen id comes
        // back under dynamicKey, or under the default key when dynamicKey is null.
        val parameters = OneChoiceParameters(
            selected?.value,
            items,
            canSelectAll,
            dynamicKey,
            canSelectAllPlaceholder,
        )
        NavDispacherHelper.navigateToChoices(parameters, appState)

    }
}

/**
 * This field never navigates or reads results itself. A tap simply runs onClick, and the caller
 * decides what to show first.
 */
@Composable
fun AppSelectFieldWithOkMessageBeforeOpen(
    selectedOptionState: MutableState<ObjectGenericPicker?>,
    modifier: Modifier = Modifier,
    highlightBorder: Boolean = true,
    placeHolder: String, //  show inside the select field
    label: String, // tag info atop the select field
    showArrow: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    val selectedDescription = rememberSaveable { mutableStateOf("") }

    // The text changes only when the state holds a value. Setting the state to null leaves the
    // last description on screen.
    selectedOptionState.value?.let {
        selectedDescription.value = it.description
    }

    InternalSelectField(
        modifier = modifier,
        text = selectedDescription,
        placeHolder = placeHolder,
        trailingIcon = null,
        label = label,
        highlightBorder = highlightBorder,
        showArrow = showArrow,
        onClick = onClick,
    )
}


/**
 * Opens the client popup and takes its answer from the "client_result" entry of the view model as
 * a Client object.
 */
@Composable
fun AppSelectClient(
    appState: AppState,
    viewModel: BaseViewModel,
    clientName: String,
    modifier: Modifier = Modifier,
    canSelectAllPlaceholder: String = stringResource(R.string.all),
    label: String = stringResource(id = R.string.client),
    showArrow: Boolean = true,
    onValidate: (() -> Boolean)? = null,
    onAfterExecute: (() -> Unit)? = null,
    onResult: (Client) -> Unit
) {
    // Keyed on nothing, so a later change of clientName from the caller is not reflected; only the
    // popup result or the clear icon changes the text.
    val selectedClientName = remember { mutableStateOf(clientName) }
    val placeHolder = remember { mutableStateOf(canSelectAllPlaceholder) }
    // onResult runs before the entry is cleared, and the clear keeps the same client from being
    // delivered again on the next composition.
    val clientResult = viewModel.getResult(appState, "client_result") as Client?
    if (clientResult != null) {
        onResult.invoke(clientResult)
        // A client with a null name shows as empty text, which also switches the trailing icon
        // back to search.
        selectedClientName.value = clientResult.name ?: ""
        viewModel.clearResult<Any>(appState, "client_result")
    }
    InternalSelectField(
        modifier = modifier,
        text = selectedClientName,
        placeHolder = placeHolder.value,
        label = label,
        trailingIcon = { modifier1: Modifier ->
            if (selectedClientName.value.trim().isNotEmpty()) {
                AppSmallIcon(
                    R.drawable.icon_cancelar,
                    modifier1.clickable {
                        // The cancel icon empties only the shown name. onAfterExecute is the
                        // caller's chance to drop its own copy of the client.
                        selectedClientName.value = ""
                        onAfterExecute?.invoke()
                    }
                )
            } else {
                Icon(
                    painter = painterResource(id = R.drawable.ic_search),
                    contentDescription = null,
                    modifier = modifier1,
                    tint = textMaterialGray
                )
            }
        },
        showArrow = false,
        highlightBorder = showArrow,
        onClick = {
            if (ParameterUtil.Block.canClickAndSet(true) && (onValidate?.invoke()).orTrue()) {
                // The popup opens only when the click gate passes and either there is no validator
                // or it returns true.
                appState.navigate(ClientPopupRoute.route)
            }
        }
    )
}

/**
 * Opens the product popup and reads the chosen Product from "select_one_product_result". The box
 * shows the product code, not its name.
 */
@Composable
fun AppSelectAProduct(
    appState: AppState,
    viewModel: BaseViewModel,
    modifier: Modifier = Modifier,
    selectedProductName: String,
    canSelectAllPlaceholder: String = stringResource(R.string.all),
    label: String = stringResource(id = R.string.product),
    showArrow: Boolean = true,
    onAfterExecute: (() -> Unit)? = null,
    onResult: (Product) -> Unit
) {
    // Becomes true once a product is received and blocks reopening the popup. Only the cancel icon
    // resets it.
    val isRemoving = remember { mutableStateOf(false) }
    val selectedProductDescription = remember { mutableStateOf(selectedProductName) }
    val placeHolder = remember { mutableStateOf(canSelectAllPlaceholder) }
    val productResult = viewModel.getResult(appState, "select_one_product_result") as Product?
    if (productResult != null) {
        // The call to onResult happens before the result is cleared, and clearing makes the
        // product a one-time delivery.
        Log.d("APP_SELECT_PRODUCT", "selected product ID ->   ${productResult.id}")
        onResult.invoke(productResult)
        selectedProductDescription.value = productResult.code ?: ""
        isRemoving.value = true

        viewModel.clearResult<Any>(appState, "select_one_product_result")
    }
    InternalSelectField(
        modifier = modifier,
        text = selectedProductDescription,
        placeHolder = placeHolder.value,
        label = label,
        trailingIcon = { modifier1: Modifier ->
            if (selectedProductDescription.value.trim().isNotEmpty()) {
                AppSmallIcon(
                    R.drawable.icon_cancelar,
                    modifier1
                        .clickable {
                            // Clearing the text also re-enables the field's click, and
                            // onAfterExecute lets the caller reset its product.
                            selectedProductDescription.value = ""
                            isRemoving.value = false
                            onAfterExecute?.invoke()
                        }
                        .padding(end = 6.dp)
                )
            } else {
                Icon(
                    painter = painterResource(id = R.drawable.ic_search),
                    contentDescription = null,
                    modifier = modifier1.padding(end = 6.dp),
                    tint = textMaterialGray
                )
            }
        },
        showArrow = false,
        highlightBorder = showArrow,
        onClick = {
            if (ParameterUtil.Block.canClickAndSet(true) && !isRemoving.value) {
                // A tap while a product is shown does nothing until the cancel icon has been used.
                appState.navigate(SelectOneProductPopupScreenRoute.route)
            }
        }
    )

}

/**
 * Lets the user pick a local user from a list of all local users, with the select-all option
 * always offered. The pick is written straight into selectedUserState.
 */
@Composable
fun AppSelectAUserLocal(
    appState: AppState,
    viewModel: BaseViewModel,
    selectedUserState: MutableState<UserLocal?>,
    modifier: Modifier = Modifier,
    canSelectAllPlaceholder: String = stringResource(R.string.all), //  show inside the select field
    label: String = stringResource(id = R.string.user), // tag info atop the select field
    onValidate: (() -> Boolean)? = null,
    highlightBorder: Boolean = true,
) {
    val isRemoving = remember { mutableStateOf(false) }
    // Both remembered values are keyed on the current user, so any change of selectedUserState,
    // including a clear to null, rebuilds them. oneObject uses the user's name, while the list
    // entries use UserUtil's description.
    val oneObject = remember(selectedUserState.value) {
        mutableStateOf(selectedUserState.value?.let {
            ObjectGenericPicker(it.name ?: "", it.id.orZero(), it)
        })
    }
    val selectedUserDescription = remember(selectedUserState.value) {
        mutableStateOf(selectedUserState.value?.let {
            UserUtil.getItemListUser(it)
        } ?: "")
    }
    val placeHolder = remember { mutableStateOf(canSelectAllPlaceholder) }

    // The user list is loaded once per composition lifetime and is not refreshed while this field
    // stays on screen.
    val userList = remember {
        UserLocal.findAll().map { userLocal ->
            ObjectGenericPicker(UserUtil.getItemListUser(userLocal), userLocal.id, userLocal)
        }
    }

    // Ids at or below zero are cleared without changing the selection. A valid id that findByID
    // cannot find still sets isRemoving and so blocks reopening.
    val userSelectedId = viewModel.getResultAsInt(appState, "select_user_local_key")
    if (userSelectedId > NO_CHOICE_SELECTED) {
        viewModel.clearResult<Any>(appState, "select_user_local_key")
        if (userSelectedId > 0) {
            UserLocal.findByID(userSelectedId)?.let {
                selectedUserState.value = it
                selectedUserDescription.value = UserUtil.getItemListUser(it)
            }
            isRemoving.value = true
        }
    }

    InternalSelectField(
        modifier = modifier,
        text = selectedUserDescription,
        placeHolder = placeHolder.value,
        label = label,
        highlightBorder = highlightBorder,
        trailingIcon = { modifier: Modifier ->
            if (onValidate?.invoke().orTrue()) {
                SelectLocalUserTrailIcon(
                    selectedUserDescription,
                    selectedUserState,
                    isRemoving,
                    modifier
                )
            }
        },
        showArrow = false,
        onClick = {
            if (ParameterUtil.Block.canClickAndSet(true) && (onValidate?.invoke()).orTrue() && !isRemoving.value) {
                // The current user is passed as the preselected item, and the answer returns under
                // "select_user_local_key", which is the key read above.
                NavDispacherHelper.navigateToChoices(
                    OneChoiceParameters(
                        oneObject.value,
                        userList,
                        true,
                        "select_user_local_key",
                        canSelectAllPlaceholder,
                    )
                    ,
                    appState = appState,
                )

            }
        }
    )
}

/**
 * Shows the cancel icon while a user description is present, and the search icon otherwise.
 */
@Composable
private fun SelectLocalUserTrailIcon(
    selectedUserDescription: MutableState<String>,
    selectedUserState: MutableState<UserLocal?>,
    isRemoving: MutableState<Boolean>,
    modifier: Modifier,
) {
    if (selectedUserDescription.value.trim().isNotEmpty()) {
        AppSmallIcon(
            R.drawable.icon_cancelar,
            modifier
                .padding(end = 6.dp)
                .clickable {
                    // Setting the user to null re-keys the remembered description and picker, so
                    // the text empties and the search icon returns. isRemoving is reset so that
                    // the field can be opened again.
                    selectedUserState.value = null
                    isRemoving.value = false
                }
        )
    } else {
        Icon(
            painter = painterResource(id = R.drawable.ic_search),
            contentDescription = null,
            modifier = modifier.padding(end = 6.dp),
            tint = textMaterialGray
        )
    }
}


/**
 * Does the same as the non-new-option path of navigateToChoices, but with a required key, so the
 * answer never falls back to the default key.
 */
fun navigateToChoicesWitResult(
    selected: MutableState<ObjectGenericPicker?>?,
    appState: AppState,
    key: String,
    items: List<ObjectGenericPicker>,
    canSelectAll: Boolean,
    canSelectAllPlaceholder: String? = null
) {

    val parameters = OneChoiceParameters(
        selected?.value,
        items,
        canSelectAll,
        key,
        canSelectAllPlaceholder,
    )

    NavDispacherHelper.navigateToChoices(parameters, appState)
}

/**
 * A picked id is resolved against items, the entry is cleared, and onResult is called. When no id
 * is picked, nothing is cleared and onResult is not called.
 */
fun onChoiceResult(
    appState: AppState,
    viewModel: BaseViewModel,
    items: List<ObjectGenericPicker>,
    key: String,
    onResult: (ObjectGenericPicker?) -> Unit
) {
    val choiceResult = viewModel.getResultAsInt(appState, key)
    if (choiceResult > NO_CHOICE_SELECTED) {
        val selectedItem = getSelectedItemAsPicker(items, choiceResult)
        viewModel.clearResult<Any>(appState, key)
        onResult.invoke(selectedItem)
    }
}

/**
 * Does the same as the result handling inside AppSelectField, but returns the pick through a
 * callback. The callback runs on every call: with the item for a picked id, and with null
 * otherwise, including for the select-all sentinel.
 */
fun getResultForChoice(
    appState: AppState,
    viewModel: BaseViewModel,
    items: List<ObjectGenericPicker>,
    key: String,
    withNewOptionMenu: Boolean = false,
    onResultChoice: (ObjectGenericPicker?) -> Unit
) {
    val choiceResult = viewModel.getResultAsInt(appState, key)
    if (choiceResult > NO_CHOICE_SELECTED) {
        val selectedItem: ObjectGenericPicker?

        if (withNewOptionMenu) {
            // For example, key "size" reads its new-option list from "size_list".
            val listKey = "${key}_list"
            val newList = viewModel.getResult(appState, listKey) as String?

            if ((newList ?: "").trim().isNotEmpty()) {
                // The serialized list is consumed before parsing, and the same
                // parsed-list-then-items fallback as AppSelectField resolves the id.
                viewModel.clearResult<Any>(appState, listKey)
                val genericList = newList?.toObject(ObjectGenericPickerList::class.java)
                selectedItem  = genericList?.items?.let {
                    getSelectedItemAsPicker(it, choiceResult)
                } ?: getSelectedItemAsPicker(items, choiceResult)
            } else {
                selectedItem = getSelectedItemAsPicker(items, choiceResult)
            }
        } else {
            selectedItem = getSelectedItemAsPicker(items, choiceResult)
        }

        // The int result is cleared before the callback runs, so a callback that triggers
        // recomposition will not see the same pick again.
        viewModel.clearResultAsInt(appState, key)
        onResultChoice.invoke(selectedItem)
    } else {
        viewModel.clearResultAsInt(appState, key)
        onResultChoice.invoke(null)
    }
}

/**
 * Only opens the choice screen. Reading the answer is left to getResultForField called with the
 * same dynamicKey.
 */
@Composable
fun AppSelectFieldForResult(
    appState: AppState,
    selected: MutableState<ObjectGenericPicker?>,
    items: List<ObjectGenericPicker>,
    modifier: Modifier = Modifier,
    canSelectAll: Boolean = false,
    canSelectAllPlaceholder: String? = null,
    showArrow: Boolean = true,
    dynamicKey: String,
    placeHolder: String = "", //  show inside the select field
    label: String = "", // tag info atop the select field
    onValidate: (() -> Boolean)? = null

) {
    val selectedDescription = rememberSaveable { mutableStateOf("") }
    val executeAfterFunction = rememberSaveable { mutableStateOf(false) }
    // Null with select-all allowed shows the select-all placeholder or the "all" string; otherwise
    // the description, or empty text.
    if (selected.value == null && canSelectAll) {
        selectedDescription.value =
            canSelectAllPlaceholder ?: stringResource(id = R.string.all)
    } else {
        selectedDescription.value = selected.value?.description ?: ""
    }

    InternalSelectField(
        modifier = modifier,
        text = selectedDescription,
        placeHolder = placeHolder,
        label = label,
        highlightBorder = showArrow,
        trailingIcon = null,
        onClick = {
            if (onValidate != null) {
                // A failed validation opens nothing.
                if (onValidate.invoke()) {
                    executeAfterFunction.value = true
                    navigateToChoices(
                        selected,
                        items,
                        canSelectAll,
                        canSelectAllPlaceholder,
                        dynamicKey,
                        appState,
                    )
                }
            } else {
                executeAfterFunction.value = true
                navigateToChoices(
                    selected,
                    items,
                    canSelectAll,
                    canSelectAllPlaceholder,
                    dynamicKey,
                    appState,
                )
            }

        },
    )
}


//  This function handle the result
fun getResultForField(
    appState: AppState,
    viewModel: BaseViewModel,
    selected: MutableState<ObjectGenericPicker?>,
    dynamicKey: String,
    items: List<ObjectGenericPicker>,
    canSelectAll: Boolean = false,
    onAfterExecute: (() -> Unit)? = null
) {
    // Pairs with AppSelectFieldForResult. The pick is applied and onAfterExecute runs before the
    // key is cleared, so the callback still sees the stored result.
    val itemResult = viewModel.getResultAsInt(appState, dynamicKey)
    if (itemResult > NO_CHOICE_SELECTED) {
        val selectedItem = getSelectedItemAsPicker(items, itemResult)
        selected.value = selectedItem
        onAfterExecute?.invoke()
        viewModel.clearResultAsInt(appState, dynamicKey)
    } else {
        // The select-all sentinel sets the selection to null only when canSelectAll is true. Any
        // other value is just cleared.
        if (canSelectAll && itemResult == CHOICE_SELECTED_ALL) {
            selected.value = null
            onAfterExecute?.invoke()
        }
        viewModel.clearResultAsInt(appState, dynamicKey)
    }
}

/**
 * The first item with the id wins when ids repeat. With no match, indexing the empty filtered list
 * throws IndexOutOfBoundsException.
 */
private fun getSelectedItemAsPicker(items: List<ObjectGenericPicker>, result: Int) =
    items.filter { it.id == result }[0]


/**
 * Draws a bordered box with the text or placeholder, a label that sits on the border, and either a
 * caller-supplied trailing icon or a down arrow. highlightBorder controls both the focus
 * highlighting and whether clicks are handled at all.
 */
@Composable
fun InternalSelectField(
    text: MutableState<String>,
    modifier: Modifier = Modifier,
    placeHolder: String,
    label: String, // tag info atop the select field
    highlightBorder: Boolean = true,
    trailingIcon: (@Composable (Modifier) -> Unit)? = null,
    showArrow: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    val primary = MaterialTheme.colorScheme.primary
    // The theme's secondary colour, under this name, is the base for the border, text, label and
    // arrow tints.
    val onPrimary = MaterialTheme.colorScheme.secondary
    val density = LocalDensity.current
    val fontDelta = with(density) {
        // Large font scales make the box taller. For example, fontScale 1.5 adds 22dp to both
        // minimum heights, and 1.3 or less adds nothing.
        if (density.fontScale > 1.3) {
            22.dp
        } else {
            0.dp
        }
    }

    val onPrimary80 = onPrimary.copy(alpha = 0.8f)
    val onPrimary60 = onPrimary.copy(alpha = 0.6f)
    // The initial colour is captured once, so a later change of highlightBorder does not recolour
    // the border until focus changes it.
    val outlineColors = remember { mutableStateOf(if(highlightBorder) onPrimary80 else onPrimary60) }

    val focusRequester = remember { FocusRequester() }

    // A highlighted field leaves the selected text colour unspecified. Otherwise the text uses the
    // secondary colour at 60% alpha.
    val focusColor = if (highlightBorder) {
        Color.Unspecified
    } else {
        onPrimary60
    }

    val isFocused = remember { mutableStateOf(false) }

    Box(
        modifier = modifier
            .defaultMinSize(
                minWidth = OutlinedTextFieldDefaults.MinWidth,
                minHeight = OutlinedTextFieldDefaults.MinHeight + 8.dp + fontDelta,
            )
            .onFocusChanged {
                // Focus recolours the border only for highlighted fields: primary while focused,
                // and the secondary colour at 80% when focus is lost.
                if (highlightBorder) {
                    outlineColors.value = if (it.hasFocus) primary else onPrimary80
                }
            }
            .focusRequester(focusRequester)
            .focusable()
    ) {

        // The inner box is bottom-aligned and 8dp shorter than the outer one. That leaves a strip
        // at the top where the label overlaps the border line.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .defaultMinSize(
                    minWidth = OutlinedTextFieldDefaults.MinWidth,
                    minHeight = OutlinedTextFieldDefaults.MinHeight + fontDelta,
                )
                .border(
                    width = 1.dp,
                    color = outlineColors.value,
                    shape = RoundedCornerShape(4.dp)
                )
                .clickable {
                    // A field without highlighting ignores taps entirely. When it is highlighted,
                    // onClick runs first and then focus is requested, so the border turns primary.
                    if (highlightBorder) {
                        onClick?.invoke()
                        focusRequester.requestFocus()
                    }
                }
        ) {

            // Blank text counts as empty. The placeholder is then shown at 70% alpha instead of
            // the text.
            val isEmpty = text.value.trim().isEmpty()
            val hintPlacementColorInCenter  = if(isEmpty) onPrimary.copy(alpha = 0.7f) else focusColor
            AppText(
                text = if (text.value.trim().isNotEmpty()) text.value else placeHolder,
                color = hintPlacementColorInCenter ,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 12.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            // A trailing icon receives a modifier already aligned to the end. The arrow is drawn
            // only when there is no trailing icon and showArrow is true.
            if (trailingIcon != null) {
                trailingIcon.invoke(Modifier.align(Alignment.CenterEnd))
            } else {
                if (showArrow) {
                        Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_menu_down),
                        contentDescription = null,
                        tint = onPrimary,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(Dimens.mediumIconSize)
                    )
                }
            }

        }

        // The label background paints over the border behind the text. The side padding is dropped
        // for a blank label, so no background patch breaks the border.
        val labelOrHintColor = onPrimary.copy(alpha = 0.6f)
        AppText(
            text = label,
            modifier = Modifier
                .align(
                    Alignment.TopStart
                )
                .padding(start = 6.dp)
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .absolutePadding(
                    left = if (label.trim().isEmpty()) 0.dp else 6.dp,
                    right = if (label.trim().isEmpty()) 0.dp else 6.dp
                ),
            style = MaterialTheme.typography.labelSmall,
            color = labelOrHintColor,
        )
    }
}


/**
 * Previews the empty state in light and dark themes: no text, no label, and the default down
 * arrow.
 */
@PreviewLightDark
@Composable
fun InternalSelectFieldPreview() {
    // The preview needs the app theme because the field takes its colours and typography from
    // MaterialTheme.
    GalreRioTheme {
        InternalSelectField(
            text = remember { mutableStateOf("") },
            label = "",
            placeHolder = ""
        )
    }
}
