/*
 * Compose alert dialogs that all draw through one private dialog. That dialog picks colours and a
 * default title from DialogTypeEnum and draws only while a caller-owned MutableState<Boolean> is
 * true. Its buttons and its dismiss set that state to false before running their action. One group
 * of overloads accepts many alias parameters per role and keeps the first one given, via firstOf
 * and firstText, drawing nothing when no open state is passed. The view-model overloads read
 * BaseViewModel fields and run its one-shot actions through takeAndRun, which clears the stored
 * action before calling it. AlertServerInProcess builds its own dialog that the user cannot close.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.galrerio.R
import com.galrerio.ui.enums.DialogTypeEnum
import com.galrerio.ui.theme.alertErrorBackgroundColor
import com.galrerio.ui.theme.alertErrorTitleColor
import com.galrerio.ui.theme.alertHelpBackgroundColor
import com.galrerio.ui.theme.alertHelpTitleColor
import com.galrerio.ui.theme.alertMultiChoseBackgroundColor
import com.galrerio.ui.theme.alertMultiChoseTitleColor
import com.galrerio.ui.theme.alertPermissionBackgroundColor
import com.galrerio.ui.theme.alertPermissionTitleColor
import com.galrerio.ui.theme.alertSuccessBackgroundColor
import com.galrerio.ui.theme.alertSuccessTitleColor
import com.galrerio.ui.theme.alertWarningBackgroundColor
import com.galrerio.ui.theme.alertWarningTitleColor
import com.galrerio.ui.viewmodels.BaseViewModel
import kotlin.reflect.KMutableProperty0

/**
 * Background and title colours of each kind of alert (ColorKt pairs them by kind).
 */
private fun alertColors(type: DialogTypeEnum): Pair<Color, Color> = when (type) {
    // This when has no else, so a new DialogTypeEnum value must be given colours here before the
    // code compiles.
    DialogTypeEnum.VALIDATION -> alertErrorBackgroundColor to alertErrorTitleColor
    DialogTypeEnum.PERMISSION, DialogTypeEnum.PERMISSION_DEVICE ->
        alertPermissionBackgroundColor to alertPermissionTitleColor
    DialogTypeEnum.WARNING -> alertWarningBackgroundColor to alertWarningTitleColor
    DialogTypeEnum.HELP -> alertHelpBackgroundColor to alertHelpTitleColor
    DialogTypeEnum.SUCCESS -> alertSuccessBackgroundColor to alertSuccessTitleColor
    DialogTypeEnum.YES_NO -> alertMultiChoseBackgroundColor to alertMultiChoseTitleColor
    // Plain dialogs reuse the help colours.
    DialogTypeEnum.NORMAL, DialogTypeEnum.NORMAL_AND_NO_ICON ->
        alertHelpBackgroundColor to alertHelpTitleColor
}

/**
 * Composable only because stringResource needs a composition; YES_NO and the NORMAL kinds fall to
 * the else branch and get the information title.
 */
@Composable
private fun defaultTitle(type: DialogTypeEnum): String = when (type) {
    DialogTypeEnum.VALIDATION -> stringResource(R.string.attention_title)
    DialogTypeEnum.WARNING -> stringResource(R.string.warning)
    DialogTypeEnum.HELP -> stringResource(R.string.help)
    DialogTypeEnum.SUCCESS -> stringResource(R.string.information)
    DialogTypeEnum.PERMISSION, DialogTypeEnum.PERMISSION_DEVICE -> stringResource(R.string.settings)
    else -> stringResource(R.string.information)
}

/**
 * The one dialog every alert below draws. It is shown while state is true; every button and a
 * dismiss first set state to false, then run their action. noText null draws only the confirm
 * button.
 */
