package com.galrerio.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import com.galrerio.extension.onlyNumbers
import com.galrerio.ui.theme.Dimens
import com.galrerio.util.FormatterUtil
import kotlin.math.pow

/**
 * Campo de input para Money field
 * */
@Composable
fun AppCustomMoneyField(
    valueState: MutableState<TextFieldValue>,
    enabled: Boolean = true,
    isToUseDisabledColor: Boolean = false,
    label: String? = null,
    labelColor: Color? = null,
    labelFontSize: TextUnit? = null,
    focusManager: FocusManager = LocalFocusManager.current,
    keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current,
    keyboardActions: KeyboardActions = KeyboardActions(onDone = {
        if (!focusManager.moveFocus(FocusDirection.Down)) {
            // moveFocus returns false when there is no field below; only then is the keyboard
            // hidden.
            keyboardController?.hide()
        }
    }),
    hadFocusBefore: MutableState<Boolean> = remember { mutableStateOf(false) },
    modifier: Modifier = Modifier,
    readOnly: Boolean = false,
    maxLength: Int = 11,
    onFieldIsReadOnly: (() -> Unit)? = null,
    onShowFinalStateValues: ((String?, String) -> Unit)? = null,
    onResultDouble: ((Double?) -> Unit)? = null,
    onValueChange: ((String) -> Unit)? = null,
    onFocusChanged: ((Boolean) -> Unit)? = null
) {
    // The text toolbar for this field is replaced by EmptyTextToolbar, so text reaches the field
    // through typed input only.
    CompositionLocalProvider(LocalTextToolbar provides EmptyTextToolbar) {
        // Avisa quando o campo ganha o focus e, apenas se ja teve focus antes, quando o perde.
        val finalModifier = modifier.onFocusChanged { focusState ->
            if (focusState.isFocused) {
                // Ganhou foco
                hadFocusBefore.value = true
                // hadFocusBefore makes sure false is reported only after a real gain of focus.
                // This also covers the first call onFocusChanged makes on attach, where the field
                // is not focused.
                onFocusChanged?.invoke(true)
            } else if (hadFocusBefore.value) {
                // Perdeu foco depois de ja ter tido foco
                hadFocusBefore.value = false
                onFocusChanged?.invoke(false)
            }
        }

        // The two branches differ only in whether a label is passed.
        if (label != null) {
            MoneyTextFieldContent(
                enabled = enabled,
                valueState = valueState.value,
                label = {
                    DefaultLabel(
                        label = label,
                        labelColor = labelColor,
                        labelFontSize = labelFontSize
                    )
                },
                keyboardActions = keyboardActions,
                onValueChange = { newValue ->
                    onValueChangeActionForMoneyField(
                        valueState = valueState,
                        it = newValue,
                        onValueChange = onValueChange,
                        readOnly = readOnly,
                        maxLength = maxLength,
                        onFieldIsReadOnly = onFieldIsReadOnly,
                        onResultDouble = onResultDouble,
                        onShowFinalStateValues = onShowFinalStateValues
                    )
                },
                isToUseDisabledColor = isToUseDisabledColor,
                modifier = finalModifier
            )
        } else {
            MoneyTextFieldContent(
                enabled = enabled,
                valueState = valueState.value,
                keyboardActions = keyboardActions,
                onValueChange = { newValue ->
                    onValueChangeActionForMoneyField(
                        valueState = valueState,
                        it = newValue,
                        onValueChange = onValueChange,
                        readOnly = readOnly,
                        maxLength = maxLength,
                        onFieldIsReadOnly = onFieldIsReadOnly,
                        onResultDouble = onResultDouble,
                        onShowFinalStateValues = onShowFinalStateValues
                    )
                },
                isToUseDisabledColor = isToUseDisabledColor,
                modifier = finalModifier
            )
        }
    }
}

@Composable
private fun TextStyleForMoneyAndPercent(): TextStyle {
    return TextStyle(
        fontSize = Dimens.fontNormal,
        textAlign = TextAlign.End
    )
}

@Composable
private fun PlaceHolderForMoneyAndPercent(initialText: String) {
    Text(
        text = initialText,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.End

    )
}

