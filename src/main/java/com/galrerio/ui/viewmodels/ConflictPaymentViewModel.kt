/*
 * Backs a screen that resolves a payment conflict on one sale. It loads the conflict record passed
 * through AppState, then reads the sale, its payment history entries and its installments, and
 * compares the sale's paid amount with the sum of the editable history list. The user removes
 * entries from listHist, and their ids collect in idsToDelete; every removal recomputes the totals
 * labels. Saving runs validateSave, then a yes/no alert and an optional server test, and only then
 * deletes the collected entries, marks the conflict solved and rewrites each installment's paid
 * value and flag and the sale's payNow. testAndWarningPosibleError fills markedInstallment, which
 * getInfoItemList reads to color item descriptions.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.enums.EnumTypeConflict
import com.galrerio.enums.PaymentStatusHist
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.multiMLSDefault
import com.galrerio.extension.set
import com.galrerio.extension.subMLSDefault
import com.galrerio.model.ConflictReplication
import com.galrerio.model.HistPay
import com.galrerio.model.Payment
import com.galrerio.model.Sales
import com.galrerio.model.UserLocal
import com.galrerio.model.aux.ItemSaleList
import com.galrerio.role.SalesRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.sales.SalesProductRoute
import com.galrerio.ui.theme.textColorTopBarTitle
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.LocalUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.roundDefault
import com.galrerio.util.toIntOrNull
import com.galrerio.util.application.App

import dagger.hilt.android.lifecycle.HiltViewModel

import java.math.BigDecimal

import javax.inject.Inject

@HiltViewModel
class ConflictPaymentViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Set in onInit from the AppState argument; setFields, validateSave, save and
     * setResolvedConflictAndSave dereference it with !!, so they throw if onInit has not run or
     * received nothing.
     */
    var conflict: ConflictReplication? = null
    var idInstallmentSeq: Int? = null
    var sale: Sales? = null
    /**
     * Editable working list shown by the screen as Compose snapshot state; setFields refills it
     * from listHistOriginal and remove shrinks it.
     */
    var listHist: SnapshotStateList<HistPay> = mutableStateListOf()
    /**
     * History entries as loaded from the database; remove never touches it, so it keeps the
     * pre-edit state used by the duplicate check.
     */
    var listHistOriginal = listOf<HistPay>()
    var listInstallments = mutableListOf<Payment>()
    /**
     * Ids taken out of listHist; they are deleted from the database only in save, and AgainAction
     * empties the list.
     */
    var idsToDelete = mutableListOf<Int>()
    /**
     * Installment numbers flagged by verifyAndAddParc; a number that does not parse is stored as
     * 0.
     */
    var markedInstallment = mutableListOf<Int>()
    /**
     * Makes onInit run once per view model instance even though onStart may be called again, for
     * example after returning to the screen.
     */
    var executeOnInit = true

    val lblDiference = mutableStateOf("")
    val lblAux1 = mutableStateOf("")
    val lblAux2 = mutableStateOf("")
    val lblProbError = mutableStateOf("")

    val lblSale = mutableStateOf("")

    /**
     * Starts red and turns to the title color only when the paid amount and the current list sum
     * are equal.
     */
    val colorOflblDiference = mutableStateOf<Color>(Color.Red)

    /**
     * Does nothing when appState is null; the flag is cleared before onInit so a failure inside
     * onInit does not cause a rerun.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        if (appState != null) {
            if (executeOnInit) {
                executeOnInit = false
                onInit(appState)
            }
        }
    }

    private fun onInit(appState: AppState) {

        // The cast gives null when nothing was stored under this key, and the next line's
        // conflict!! then throws.
        conflict = appState
            .receiveComplexObject("conflict_payment_arg") as ConflictReplication?

        val sale = Sales.findByID((conflict!!.idConflict ?: "0").toInt())

        // A missing sale leaves nothing to reconcile, so the conflict is saved as solved and the
        // help message's callback leaves the screen; the local sale shadows the property, which
        // setFields loads on the other branch.
        if (sale == null) {
            setResolvedConflictAndSave()
            setMsgHelp(App.getString(R.string.conflict_payment_msg1)) {
                appState.backPress()
            }
        } else {
            setFields()
        }
    }

    /**
     * Preenche os campos do formulário.
     */
    private fun setFields() {
        // A null idConflict falls back to "0"; a non-numeric id makes toInt throw a
        // NumberFormatException.
        sale = Sales.findByID((conflict!!.idConflict ?: "0").toInt())
        listHistOriginal = HistPay.findBySale(sale?.id ?: 0)
        // toMutableList creates a new list, so later removals from listHist leave listHistOriginal
        // unchanged.
        listHist.set(listHistOriginal.toMutableList())
        lblSale.value = App.getString(R.string.conflict_payment_msg3) + " " + (
                SalesRole.getIDShowUserFromSale(sale?.id, sale?.originalID)
                )

        // Only its size is used, to decide whether testAndWarningPosibleError runs the duplicate
        // check.
        listInstallments = Payment.findAllBySale(sale?.id ?: 0).toMutableList()

        recalculeAndSetLblTotals()
        testAndWarningPosibleError()
    }

    /**
     * Compares sale.payNow with the sum of listHist. Example: payNow 100.00 and a list sum of
     * 120.00 give resultado -20.00, which is multiplied by -1 and shown as msg7 plus 20.00 in red;
     * a list sum of 80.00 shows the same label with 20.00. Only a zero difference shows msg6.
     */
    private fun recalculeAndSetLblTotals() {
        val originalTotal = BigDecimal(sale?.payNow ?: 0.0).roundDefault()
        val newTotal = calculateHistCurrent()
        lblAux1.value = App.getString(R.string.conflict_payment_msg4) +
                FormatterUtil.formaterToMoneyWithSign(sale?.payNow ?: 0.0)
        lblAux2.value = App.getString(R.string.conflict_payment_msg5) +
                FormatterUtil.formaterToMoneyWithSign(newTotal.toDouble())
        // Original minus current, so a negative result means the list now holds more than the sale
        // recorded as paid.
        var resultado = originalTotal.subMLSDefault(newTotal).roundDefault()
        if (resultado.compareTo(BigDecimal(0)) == 0) {
            lblDiference.value = App.getString(R.string.conflict_payment_msg6)
            colorOflblDiference.value = textColorTopBarTitle
        } else if (resultado.compareTo(BigDecimal(0)) == -1) {
            resultado = resultado.multiMLSDefault(BigDecimal(-1)).roundDefault()
            lblDiference.value = App.getString(R.string.conflict_payment_msg7) + " " +
                    FormatterUtil.formaterToMoneyWithSign(resultado.toDouble())
            colorOflblDiference.value = Color.Red
        } else if (resultado.compareTo(BigDecimal(0)) == 1) {
            lblDiference.value = App.getString(R.string.conflict_payment_msg7) + " " +
                    FormatterUtil.formaterToMoneyWithSign(resultado.toDouble())
            colorOflblDiference.value = Color.Red
        }
    }

    /**
     * Sums the values of the current list, counting a null value as 0 and applying roundDefault
     * after each addition.
     */
    private fun calculateHistCurrent(): BigDecimal {
        var newTotal = BigDecimal(0)
        listHist.forEach {
            newTotal = (newTotal.adMLSDefault(BigDecimal(it.value ?: 0.0))).roundDefault()
        }
        return newTotal
    }

    /**
     * Same summing rule as calculateHistCurrent, applied to the list as first loaded.
     */
    fun calculateHistOriginal(): BigDecimal {
        var newTotal = BigDecimal(0)
        listHistOriginal.forEach {
            newTotal = (newTotal.adMLSDefault(BigDecimal(it.value ?: 0.0))).roundDefault()
        }
        return newTotal
    }


    /**
     * Se existir um problema único ou até 2 problemas em parcelas será
     * informado ao usuário o problema, senão será o mesmo alertado sobre os
     * problemas em parcelas, mas tendo que verificar integralmente manualmente
     * onde está tendo problemas.
     */
    private fun testAndWarningPosibleError() {
        // Only "pt" and "es" get their own text; every other language falls through to English.
        val lang = LocalUtil.getLanguage()
        var probError = ""
        // With no installments, probError stays "" and the generic message below is used.
        if (listInstallments.size > 0) {
            var param: String? = null
            var count = 0
            listHistOriginal.forEach {
                // A non-empty result from this HistPay.findBy query, keyed on the entry's sale,
                // payment, value, id, user sequence and pay type id, flags the entry's
                // installment.
                if (HistPay.findBy(
                        it.sale.id, it.payment.id,
                        it.value ?: 0.0, it.id, it.idSeqUser ?: 0,
                        it.payType?.idEnum ?: 0
                    ).size > 0
                ) {
                    val payment = (Payment().findBy(it.payment.id) as? Payment)
                    // param builds a comma-separated list of distinct installment numbers, while
                    // count counts flagged entries, so two flagged entries in the same installment
                    // give count 2 but one number.
                    param = verifyAndAddParc(param, (payment?.number ?: 0).toString())
                    count++
                }
            }
            probError = if (param != null) {
                // Example: two flagged entries in installment 2 give param "2" and count 2, which
                // selects the single-installment wording; three entries across installments 1 and
                // 2 give "1,2" and count 3, which selects the plural wording.
                if (count < 3) {
                    if (lang == "pt") {
                        "Há dois pagamentos iguais na parcela $param para dois usuários diferentes. " +
                                "Provavelmente este foi o problema mas você deve verificar todos os " +
                                "pagamentos. Avalie e exclua os pagamentos incorretos."
                    } else if (lang == "es") {
                        "Hay dos pagos iguales a plazos $param para dos usuarios " +
                                "diferentes. Este fue probablemente el problema, pero debe " +
                                "verificar todos los pagos. Evaluar y eliminar pagos " +
                                "incorrectos."
                    } else {
                        "There are two equal payments in installment $param for two " +
                                "different users. This was probably the problem but you should " +
                                "check all payments. Please review and delete the payment " +
                                "incorrect."
                    }
                } else {
                    if (lang == "pt") {
                        "Existem pagamentos iguais nas parcelas $param para dois ou mais " +
                                "usuários diferentes. Provavelmente este foi o problema mas " +
                                "você deve verificar todos os pagamentos. Avalie e exclua os " +
                                "pagamentos incorretos."
                    } else if (lang == "es") {
                        "Hay pagos iguales en cuotas $param Para dos o más usuarios " +
                                "diferentes. Este fue probablemente el problema, pero debe " +
                                "verificar todos los pagos. Evaluar y eliminar pagos " +
                                "incorrectos."
                    } else {
                        "There are equal payments in installments $param For two " +
                                "or more different users. This was probably the problem but " +
                                "you should check all payments. Evaluate and delete " +
                                "incorrect payments."
                    }
                }
            } else {
                ""
            }
        }
        // Shown when the installment list is empty or when no entry was flagged.
        if (probError == "") {
            if (lang == "pt") {
                probError = "O valor pago nesta venda é diferente dos registros de " +
                        "pagamento. Verifique com seus usuários qual pagamento está " +
                        "errado."
            } else if (lang == "es") {
                probError = "El monto pagado en esta venta es diferente de los " +
                        "registros de pago. Consulte con sus usuarios qué pago es " +
                        "incorrecto."
            } else {
                probError = "The amount paid on this sale is different from the payment " +
                        "records. Check with your users which payment is wrong."
            }
        }
        lblProbError.value = probError

    }

    /**
     * Remove o registro indicado na lista de atuais.
     */
    fun remove(id: Int) {
        // Refuses when fewer than two entries remain, so this method never empties listHist.
        if (listHist.size < 2) {
            setMsgValidate(App.getString(R.string.conflict_payment_msg8))
            return
        }
        var count = 0
        // Scans by position and removes the first entry with a matching id; the break stops
        // iteration right after the list is modified.
        for (hist in listHist) {
            if (hist.id == id) {
                listHist.removeAt(count)
                break
            }
            count++
        }
        // The id is queued for deletion whether or not a matching entry was found above.
        idsToDelete.add(id)
        recalculeAndSetLblTotals()
    }

    /**
     * Stops at once when isPossibleProceedActionWithServer(true) is false; when a connection test
     * is needed, save runs only inside its callback.
     */
    fun savingTestingServer(appState: AppState) {
        if (!isPossibleProceedActionWithServer(true)) return
        if (isNeedTestServerConnect()) {
            callRestTestServer {
                save(appState)
            }
        } else {
            save(appState)
        }
    }

    /**
     * Executa ação de salvar os pagamentos do conflito.
     */
    fun executeClickSave(appState: AppState) {
        // Validating before the dialog shows errors without asking for confirmation; save
        // validates again because it runs later, after the dialog and a possible server test.
        if (validateSave()) {
            val title = App.getString(R.string.warning)
            val msg = App.getString(R.string.conflict_payment_msg9)
            setMsgAlertYesNo(msg, title) {
                savingTestingServer(appState)
            }
        }
    }

    private fun save(appState: AppState) {
        if (validateSave()) {
            var pay: HistPay
            // Each deletion uses a new HistPay with only its id set.
            idsToDelete.forEach {
                pay = HistPay()
                pay.id = it
                DataBaseUtil.delete(pay)
            }
            conflict?.solved = 1
            DataBaseUtil.save(conflict!!)
            // Looks up conflicts of the DUPLICATE_PAYMENT_EXCEED_TOTAL type for the same
            // idConflict; they are marked solved only when more than one is returned. idConflict!!
            // throws if it is null.
            val list = ConflictReplication
                .findBy(conflict?.idConflict!!, EnumTypeConflict.DUPLICATE_PAYMENT_EXCEED_TOTAL)
            if (list.size > 1) {
                list.forEach {
                    it.solved = 1
                    DataBaseUtil.save(it)
                }
            }
            // Relies on the sale that validateSave, called at the top of save, just reloaded.
            adjustPayments(listHist)
            appState.backPress()
        }
    }

    /**
     * Opens the sale editor only when isPossibleProceedActionWithServer(false) allows it.
     */
    fun searchSale(appState: AppState) {
        if (!isPossibleProceedActionWithServer(false)) return
        sendToSalesToEdit(appState)
    }

    /**
     * Blocks leaving the screen while isPossibleProceedActionWithServer(false) is false.
     */
    override fun onBackPress(appState: AppState) {
        if (!isPossibleProceedActionWithServer(false)) return
        appState.backPress()
    }

    /**
     * Ajusta os pagamentos da venda.
     */
    private fun adjustPayments(listHist: MutableList<HistPay>) {
        // For each installment, the sum of listHist entries whose payment id matches becomes
        // valuePay, and paid is 1 only when that sum equals the rounded getValueMaxPayment.
        // Example: a maximum of 50.00 with entries 30.00 and 20.00 gives paid 1, and with 30.00
        // alone gives paid 0. Entries matching no installment count only toward payNow below.
        val listPayments = Payment.findAllBySale(sale!!.id)
        if (listPayments.size > 0) {
            var resultado: BigDecimal
            listPayments.forEach {
                resultado = BigDecimal(0)
                listHist.forEach { itHist ->
                    if (it.id == itHist.payment.id) {
                        resultado = (resultado.adMLSDefault(BigDecimal(itHist.value ?: 0.0)))
                            .roundDefault()
                    }
                }
                it.valuePay = resultado.toDouble()
                val valMax = BigDecimal(SalesRole.getValueMaxPayment(it)).roundDefault()
                if (valMax.compareTo(resultado) != 0) {
                    // Holds for any non-zero comparison, so every mismatch clears paid.
                    if (valMax.compareTo(resultado) == 1 || valMax.compareTo(resultado) == -1) {
                        it.paid = 0
                    }
                } else {
                    it.paid = 1
                }
                DataBaseUtil.save(it)
            }
        }
        // sale.payNow becomes the full list sum, so the paid amount and the history agree after
        // the save.
        var resultado = BigDecimal(0)
        listHist.forEach {
            resultado = (resultado.adMLSDefault(BigDecimal(it.value ?: 0.0))).roundDefault()
        }
        sale?.payNow = resultado.toDouble()
        DataBaseUtil.save(sale!!)
    }

    /**
     * Reloads the sale into the property and rejects the edit on the first rule broken: an
     * installment whose matching entries exceed its maximum or sum below zero, a list total above
     * sale.total or sale.payNow, or a list total below the sum of close and reopen entries.
     * Example: payNow 100.00 and a list total of 110.00 fail with msg15. A missing sale makes
     * sale!! throw.
     */
    private fun validateSave(): Boolean {
        val order = Sales.findByID(conflict!!.idConflict?.toIntOrNull() ?: 0)
        sale = order
        val listPayments = Payment.findAllBySale(sale!!.id)
        if (listPayments.size > 0) {
            var result: BigDecimal
            listPayments.forEach {
                result = BigDecimal(0)
                listHist.forEach { hist ->
                    if (it.id == hist.payment.id) {
                        result = (result.adMLSDefault(BigDecimal(hist.value ?: 0.0)))
                            .roundDefault()
                    }
                }

                val valMax = BigDecimal(SalesRole.getValueMaxPayment(it)).roundDefault()
                // Checked in installment order, so the message names the first installment that
                // fails.
                if (result.compareTo(valMax) == 1) {
                    setMsgValidate(
                        App.getString(R.string.conflict_payment_msg10) + " " +
                                it.number!!.toString() + " " +
                                App.getString(R.string.conflict_payment_msg12)
                    )
                    return false
                } else if (result.compareTo(BigDecimal(0)) == -1) {
                    setMsgValidate(
                        App.getString(R.string.conflict_payment_msg11) + " " +
                                it.number!!.toString() + " " +
                                App.getString(R.string.conflict_payment_msg13)
                    )
                    return false
                }
            }
        }
        var resultado = BigDecimal(0)
        listHist.forEach {
            resultado = (resultado.adMLSDefault(BigDecimal(it.value ?: 0.0))).roundDefault()
        }
        // Both bounds use sale values rounded with roundDefault and default to 0 when null.
        if (resultado.compareTo(BigDecimal(sale?.total ?: 0.0).roundDefault()) == 1) {
            setMsgValidate(App.getString(R.string.conflict_payment_msg14))
            return false
        }
        if (resultado.compareTo(BigDecimal(sale?.payNow ?: 0.0).roundDefault()) == 1) {
            setMsgValidate(App.getString(R.string.conflict_payment_msg15))
            return false
        }
        var payments = BigDecimal(0)
        listHist.forEach {
            if (it.payType == PaymentStatusHist.SALE_PAY_CLOSE ||
                it.payType == PaymentStatusHist.SALE_REOPENED
            ) {
                payments =
                    payments.adMLSDefault(BigDecimal(it.value ?: 0.0)).roundDefault()
            }
        }

        // Close and reopen entries cannot be deleted through deletePayment, and this check keeps
        // the kept total from falling below their combined value.
        if (resultado < payments) {
            setMsgValidate(App.getString(R.string.conflict_payment_msg16))
            return false
        }

        return true
    }


    /**
     * Seta a resolução do conflito.
     */
    private fun setResolvedConflictAndSave() {
        // Used when the sale no longer exists; conflict!! throws if no conflict was received.
        conflict?.solved = 1
        DataBaseUtil.save(conflict!!)
    }

    /**
     * Ação de Help.
     */
    fun actionHelp(appState: AppState) {
        // Shows help only when isPossibleProceedActionWithServer(false) allows it.
        if (!isPossibleProceedActionWithServer(false)) return
        appState.showHelpScreen(getHelpObject())
    }

    /**
     * Obtem um objeto para help.
     */
    private fun getHelpObject(): HelpObject {
        // Pairs the strings msg18 to msg22 with msg23 to msg27, in that order.
        val title = App.getString(R.string.conflict_payment_msg17)
        val list = mutableListOf<TextHelpObject>()
        list.add(
            TextHelpObject(
                App.getString(R.string.conflict_payment_msg18),
                App.getString(R.string.conflict_payment_msg23)
            )
        )
        list.add(
            TextHelpObject(
                App.getString(R.string.conflict_payment_msg19),
                App.getString(R.string.conflict_payment_msg24)
            )
        )
        list.add(
            TextHelpObject(
                App.getString(R.string.conflict_payment_msg20),
                App.getString(R.string.conflict_payment_msg25)
            )
        )
        list.add(
            TextHelpObject(
                App.getString(R.string.conflict_payment_msg21),
                App.getString(R.string.conflict_payment_msg26)
            )
        )
        list.add(
            TextHelpObject(
                App.getString(R.string.conflict_payment_msg22),
                App.getString(R.string.conflict_payment_msg27)
            )
        )

        return HelpObject(title, list)
    }

    /**
     * Efetua novamente as ações da criação do formulário.
     */
    fun AgainAction() {
        // setFields resets listHist from the database and idsToDelete is emptied, but
        // markedInstallment keeps its contents across this reload.
        if (!isPossibleProceedActionWithServer(false)) return
        // Cleared before reloading, so ids removed in the discarded edit are not deleted by a
        // later save.
        idsToDelete.clear()
        setFields()
    }

    /**
     * Ação de excluir pagamento da lista atual. Pagamentos de fechamento ou
     * reabertura da venda não podem ser excluídos; a validação completa é
     * feita no ato da gravação.
     */
    fun deletePayment(conflictItem: HistPay, appState: AppState) {
        // Shows msg28 for close and reopen entries and sends all other entries to remove, which
        // has its own minimum-size check.
        if (conflictItem.payType == PaymentStatusHist.SALE_PAY_CLOSE ||
            conflictItem.payType == PaymentStatusHist.SALE_REOPENED
        ) {
            setMsgValidate(App.getString(R.string.conflict_payment_msg28))
        } else {
            remove(conflictItem.id)
        }
    }

    /**
     * Destaca em vermelho a descrição de pagamentos de parcelas marcadas como suspeitas.
     */
    private fun recolorFieldDescription(conflictItem: HistPay): Color {
        // Red only when the installment number of the entry's payment is in markedInstallment;
        // black when nothing is marked, when the payment is not found, or when no number matches.
        if (markedInstallment.size > 0) {
            val pay1 = (Payment().findBy(conflictItem.payment.id) as? Payment)
            if (pay1 != null) {
                markedInstallment.forEach {
                    if (pay1.number == it) {
                        return Color.Red
                    }
                }
                return Color.Black
            }
            return Color.Black
        }
        return Color.Black
    }

    /**
     * Builds the display row for one history entry from its date, value, user and description,
     * plus the marking color.
     */
    fun getInfoItemList(appState: AppState, conflictItem: HistPay): ItemConflictPaymentViewModel {
        val lblData = DateUtil.formatDateShowTextFieldWithHour(conflictItem.date)
        val lblValue = FormatterUtil.formaterToMoneyWithSign(conflictItem.value ?: 0.0)
        // Negative values are shown in red.
        val lblColorValue = if ((conflictItem.value ?: 0.0) < 0) Color.Red else textColorTopBarTitle
        // A null user sequence looks up -1; when a user is found, the label is the adjusted code
        // followed by " - " and the email, otherwise the code alone.
        val lblUser = UserLocal.findByIdSeq(conflictItem.idSeqUser ?: -1)
        val lblUserStr = if (lblUser != null) UserUtil.adjustCodeToShowFromDatabase(conflictItem.idSeqUser ?: 0) + " - " + (
                lblUser.email ?: ""
                ) else UserUtil.adjustCodeToShowFromDatabase(conflictItem.idSeqUser ?: 0)

        val lblDescription =
            if (conflictItem.payType == PaymentStatusHist.SALE_PAY_CLOSE ||
                conflictItem.payType == PaymentStatusHist.SALE_REOPENED
            ) {
                App.getString(R.string.conflict_payment_msg29)
            } else {
                val pay = (Payment().findBy(conflictItem.payment.id) as? Payment)
                if (pay == null) {
                    conflictItem.payType?.desc ?: ""
                } else {
                    // Descriptions longer than 25 characters are cut to their first 24, then msg30
                    // and the installment number are appended; a description of exactly 25
                    // characters is kept whole.
                    if ((conflictItem.payType?.desc ?: "").length > 25) {
                        "${
                            conflictItem.payType?.desc?.substring(
                                0,
                                24
                            ) ?: ""
                        }${App.getString(R.string.conflict_payment_msg30)}${pay.number ?: 0}"
                    } else {
                        "${conflictItem.payType?.desc ?: ""}${App.getString(R.string.conflict_payment_msg30)}${pay.number ?: 0}"
                    }
                }
            }

        // colorDescription comes from recolorFieldDescription, so rows built before
        // testAndWarningPosibleError fills markedInstallment are black.
        val result = ItemConflictPaymentViewModel(
            date = lblData,
            value = lblValue,
            valueColor = lblColorValue,
            userDesc = lblUserStr,
            description = lblDescription,
            colorDescription = recolorFieldDescription(conflictItem)
        )

        return result
    }

    /**
     * Acrescenta a parcela à lista separada por vírgulas, caso ainda não
     * esteja nela, e a marca para destaque.
     */
    private fun verifyAndAddParc(installment: String?, addInstallment: String): String {
        // Example: a null list plus "3" returns "3" and marks 3; "3" plus "3" returns "3"
        // unchanged; "3" plus "5" returns "3,5" and marks 5. Matching compares whole strings after
        // splitting on commas.
        if (installment != null) {
            installment.split(",").forEach {
                if (it == addInstallment) {
                    return installment
                }
            }
            val result = installment + "," + addInstallment
            markedInstallment.add(addInstallment.toIntOrNull() ?: 0)
            return result
        } else {
            markedInstallment.add(addInstallment.toIntOrNull() ?: 0)
            return addInstallment
        }
    }

    /**
     * Solicita envio para módulo de editor de vendas para a atual.
     */
    private fun sendToSalesToEdit(appState: AppState) {
        // sale!! requires a loaded sale; only the sale id is set on the ItemSaleList passed to the
        // route.
        val item = ItemSaleList()
        item.idSale = sale!!.id
        SalesProductRoute.navigate(appState, item, true, true)
    }


}