@Composable
private fun AppAlertDialog(
    state: MutableState<Boolean>,
    type: DialogTypeEnum,
    title: String?,
    message: String,
    yesText: String,
    noText: String?,
    onYes: (() -> Unit)?,
    onNo: (() -> Unit)?,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    usePlatformDefaultWidth: Boolean = true,
    buttonsAsRow: Boolean = true,
    extraContent: (@Composable () -> Unit)? = null,
) {
    // Returning early composes nothing while closed, so each reopening starts the dialog fresh.
    if (!state.value) return
    val (background, titleColor) = alertColors(type)
    // A null title gets the type's default, but an empty string is kept and hides the title slot
    // below; AlertMultiOptions relies on this when it has no title.
    val shownTitle = title ?: defaultTitle(type)
    // Back press and outside click both count as "no": they close the dialog and run onNo, the
    // same as the no button.
    AlertDialog(
        onDismissRequest = {
            state.value = false
            onNo?.invoke()
        },
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = usePlatformDefaultWidth
        ),
        containerColor = background,
        title = if (shownTitle.isNotEmpty()) {
            { Text(text = shownTitle, color = titleColor, fontWeight = FontWeight.Bold) }
        } else null,
        text = {
            Column {
                // An empty message is not drawn, so extraContent alone can fill the body.
                if (message.isNotEmpty()) Text(text = message, color = Color.Black)
                extraContent?.invoke()
            }
        },
        confirmButton = {
            val buttons: @Composable () -> Unit = {
                if (noText != null) {
                    // The no button is composed first, so in a right-aligned row it sits left of
                    // yes, and in a column it sits above yes.
                    AppAlertButton(
                        onClick = {
                            state.value = false
                            onNo?.invoke()
                        },
                        label = noText
                    )
                }
                AppAlertButton(
                    onClick = {
                        state.value = false
                        onYes?.invoke()
                    },
                    label = yesText
                )
            }
            if (buttonsAsRow) {
                Row(horizontalArrangement = Arrangement.End) { buttons() }
            } else {
                // The column form stacks the buttons full width, for labels too long for a row.
                Column(modifier = Modifier.fillMaxWidth()) { buttons() }
            }
        }
    )
}

/**
 * Skips both null and empty strings; for example, firstText("", "Hi", "x") gives "Hi", and
 * all-empty input gives null.
 */
private fun firstText(vararg values: String?): String? = values.firstOrNull { !it.isNullOrEmpty() }

/** Runs a view model's one-shot action (or the fallback when it has none) and clears it first. */
private fun takeAndRun(action: KMutableProperty0<(() -> Unit)?>, fallback: (() -> Unit)? = null) {
    // The stored action wins; the fallback is read only when it is null, and the fallback's own
    // property is left as it is.
    val run = action.get() ?: fallback
    // Clearing before the call means the action runs once, and any new action it stores, for
    // example by opening the alert again, is not wiped afterwards.
    action.set(null)
    run?.invoke()
}

/**
 * Unlike firstText, an empty string counts as given here; only null is skipped.
 */
private fun <T> firstOf(vararg values: T?): T? = values.firstOrNull { it != null }

/**
 * Yes/No question. Callers name the message, the open state, the button texts and the actions in
 * many ways; each group below holds the names of one role and the first one given is used. The
 * trailing lambda is the yes action. Without a yes action the yes button runs the no action.
 */