@Composable
private fun MoneyTextFieldContent(
    enabled: Boolean,
    valueState: TextFieldValue,
    label: (@Composable () -> Unit)? = null,
    keyboardActions: KeyboardActions = KeyboardActions(),
    onValueChange: (TextFieldValue) -> Unit,
    isToUseDisabledColor: Boolean = false,
    modifier: Modifier
) {
    val textStyle = TextStyleForMoneyAndPercent()
    val keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Number,
        imeAction = ImeAction.Done
    )
    OutlinedTextField(
        value = valueState,
        onValueChange = { newValue ->
            // Só repassa quando o texto (sem espaços nas pontas) de fato mudou
            if (newValue.text.trim() != valueState.text.trim()) {
                onValueChange(newValue)
            }
        },
        modifier = modifier,
        enabled = enabled,
        textStyle = textStyle,
        label = label,
        placeholder = { PlaceHolderForMoneyAndPercent(initialText = FormatterUtil.convertCurrencyMonetaryPattern(0.00)) },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true
    )
}

fun onValueChangeActionForMoneyField(
    valueState: MutableState<TextFieldValue>,
    it: TextFieldValue,
    onValueChange: ((String) -> Unit)?,
    readOnly: Boolean,
    maxLength: Int,
    onFieldIsReadOnly: (() -> Unit)?,
    onResultDouble: ((Double?) -> Unit)?,
    onShowFinalStateValues: ((String?, String) -> Unit)?
) {
    /**
     * Fazer o valor do campo de input ser numérico que tb seja valido como moeda (dinheiro).
     * Ex.: R$ 0,12 (em BRA), $ 0,12 (em USD), periodo . e virgula conforme o país.
     * */

    val isDeleting = valueState.value.text.trim().endsWith(FormatterUtil.getCurrencyFormat().currency?.symbol ?: "") &&
        valueState.value.text.trim().length > it.text.trim().length

    // The raw input is reported before any filtering, even when the field is read-only or the
    // input is rejected.
    onValueChange?.invoke(it.text)

    // Vou remover tudo que não for dígitos (deixando apenas números de 0-9) para formatar no padrão de moeda válido
    val onlyNumbers: String = it.text.trim().onlyNumbers(isToSetEmptyWhenNull = true)

    // When readOnly is set the state is never written, so the field stays as it was.
    if (!readOnly) {
        // Ao chegar em maxLength digitos não adicionar mais nada
        if (onlyNumbers.length == maxLength) {
            onFieldIsReadOnly?.invoke()
        } else {
            var newStringValue: String
            var newDoubleValue: Double?

            // No caso de ser uma remoção, pega os números do campo e apenas remove o último digito, para simular
            // que está removendo, pois a formatação considera só os digitos (desconsiderando "R$ ", "." e ","
            // por exemplo) e os digitos são inseridos da parte mais a direita.
            if (isDeleting) {
                // Backspace on a trailing currency symbol removes the symbol and leaves every
                // digit in place. Dropping the last digit here makes the key act on the amount
                // instead. Example: "3,45 €" gives 34, then 0,34.
                val onlyNumbersWithoutLast = onlyNumbers.dropLast(1)
                val pair = formatOnlyNumbersToMoney(onlyNumbersWithoutLast)
                newStringValue = pair.first
                newDoubleValue = pair.second
            } else {
                val pair = formatOnlyNumbersToMoney(onlyNumbers)
                newStringValue = pair.first
                newDoubleValue = pair.second
            }

            // Called with null when every digit has been removed.
            onResultDouble?.invoke(newDoubleValue)
            // The cursor is always moved to the end because new digits enter from the right.
            valueState.value = valueState.value.copy(
                text = newStringValue,
                selection = TextRange(newStringValue.length)
            )
            // Receives both the raw input and the formatted text that was stored.
            onShowFinalStateValues?.invoke(it.text, valueState.value.text)
        }
    }
}

private fun formatOnlyNumbersToMoney(onlyNumbers: String): Pair<String, Double?> {
    // Empty digits give an empty text and a null amount, so the placeholder shows and
    // onResultDouble receives null.
    return if (onlyNumbers.trim().isEmpty()) {
        Pair("", null)
    } else {
        // Calcular o divisor com base na configuração da moeda atual (ex: 2 para BRL)
        val maximumFractionDigits: Int = FormatterUtil.getCurrencyFormat().maximumFractionDigits
        val divisor = 10.0.pow(maximumFractionDigits)

        // Obter números apenas que são a parte inteira mais a fracional, mas sem o ponto decimal
        val onlyNumbersSomedIntegerFractional: Double = onlyNumbers.toDouble()

        // Transforma aqui os números que serão contados como de fracionada sendo também fracionada, ou seja
        // com numero decimais. Ex.: 345 seria 3 e 45, ou seja 3,45 (já com o formatador de moedo final ou
        // até com símbolo ex.: R$ 3,45)
        val fracional: Double = onlyNumbersSomedIntegerFractional / divisor
        val newStringValue = FormatterUtil.formaterToMoneyWithSign(fracional)
        val newDoubleValue = fracional
        Pair(newStringValue, newDoubleValue)
    }
}