@Composable
fun AlertYesNo(
    textMain: String? = null,
    openDialog: MutableState<Boolean>? = null,
    positiveText: String? = null,
    negativeText: String? = null,
    titleString: String? = null,
    // message
    message: String? = null,
    text: String? = null,
    body: String? = null,
    msg: String? = null,
    description: String? = null,
    desc: String? = null,
    messageDialog: String? = null,
    // title
    title: String? = null,
    labelTitle: String? = null,
    // open state
    state: MutableState<Boolean>? = null,
    show: MutableState<Boolean>? = null,
    dialogState: MutableState<Boolean>? = null,
    showYesNo: MutableState<Boolean>? = null,
    openAlert: MutableState<Boolean>? = null,
    onOpenDialog: MutableState<Boolean>? = null,
    isVisible: MutableState<Boolean>? = null,
    showState: MutableState<Boolean>? = null,
    visible: MutableState<Boolean>? = null,
    expanded: MutableState<Boolean>? = null,
    showDialogState: MutableState<Boolean>? = null,
    isActive: MutableState<Boolean>? = null,
    showDialog: MutableState<Boolean>? = null,
    openAlertDialog: MutableState<Boolean>? = null,
    open: MutableState<Boolean>? = null,
    dialog: MutableState<Boolean>? = null,
    // yes button text
    positiveButtonText: String? = null,
    textButtonYes: String? = null,
    firstOptionText: String? = null,
    textOk: String? = null,
    titleYes: String? = null,
    success: String? = null,
    ok: String? = null,
    // no button text
    negativeButtonText: String? = null,
    textButtonNo: String? = null,
    firstOption: String? = null,
    secondOption: String? = null,
    helpText: String? = null,
    textCancel: String? = null,
    titleNo: String? = null,
    textNo: String? = null,
    // no action
    onNo: (() -> Unit)? = null,
    onDismissAction: (() -> Unit)? = null,
    actionForNoBtn: (() -> Unit)? = null,
    onclickNo: (() -> Unit)? = null,
    cancelButton: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    // dialog behaviour
    typeEnum: DialogTypeEnum? = null,
    typeDialog: DialogTypeEnum? = null,
    cancelable: Boolean = true,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    usePlatformDefaultWidth: Boolean = true,
    // yes action
    onYes: (() -> Unit)? = null,
    onPositiveClick: (() -> Unit)? = null,
    onOKPress: (() -> Unit)? = null,
    actionForYesBtn: (() -> Unit)? = null,
    onConfirmation: (() -> Unit)? = null,
    callFunctionWhenYes: (() -> Unit)? = null,
    onSuccess: (() -> Unit)? = null,
    onOkClick: (() -> Unit)? = null,
    actionYes: (() -> Unit)? = null,
    positiveButtonOnClick: (() -> Unit)? = null,
    onYesAction: (() -> Unit)? = null,
    onclickYes: (() -> Unit)? = null,
    onAccept: (() -> Unit)? = null,
    okButton: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    response: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null,
) {
    // Without any open state, nothing is drawn. When several are passed, openDialog wins, then the
    // others in this order.
    val openState = firstOf(
        openDialog, state, show, dialogState, showYesNo, openAlert, onOpenDialog, isVisible,
        showState, visible, expanded, showDialogState, isActive, showDialog, openAlertDialog, open,
        dialog
    ) ?: return
    // The no action runs for the no button and for a dismiss, and it also stands in for a missing
    // yes action.
    val noAction = firstOf(onNo, onDismissAction, actionForNoBtn, onclickNo, cancelButton, onCancel)
    // onConfirm is the last parameter, so it receives the trailing lambda, and it is checked
    // first; a trailing lambda therefore beats every named yes action.
    val yesAction = firstOf(
        onConfirm, onYes, onPositiveClick, onOKPress, actionForYesBtn, onConfirmation,
        callFunctionWhenYes, onSuccess, onOkClick, actionYes, positiveButtonOnClick, onYesAction,
        onclickYes, onAccept, okButton, onClick, response
    ) ?: noAction
    // noText always falls back to a default string, so this alert always shows two buttons, and
    // cancelable false turns off both dismiss routes whatever the separate flags say.
    AppAlertDialog(
        state = openState,
        type = typeEnum ?: typeDialog ?: DialogTypeEnum.YES_NO,
        title = firstText(titleString, title, labelTitle),
        message = firstText(textMain, message, text, body, msg, description, desc, messageDialog).orEmpty(),
        yesText = firstText(
            positiveText, positiveButtonText, textButtonYes, firstOptionText, textOk, titleYes, success, ok
        ) ?: stringResource(R.string.alert_yes_button),
        noText = firstText(
            negativeText, negativeButtonText, textButtonNo, firstOption, secondOption, helpText,
            textCancel, titleNo, textNo
        ) ?: stringResource(R.string.alert_no_button),
        onYes = yesAction,
        onNo = noAction,
        dismissOnBackPress = cancelable && dismissOnBackPress,
        dismissOnClickOutside = cancelable && dismissOnClickOutside,
        usePlatformDefaultWidth = usePlatformDefaultWidth
    )
}

/**
 * Validation message with one OK button (state given by the screen).
 */
@Composable
fun AlertValidation(
    text: String = "",
    stateToOpen: MutableState<Boolean>? = null,
    message: String? = null,
    showDialog: MutableState<Boolean>? = null,
    title: String? = null,
    onConfirm: (() -> Unit)? = null,
) {
    // stateToOpen is preferred over showDialog; text defaults to an empty string, so firstText
    // falls through to message.
    val openState = stateToOpen ?: showDialog ?: return
    AppAlertDialog(
        state = openState,
        type = DialogTypeEnum.VALIDATION,
        title = title,
        message = firstText(text, message).orEmpty(),
        yesText = stringResource(R.string.alert_button_ok),
        noText = null,
        onYes = onConfirm,
        onNo = null
    )
}

/**
 * The validation alert of a view model: BaseViewModel.setMsgValidate.
 */
@Composable
fun AlertValidation(viewModel: BaseViewModel) {
    // Both OK and dismiss run onConfirmFunValidate, and because takeAndRun clears it first, it
    // runs once however the alert closes. A null title value gets the validation default.
    AppAlertDialog(
        state = viewModel.alertValidate,
        type = DialogTypeEnum.VALIDATION,
        title = viewModel.msgValidateTitle.value,
        message = viewModel.msgValidate.value,
        yesText = stringResource(R.string.alert_button_ok),
        noText = null,
        onYes = { takeAndRun(viewModel::onConfirmFunValidate) },
        onNo = { takeAndRun(viewModel::onConfirmFunValidate) }
    )
}

/**
 * Required-field message of a view model: BaseViewModel.setMsgFieldRequired.
 */
@Composable
fun AlertRequireField(message: String, state: MutableState<Boolean>) {
    // No actions are given, so every way of closing only sets the state to false.
    AppAlertDialog(
        state = state,
        type = DialogTypeEnum.VALIDATION,
        title = null,
        message = message,
        yesText = stringResource(R.string.alert_button_ok),
        noText = null,
        onYes = null,
        onNo = null
    )
}

/**
 * Help message with one OK button. The trailing lambda runs on OK; onDismiss (or onCancel) runs
 * when the dialog is closed any other way, and on OK when no OK action is given.
 */
@Composable
fun AlertHelp(
    text: String = "",
    openDialog: MutableState<Boolean>? = null,
    title: String? = null,
    message: String? = null,
    isShowDialog: MutableState<Boolean>? = null,
    open: MutableState<Boolean>? = null,
    isOpen: MutableState<Boolean>? = null,
    showHelpMessage: MutableState<Boolean>? = null,
    onDismiss: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null,
) {
    // A title given with no text or message becomes the body instead, and the title slot then gets
    // the default. For example, title "Tip" alone shows the default help title over the body
    // "Tip".
    val openState = firstOf(openDialog, isShowDialog, open, isOpen, showHelpMessage) ?: return
    // onDismiss is preferred over onCancel.
    val dismissAction = onDismiss ?: onCancel
    // With no onConfirm, OK runs the dismiss action, so a caller passing only onDismiss sees it on
    // every close.
    AppAlertDialog(
        state = openState,
        type = DialogTypeEnum.HELP,
        title = title?.takeIf { firstText(text, message) != null },
        message = firstText(text, message) ?: title.orEmpty(),
        yesText = stringResource(R.string.alert_button_ok),
        noText = null,
        onYes = onConfirm ?: dismissAction,
        onNo = dismissAction
    )
}

/**
 * The help alert of a view model: BaseViewModel.setMsgHelp.
 */
@Composable
fun AlertHelp(viewModel: BaseViewModel) {
    // OK runs onConfirmFunHelp, or onDismissFun when that is null, without clearing onDismissFun;
    // any other close runs and clears onDismissFun.
    AppAlertDialog(
        state = viewModel.alertHelp,
        type = DialogTypeEnum.HELP,
        title = null,
        message = viewModel.msgHelp.value,
        yesText = stringResource(R.string.alert_button_ok),
        noText = null,
        onYes = { takeAndRun(viewModel::onConfirmFunHelp, viewModel.onDismissFun) },
        onNo = { takeAndRun(viewModel::onDismissFun) }
    )
}

/**
 * Warning message with one OK button; the trailing lambda runs on OK.
 */
@Composable
fun AlertWarning(
    message: String = "",
    showDialog: MutableState<Boolean>? = null,
    title: String? = null,
    msg: String? = null,
    open: MutableState<Boolean>? = null,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    onConfirm: (() -> Unit)? = null,
) {
    // showDialog is preferred over open; closing without OK runs nothing.
    val openState = showDialog ?: open ?: return
    AppAlertDialog(
        state = openState,
        type = DialogTypeEnum.WARNING,
        title = title,
        message = firstText(message, msg).orEmpty(),
        yesText = stringResource(R.string.alert_button_ok),
        noText = null,
        onYes = onConfirm,
        onNo = null,
        dismissOnBackPress = dismissOnBackPress,
        dismissOnClickOutside = dismissOnClickOutside
    )
}

/**
 * The warning alert of a view model: BaseViewModel.setMsgWarning.
 */
@Composable
fun AlertWarning(viewModel: BaseViewModel) {
    // Same action rules as the view-model help alert, with a warning title taken from the view
    // model.
    AppAlertDialog(
        state = viewModel.alertWarning,
        type = DialogTypeEnum.WARNING,
        title = viewModel.titleWarning.value,
        message = viewModel.msgWarning.value,
        yesText = stringResource(R.string.alert_button_ok),
        noText = null,
        onYes = { takeAndRun(viewModel::onConfirmFunWarning, viewModel.onDismissFun) },
        onNo = { takeAndRun(viewModel::onDismissFun) }
    )
}

/**
 * Success message with one OK button; the trailing lambda runs on OK.
 */
@Composable
fun AlertSuccess(message: String, state: MutableState<Boolean>, onConfirm: (() -> Unit)? = null) {
    // Only OK runs onConfirm; a back press or outside click just closes.
    AppAlertDialog(
        state = state,
        type = DialogTypeEnum.SUCCESS,
        title = null,
        message = message,
        yesText = stringResource(R.string.alert_button_ok),
        noText = null,
        onYes = onConfirm,
        onNo = null
    )
}

/**
 * The success alert of a view model: BaseViewModel.setMsgSuccess.
 */
@Composable
fun AlertSuccess(viewModel: BaseViewModel) {
    // One lambda serves both paths, so the success action runs whether the user presses OK or
    // dismisses.
    val action: () -> Unit = { takeAndRun(viewModel::onConfirmFunSuccess) }
    AppAlertDialog(
        state = viewModel.alertSuccess,
        type = DialogTypeEnum.SUCCESS,
        title = null,
        message = viewModel.msgSuccess.value,
        yesText = stringResource(R.string.alert_button_ok),
        noText = null,
        onYes = action,
        onNo = action
    )
}

/**
 * Permission alert of a view model (BaseViewModel.setMsgPermission): the user is told a permission
 * is needed; OK runs the trailing lambda.
 */
@Composable
fun AlertPermission(state: MutableState<Boolean>, onConfirm: () -> Unit) {
    // The cancel button has no action, so it and any dismiss only close; only OK runs onConfirm.
    AppAlertDialog(
        state = state,
        type = DialogTypeEnum.PERMISSION,
        title = null,
        message = stringResource(R.string.go_to_app_permissions),
        yesText = stringResource(R.string.alert_button_ok),
        noText = stringResource(R.string.alert_cancel_button),
        onYes = onConfirm,
        onNo = null
    )
}

/**
 * Shown while the view model's server work is running (alertServerinProcess); it cannot be closed
 * by the user.
 */
@Composable
fun AlertServerInProcess(viewModel: BaseViewModel) {
    // This dialog is built directly instead of through AppAlertDialog, because it has no buttons
    // and needs no button state.
    if (!viewModel.alertServerinProcess.value) return
    // The empty onDismissRequest and disabled dismiss flags leave only the view model, by setting
    // alertServerinProcess false, able to close it.
    AlertDialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        containerColor = alertWarningBackgroundColor,
        title = { Text(stringResource(R.string.warning), color = alertWarningTitleColor) },
        text = {
            Row(modifier = Modifier.fillMaxWidth()) {
                // The end padding separates the spinner from the progress text.
                AppCircularProgress(modifier = Modifier.padding(end = 16.dp))
                Text(stringResource(R.string.server_progress_saving), color = Color.Black)
            }
        },
        confirmButton = {}
    )
}

/**
 * The yes/no alert of a view model: BaseViewModel.setMsgAlertYesNo (texts, button layout and
 * whether a click outside closes it come from the view model).
 */
@Composable
fun AlertYesNoValidation(viewModel: BaseViewModel) {
    // A null or empty button text from the view model falls back to the yes/no defaults. The no
    // button and every dismiss both call onCancel, and only the outside-click rule comes from the
    // view model.
    AppAlertDialog(
        state = viewModel.alertYesNoState,
        type = DialogTypeEnum.YES_NO,
        title = viewModel.titleYesNo.value,
        message = viewModel.msgYesNo.value,
        yesText = viewModel.alertConfirmButtonText.value.takeUnless { it.isNullOrEmpty() }
            ?: stringResource(R.string.alert_yes_button),
        noText = viewModel.alertCancelButtonText.value.takeUnless { it.isNullOrEmpty() }
            ?: stringResource(R.string.alert_no_button),
        onYes = { takeAndRun(viewModel::onConfirmFunYesOrNo) },
        onNo = { viewModel.onCancel() },
        dismissOnClickOutside = viewModel.canCloseAlertClickOutside,
        buttonsAsRow = viewModel.alertArrangementButtonsAsRow.value
    )
}

/**
 * A question with one button per option (stacked) and a cancel button. Picking an option closes
 * the dialog and runs its action.
 */
@Composable
fun AlertMultiOptions(
    alertState: MutableState<Boolean>? = null,
    text: String = "",
    title: String = "",
    options: List<AlertOptionButton>? = null,
    cancelable: Boolean = true,
    openState: MutableState<Boolean>? = null,
    state: MutableState<Boolean>? = null,
    showDialog: MutableState<Boolean>? = null,
    isOpen: MutableState<Boolean>? = null,
    openDialog: MutableState<Boolean>? = null,
    message: String? = null,
    titleDescrip: String? = null,
    titleAlert: String? = null,
    buttons: List<AlertOptionButton>? = null,
    listOptions: List<AlertOptionButton>? = null,
) {
    // The first non-null state wins; options is preferred over buttons, then listOptions.
    val shown = firstOf(alertState, openState, state, showDialog, isOpen, openDialog) ?: return
    // With no list at all, the dialog shows only the cancel button.
    val optionList = options ?: buttons ?: listOptions ?: listOf()
    // The dialog's own confirm button is labelled cancel and has no action, so it only closes; the
    // real choices are drawn in extraContent.
    AppAlertDialog(
        state = shown,
        type = DialogTypeEnum.YES_NO,
        title = firstText(title, titleAlert).orEmpty(),
        message = firstText(text, message, titleDescrip).orEmpty(),
        yesText = stringResource(R.string.alert_cancel_button),
        noText = null,
        onYes = null,
        onNo = null,
        dismissOnBackPress = cancelable,
        dismissOnClickOutside = cancelable,
        extraContent = {
            Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
                // Options are stacked in the body in list order. Each one closes the dialog before
                // running its action, so an action can reopen it.
                optionList.forEach { option ->
                    AppAlertButton(
                        onClick = {
                            shown.value = false
                            option.action()
                        },
                        label = option.description
                    )
                }
            }
        }
    )
}
